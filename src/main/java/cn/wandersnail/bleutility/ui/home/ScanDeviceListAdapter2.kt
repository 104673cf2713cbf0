/*
 * Keeps the list of scanned Bluetooth devices shown on the scan screen and binds each one to a
 * row. Scan batches come in through add(list). Each device must pass acceptDevice against the view
 * model's scan filter. A device not yet listed is appended, and its advertising bytes are parsed
 * on a background executor. A device already listed only gets a throttled RSSI refresh, written
 * straight into the row's TextView. rssiViews and updateTimeMap are keyed by address and are
 * cleared together with items when the view model's clear event fires. Row clicks read the
 * position stored in tvName's tag and forward it to listener.
 */
package cn.wandersnail.bleutility.ui.home

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import cn.wandersnail.ble.Device
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.internal.entity.Event
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.ByteBuffer

class ScanDeviceListAdapter2(
    context: Context,
    owner: LifecycleOwner,
    private val viewModel: ScanDeviceViewModel
) : BaseListAdapter<ScanItem>(context) {
    /**
     * Receives the row click callbacks; while it is null, clicks are ignored.
     */
    var listener: Listener? = null
    /**
     * Maps an address to the RSSI TextView last bound for it. onBind removes a recycled view's old
     * entry before it puts the new one, so a view sits under at most one address.
     */
    private val rssiViews = HashMap<String, TextView>()
    /**
     * Last time, in milliseconds, that an address was added or had its RSSI refreshed; add uses it
     * to allow at most one refresh per 2000 ms.
     */
    private val updateTimeMap = HashMap<String, Long>()

    init {
        // The observer is bound to owner's lifecycle, so clearing happens only while that owner is
        // active.
        viewModel.clearScannedListEvent.observe(owner, EventObserver { clear() })
    }

    /**
     * Checks run in order and the first failing one rejects the device; a device passes only if
     * every enabled filter allows it.
     */
    private fun acceptDevice(device: Device): Boolean {
        //先根据设备模糊搜索的过滤
        val favorDevice = viewModel.getFavorDevice(device.address)
        // Throws if scanFilter has no value yet, so the filter must be set before the first batch
        // arrives.
        val filter = viewModel.scanFilter.value!!
        // Case-insensitive substring match on name, address or favorite alias, e.g. filter "a1"
        // matches address "00:A1:..."; an empty filter skips this check.
        if (filter.nameOrAddr.isNotEmpty() && !device.name.contains(filter.nameOrAddr, true)
            && !device.address.contains(filter.nameOrAddr, true)
            && favorDevice?.alias?.contains(filter.nameOrAddr, true) != true
        ) {
            return false
        }
        // The UUID filter applies only when the stored scanner_type is 1. filter.uuid is read as a
        // hex number, expanded by Utils.generateFromBaseUuid and looked up in the scan record;
        // non-hex text makes toLong throw.
        val pref = MyApplication.getInstance().mmkv
        //再根据扫描器类型过滤
        if (pref.decodeInt("scanner_type", 0) == 1) {
            if (filter.uuid.isNotEmpty()) {
                if (!Utils.hasUuid(
                        Utils.generateFromBaseUuid(
                            filter.uuid.toLong(16)
                        ), device.scanRecord
                    )
                ) {
                    return false
                }
            }
        }
        //是否只扫描BLE设备
        if (filter.onlyBle) {
            if (!isBle(device)) {
                return false
            }
        }
        //RSSI过滤
        if (filter.rssi > device.rssi) {
            return false
        }
        //是否只扫描有名设备
        if (filter.onlyNameNonnull && device.name.isEmpty()) {
            return false
        }
        //是否只扫描收藏设备
        return !(filter.onlyFavor && favorDevice == null)
    }

    /**
     * Returns true when the list changed or a favorite was handed to auto-connect. An RSSI refresh
     * returns false because it updates the view in place without notifying.
     */
    private fun add(device: BleDevice): Boolean {
        val item = items.firstOrNull { it.device == device }
        if (item != null) {
            if (acceptDevice(device)) {
                //这里防抖，不可能UI渲染过来根本没见到设备就渲染另一个设备，起码需要间隔一段时间。这里设定2秒执行一次
                val lastUpdateTime = updateTimeMap[device.address]
                // Throttle example: last refresh at 10000 and now 11500 skips; now 12100
                // refreshes. The time is stored even when the RSSI has not changed.
                if (lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime > 2000) {
                    updateTimeMap[device.address] = System.currentTimeMillis()
                    if (item.device.rssi != device.rssi) {
                        item.device.rssi = device.rssi
                        // Null when no row has been bound for this address yet; the stored rssi
                        // still shows at the next bind.
                        val tvRssi = rssiViews[device.address]
                        //更新UI，给点动画加加深印象
                        if (tvRssi != null) {
                            tvRssi.text = "${device.rssi} dBm"
                            // The text flashes black, then goes back to the hint color 800 ms
                            // later.
                            tvRssi.setTextColor(Color.BLACK)
                            tvRssi.postDelayed({
                                tvRssi.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.hintTextColor
                                    )
                                )
                            }, 800)
                        }
                    }
                }
            }
        } else {
            if (acceptDevice(device)) {
                // Sets the time for a new device so its first refresh waits 2000 ms.
                updateTimeMap[device.address] = System.currentTimeMillis()
                val newItem = ScanItem(isBle(device), device)
                val favorDevice = viewModel.getFavorDevice(device.address)
                newItem.favorDevice = favorDevice
                if (favorDevice != null) {
                    // Copies the favorite's alias onto the device so later code sees it.
                    device.alias = favorDevice.alias
                    if (favorDevice.autoConnect) {
                        //收藏设备自动连接
                        if (viewModel.onFavorDeviceIsScanned(device)) {
                            return true
                        }
                    }
                }
                items.add(newItem)
                // Parsing starts after the item is added, so the main-thread lookup at the end of
                // parsing can find it.
                parseAdvData(device)
                return true
            }
        }
        return false
    }

    /**
     * Resets all three collections together, so no RSSI view or timestamp is left for devices that
     * are gone.
     */
    private fun clear() {
        items.clear()
        updateTimeMap.clear()
        rssiViews.clear()
        notifyDataSetChanged()
    }

    /**
     * Dual-mode devices count as BLE; classic-only and unknown types do not.
     */
    private fun isBle(device: Device): Boolean {
        return device.originDevice.type == BluetoothDevice.DEVICE_TYPE_LE || device.originDevice.type == BluetoothDevice.DEVICE_TYPE_DUAL
    }

    private fun parseAdvData(device: BleDevice) {
        // Runs on the app's executor; only the final write to the item is posted back to the main
        // thread.
        MyApplication.getInstance().executor.execute {
            device.scanResult?.apply {
                scanRecord?.apply {
                    if (bytes == null && device.scanRecord == null) {
                        return@execute
                    }
                    val rawList = ArrayList<Byte>()
                    // Takes the bytes from the scan result's record when it has them, otherwise
                    // the device's own scanRecord.
                    val data = bytes ?: device.scanRecord!!
                    val buffer = ByteBuffer.wrap(data)
                    val parsed = ArrayList<AdvertiseItem>()
                    try {
                        // Each structure is a length byte, a type byte and len - 1 data bytes;
                        // e.g. a length of 3 gives a type and 2 data bytes.
                        while (buffer.remaining() != 0) {
                            val len = buffer.get().toInt() and 0xff
                            if (buffer.remaining() == 0) break
                            val type = buffer.get()
                            // A length below 2 ends the parse; this stops at zero padding after
                            // the last structure.
                            if (len < 2) {
                                break
                            }
                            // A structure that claims more bytes than remain is treated as
                            // truncated, and parsing stops without it.
                            if (buffer.remaining() < len - 1) {
                                break
                            }
                            val bs = ByteArray(len - 1)
                            buffer.get(bs)
                            rawList.add(len.toByte())
                            rawList.add(type)
                            rawList.addAll(bs.asIterable())
                            parsed.add(AdvertiseItem(len, type, bs))
                        }
                        // Rebuilt only from complete structures, so trailing padding and truncated
                        // bytes are left out of the hex string.
                        val advData = "0x" + StringUtils.toHex(rawList.toByteArray(), "")
                        // Looks up the item on the main thread, where items is changed. The item
                        // may be gone by now, and then the result is dropped.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            val item = items.firstOrNull { it.device == device }
                            item?.advItems = parsed
                            item?.advRawData = advData
                        }
                    } catch (e: Exception) {
                        //ignore
                    }
                }
            }

        }
    }

    /**
     * Calls notifyDataSetChanged at most once per batch, and only if some device changed the list.
     */
    fun add(list: List<BleDevice>) {
        var changed = false
        list.forEach {
            if (add(it)) {
                changed = true
            }
        }
        if (changed) {
            notifyDataSetChanged()
        }
    }

    override fun createViewHolder(i: Int): BaseViewHolder<ScanItem> {

        return object : BaseViewHolder<ScanItem>() {

            private var tvName: TextView? = null
            private var tvAddr: TextView? = null
            private var tvRssi: TextView? = null

            //是否支持BLE
            private var tvLe: TextView? = null

            //是否处于DFU模式
            private var tvDfu: TextView? = null

            //配对状态
            private var tvBondState: TextView? = null

            //标识设备是否可连接
            private var tvConnectable: TextView? = null

            //收藏状态
            private var tvFavor: TextView? = null
            private var ivFavor: ImageView? = null

            //设备类型
            private var ivBluetooth: ImageView? = null
            private var btnConnect: View? = null
            private var layoutIcon: View? = null

            override fun createView(): View {
                val view = View.inflate(this@ScanDeviceListAdapter2.context, R.layout.item_scan, null)
                tvName = view.findViewById(R.id.tvName)
                tvAddr = view.findViewById(R.id.tvAddr)
                tvRssi = view.findViewById(R.id.tvRssi)
                ivBluetooth = view.findViewById(R.id.ivBluetooth)
                ivFavor = view.findViewById(R.id.ivFavor)
                tvFavor = view.findViewById(R.id.tvFavor)
                tvBondState = view.findViewById(R.id.tvBondState)
                btnConnect = view.findViewById(R.id.btnConnect)
                tvConnectable = view.findViewById(R.id.tvConnectable)
                tvLe = view.findViewById(R.id.tvLe)
                tvDfu = view.findViewById(R.id.tvDfu)
                layoutIcon = view.findViewById(R.id.layoutIcon)
                // The position comes from the tag that onBind sets. The bounds check guards
                // against a stale position after items shrank.
                btnConnect!!.setOnClickListener {
                    val pos = tvName?.tag.toString().toInt()
                    if (pos < items.size) {
                        if (items.isNotEmpty()) {
                            val device = items[pos].device
                            val favorDevice = viewModel.getFavorDevice(device.address)
                            // The alias is re-read from the favorites at click time, so a changed
                            // or removed favorite is reflected.
                            device.alias = favorDevice?.alias
                            listener?.onConnectClick(device)
                        }
                    }
                }
                view.findViewById<View>(R.id.layoutInfo).setOnClickListener {
                    val pos = tvName?.tag.toString().toInt()
                    if (pos < items.size) {
                        listener?.onAdvertiseDataSelect(items[pos])
                    }
                }
                // Tapping the icon asks to add a device that is not a favorite, or to delete one
                // that is.
                layoutIcon?.setOnClickListener {
                    val pos = tvName?.tag.toString().toInt()
                    if (pos < items.size) {
                        if (items.isNotEmpty()) {
                            val item = items[pos]
                            val favorDevice = viewModel.getFavorDevice(item.device.address)
                            if (favorDevice == null) {
                                listener?.onPreAddToFavor(item.device)
                            } else {
                                listener?.onPreDeleteFavor(item.device.address)
                            }
                        }
                    }
                }
                return view
            }

            override fun onBind(item: ScanItem, i: Int) {
                btnConnect?.visibility = if (item.isBle) {
                    // Unknown connectability (null) still shows the button; only an explicit false
                    // hides it.
                    item.device.isConnectable?.let { if (it) View.VISIBLE else View.INVISIBLE } ?: View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                // Drops the mapping this recycled view held for its previous address before
                // mapping it to the new one.
                rssiViews.values.remove(tvRssi!!)
                rssiViews[item.device.address] = tvRssi!!
                // Stores the position the click handlers read back.
                tvName?.tag = i
                tvName?.text = if (TextUtils.isEmpty(item.device.name)) "N/A" else item.device.name
                tvAddr?.text = item.device.address
                tvRssi?.text = "${item.device.rssi} dBm"
                tvBondState?.text =
                    this@ScanDeviceListAdapter2.context.getString(if (item.device.originDevice.bondState == BluetoothDevice.BOND_BONDED) R.string.paired else R.string.unpaired)
                //DFU模式的设备，DFU标识为显示，其它标识隐藏
                tvDfu?.visibility = if (item.device.isDfuMode) {
                    // tvLe is hidden while the device is in DFU mode, whatever its type.
                    tvLe?.visibility = View.INVISIBLE
                    View.VISIBLE
                } else {
                    // tvLe shows for BLE devices outside DFU mode and is hidden in DFU mode.
                    tvLe?.visibility = if (item.isBle) View.VISIBLE else View.INVISIBLE
                    View.INVISIBLE
                }
                val tintColor = Utils.getColorByAttrId(this@ScanDeviceListAdapter2.context, R.attr.colorPrimary)
                ivBluetooth?.setColorFilter(tintColor)
                //Android8.0+提供方法判断BLE设备是否可连接
                tvConnectable?.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.INVISIBLE
                tvConnectable?.text = when (item.device.isConnectable) {
                    true -> this@ScanDeviceListAdapter2.context.getString(R.string.connectable)
                    false -> this@ScanDeviceListAdapter2.context.getString(R.string.non_connectable)
                    null -> ""
                }
                // A non-empty favorite alias replaces the name or "N/A" set above.
                val favorDevice = viewModel.getFavorDevice(item.device.address)
                if (favorDevice != null) {
                    tvFavor?.visibility = View.VISIBLE
                    ivFavor?.visibility = View.VISIBLE
                    if (favorDevice.alias.isNotEmpty()) {
                        tvName?.text = favorDevice.alias
                    }
                } else {
                    tvFavor?.visibility = View.GONE
                    ivFavor?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every notify through this override also posts an availableDeviceChangeEvent to the view
     * model.
     */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        viewModel.availableDeviceChangeEvent.value = Event(Unit)
    }

    /**
     * Removes the first item whose device equals the given one; nothing is notified when there is
     * no match.
     */
    fun removeDevice(device: Device) {
        val index = items.indexOfFirst {
            it.device == device
        }
        if (index >= 0) {
            items.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Callbacks for the row clicks set up in createView.
     */
    interface Listener {
        fun onConnectClick(device: BleDevice)
        fun onAdvertiseDataSelect(item: ScanItem)

        fun onPreAddToFavor(device: BleDevice)
        fun onPreDeleteFavor(deviceAddress: String)
    }
}
