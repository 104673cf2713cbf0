/*
 * Keeps the list of scanned Bluetooth devices for the home screen. Each scan result is run through
 * the view model's scanFilter, and it either becomes a new ScanItem or refreshes the RSSI of an
 * item already listed. Callers feed results in through add(list). The advertising bytes of each
 * new device are parsed on the application executor and attached to its item later, on the main
 * thread. Bound rows register their RSSI TextView by address, so RSSI refreshes can update the
 * text directly. A clear event from the view model drops the items and both maps together.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.annotation.SuppressLint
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
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.ui.standard.Event
import cn.wandersnail.bleutility.ui.standard.EventObserver
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.ByteBuffer

class ScanDeviceListAdapter(
    context: Context,
    owner: LifecycleOwner,
    private val viewModel: DevicesViewModel
): BaseListAdapter<ScanItem>(context) {
    /**
     * Holds the last accepted update time in milliseconds for each address; RSSI refreshes for a
     * listed device are throttled to one per 2000 ms.
     */
    private val updateTimeMap = hashMapOf<String, Long>()
    /**
     * Maps an address to the row TextView that currently shows its RSSI. onBind unregisters a view
     * before registering it again, so each view sits under one address.
     */
    private val rssiViews = hashMapOf<String, TextView>()
    private var listener: Listener? = null

    init {
        // Each clear event from the view model empties the list and both maps, then redraws.
        viewModel.clearScannedListEvent.observe(owner, EventObserver {
            clear()
        })
    }
    
    override fun createViewHolder(position: Int): BaseViewHolder<ScanItem> {
        // Each holder caches its row views in fields that createView fills and onBind reuses.
        return object : BaseViewHolder<ScanItem> {
            var tvName: TextView? = null
            var tvAddr: TextView? = null
            var tvRssi: TextView? = null
            var ivBluetooth: ImageView? = null
            var ivFavor: ImageView? = null
            var tvFavor: TextView? = null
            var tvBondState: TextView? = null
            var btnConnect: View? = null
            var tvConnectable: TextView? = null
            var tvLe: TextView? = null
            var tvDfu: TextView? = null
            var layoutIcon: View? = null
            
            override fun createView(): View {
                return View.inflate(context, R.layout.item_scan, null).also {
                    tvName = it.findViewById(R.id.tvName)
                    tvAddr = it.findViewById(R.id.tvAddr)
                    tvRssi = it.findViewById(R.id.tvRssi)
                    ivBluetooth = it.findViewById(R.id.ivBluetooth)
                    ivFavor = it.findViewById(R.id.ivFavor)
                    tvFavor = it.findViewById(R.id.tvFavor)
                    tvBondState = it.findViewById(R.id.tvBondState)
                    btnConnect = it.findViewById(R.id.btnConnect)
                    tvConnectable = it.findViewById(R.id.tvConnectable)
                    tvLe = it.findViewById(R.id.tvLe)
                    tvDfu = it.findViewById(R.id.tvDfu)
                    layoutIcon = it.findViewById(R.id.layoutIcon)
                    // The click handlers take the row position from tvName's tag, which onBind
                    // sets. The size check covers the list having shrunk since the row was bound.
                    btnConnect!!.setOnClickListener {
                        val index = tvName?.tag.toString().toInt()
                        if (index < items.size && items.isNotEmpty()) {
                            val device = items[index].device
                            // Copies the favourite's alias, or null when there is no favourite,
                            // onto the device before handing it to the listener.
                            val favorDevice = viewModel.getFavorDevice(device.address)
                            device.alias = favorDevice?.alias
                            listener?.onConnectClick(device)
                        }
                    }
                    it.findViewById<View>(R.id.layoutInfo).setOnClickListener {
                        val index = tvName?.tag.toString().toInt()
                        if (index < items.size) {
                            listener?.onAdvertiseDataSelect(items[index])
                        }
                    }
                    // Tapping the icon toggles favourite state. A device with no favourite record
                    // triggers onPreAddToFavor; otherwise onPreDeleteFavor is called with its
                    // address.
                    layoutIcon?.setOnClickListener {
                        val index = tvName?.tag.toString().toInt()
                        if (index < items.size && items.isNotEmpty()) {
                            val scanItem = items[index]
                            if (viewModel.getFavorDevice(scanItem.device.address) == null) {
                                listener?.onPreAddToFavor(scanItem.device)
                            } else {
                                listener?.onPreDeleteFavor(scanItem.device.address)
                            }
                        }
                    }
                }
            }

            override fun onBind(item: ScanItem, position: Int) {
                // Connect shows for BLE items unless the device reports false for connectable. An
                // unknown (null) value still shows the button.
                btnConnect?.visibility = if (item.isBle) {
                    if (item.device.isConnectable == false) View.INVISIBLE else View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                // A recycled view may still be registered under the address it showed before.
                // Removing it first stops refreshes for that old device from writing into this
                // row.
                rssiViews.values.remove(tvRssi!!)
                rssiViews[item.device.address] = tvRssi!!
                tvName?.tag = position
                tvName?.text = if (TextUtils.isEmpty(item.device.name)) "N/A" else item.device.name
                tvAddr?.text = item.device.address
                tvRssi?.text = "${item.device.rssi} dBm"
                tvBondState?.text = context.getString(if (item.device.originDevice.bondState == BluetoothDevice.BOND_BONDED) R.string.paired else R.string.unpaired)
                tvDfu?.visibility = if (item.device.isDfuMode) View.VISIBLE else View.INVISIBLE
                tvLe?.visibility = if (item.isBle && !item.device.isDfuMode) View.VISIBLE else View.INVISIBLE
                ivBluetooth?.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                // The connectable label is visible only on Android O and later, and it is blank
                // when connectability is unknown.
                tvConnectable?.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.INVISIBLE
                tvConnectable?.text = if (item.device.isConnectable == true) context.getString(R.string.connectable)
                else if (item.device.isConnectable == false) context.getString(R.string.non_connectable) else ""
                // With a favourite record, the markers are shown, and a non-empty alias replaces
                // the name set above. Without one, the markers are set to GONE.
                viewModel.getFavorDevice(item.device.address)?.let {
                    tvFavor?.visibility = View.VISIBLE
                    ivFavor?.visibility = View.VISIBLE
                    if (it.alias.isNotEmpty()) {
                        tvName?.text = it.alias
                    }
                }?: let {
                    tvFavor?.visibility = View.GONE
                    ivFavor?.visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun add(device: BleDevice): Boolean {
        val index = items.indexOfFirst { it.device == device }
        // 已在列表中
        if (index >= 0) {
            if (acceptDevice(device)) {
                //过滤过于频繁的刷新请求
                val updateTime = updateTimeMap[device.address]
                // Example: updates arrive at 0, 1500 and 2100 ms. The 1500 ms update is dropped;
                // the one at 2100 ms is taken and resets the timestamp. The timestamp moves even
                // when the RSSI has not changed.
                if (updateTime == null || System.currentTimeMillis() - updateTime > 2000) {
                    updateTimeMap[device.address] = System.currentTimeMillis()
                    val item = items[index]
                    if (item.device.rssi != device.rssi) {
                        item.device.rssi = device.rssi
                        rssiViews[device.address]?.let {
                            it.text = "${device.rssi} dBm"
                            // Flashes the text black, then restores the hint colour after 800 ms
                            // to mark the change.
                            it.setTextColor(Color.BLACK)
                            it.postDelayed({ it.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor)) }, 800)
                        }
                    }
                }
            }
        } else {
            if (!acceptDevice(device)) {
                return false
            }
            updateTimeMap[device.address] = System.currentTimeMillis()
            val item = ScanItem(isBle(device), device)
            //解析广播数据
            parseAdvData(device)
            val favorDevice = viewModel.getFavorDevice(device.address)
            item.favorDevice = favorDevice
            favorDevice?.let {
                // 自动重连
                device.alias = it.alias
                if (it.autoConnect) {
                    // For an auto-connect favourite, the view model decides through
                    // onFavorDeviceIsScanned. When that returns true, the item is not listed, yet
                    // true is still returned, so a redraw follows.
                    if (!viewModel.onFavorDeviceIsScanned(device)) {
                        items.add(item)
                    }
                    return true
                } else {
                    items.add(item)
                    return true
                }
            } ?: run {
                items.add(item)
                return true
            }
        }
        return false
    }

    /**
     * Returns false on the first rule that fails. The name-or-address text must be empty or be
     * found, case-insensitively, in the name, the address or the favourite alias.
     */
    private fun acceptDevice(device: Device): Boolean {
        //已收藏的必须通过过滤
        val favorDevice = viewModel.getFavorDevice(device.address)
        viewModel.scanFilter.value!!.run {
            if (nameOrAddr.isEmpty() || device.name.contains(nameOrAddr, true) || device.address.contains(nameOrAddr, true) || favorDevice?.alias?.contains(nameOrAddr, true) == true) {
                // Applies only when the stored "scanner_type" value is 1 and a uuid is set. The
                // uuid text is read as hexadecimal and expanded with Utils.generateFromBaseUuid.
                // The scan record must then contain the result. Text that is not hex makes toLong
                // throw.
                if (MMKV.defaultMMKV().decodeInt("scanner_type", 0) == 1 && uuid.isNotEmpty() && !Utils.hasUuid(Utils.generateFromBaseUuid(uuid.toLong(16)), device.scanRecord)) {
                    return false
                }
                if (onlyBle && !isBle(device)) {
                    return false
                }
                // Rejects signals below the threshold. With a threshold of -70, a device at -80
                // dBm is dropped and one at -60 dBm is kept.
                if (this.rssi > device.rssi) {
                    return false
                }
                if (onlyNameNonnull && device.name.isEmpty()) {
                    return false
                }
                return !(onlyFavor && favorDevice == null)
            }
        }
        return false
    }

    /**
     * Clears the maps with the items so that stale timestamps or view registrations cannot carry
     * over into the next scan.
     */
    private fun clear() {
        items.clear()
        updateTimeMap.clear()
        rssiViews.clear()
        notifyDataSetChanged()
    }

    /**
     * Every redraw also posts a fresh Event to availableDeviceChangeEvent, so observers learn that
     * the list changed.
     */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        viewModel.availableDeviceChangeEvent.value = Event(Unit)
    }

    /**
     * Redraws once per batch, and only when at least one device was newly listed.
     */
    fun add(list: List<BleDevice>) {
        var changed = false
        list.forEach {
            if (add(it)){
                changed = true
            }
        }
        if (changed) {
            notifyDataSetChanged()
        }
    }

    /**
     * Dual-mode devices count as BLE too.
     */
    private fun isBle(device: Device): Boolean {
        device.originDevice.run {
            return type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL
        }
    }

    /**
     * 解析广播数据
     */
    private fun parseAdvData(device: BleDevice) {
        MyApplication.instance.executorService.execute {
            // Nothing is parsed unless the device has a scanResult with a scanRecord. Its raw
            // bytes are preferred, and device.scanRecord is the fallback.
            val scanRecord = device.scanResult?.scanRecord ?: return@execute
            var advData = scanRecord.bytes
            if (advData == null) {
                advData = device.scanRecord
            }
            if (advData != null) {
                val byteList = arrayListOf<Byte>()
                val buffer = ByteBuffer.wrap(advData)
                val advList = arrayListOf<AdvertiseItem>()
                try {
                    // Walks length-type-data structures, where an unsigned length byte covers the
                    // type byte plus the data. Example: the bytes 02 01 06 give len 2, type 01 and
                    // one data byte, 06.
                    while (buffer.remaining() != 0) {
                        val len = buffer.get().toInt() and 0xFF
                        if (buffer.remaining() == 0) {
                            break
                        }
                        val type = buffer.get()
                        // A length below 2, zero padding included, or one that runs past the
                        // remaining bytes ends the walk. Structures already read are kept.
                        if (len < 2 || buffer.remaining() < len - 1) {
                            break
                        }
                        val data = ByteArray(len - 1)
                        buffer.get(data)
                        byteList.add(len.toByte())
                        byteList.add(type)
                        byteList.addAll(data.asIterable())
                        advList.add(AdvertiseItem(len, type, data))
                    }
                    // The hex is rebuilt from the parsed structures only, so bytes after the point
                    // where parsing stopped are left out.
                    val advRawData  = "0x" + StringUtils.toHex(byteList.toByteArray(), "")
                    // Looks up the item on the main thread, which changes the list, once add() has
                    // listed it.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        val item = items.firstOrNull { it.device == device }
                        item?.advItems = advList
                        item?.advRawData = advRawData
                    }
                } catch (ignored: Exception) {}
            }
        }
    }

    interface Listener {
        fun onConnectClick(device: BleDevice)
        fun onAdvertiseDataSelect(item: ScanItem)
        /**
         * 收藏前调用
         */
        fun onPreAddToFavor(device: BleDevice)
        /**
         * 删除前调用
         */
        fun onPreDeleteFavor(address: String)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getListener(): Listener? = listener
    
    /**
     * Matches by device equality, as add does, and redraws only when an item was actually removed.
     */
    fun removeDevice(device: Device) {
        val index = items.indexOfFirst { it.device == device }
        if (index >= 0) {
            items.removeAt(index)
            notifyDataSetChanged()
        }
    }
}
