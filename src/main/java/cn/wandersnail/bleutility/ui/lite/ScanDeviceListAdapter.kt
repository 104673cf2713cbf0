/*
 * Filters Bluetooth scan results against the presenter's scan filter and favourite list, and shows
 * the devices that pass in a list. The scanner feeds batches into add(list), and each device goes
 * through acceptDevice. New devices are appended, and their advertising bytes are parsed on a
 * background executor, with the result stored back on the main thread. Devices already listed only
 * get their RSSI refreshed, at most every 2 s, by writing straight into the TextView that onBind
 * registered in rssiViews. Row clicks find their item through the position tag set in onBind and
 * are passed to onEventListener or the presenter's view.
 */
package cn.wandersnail.bleutility.ui.lite

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.wandersnail.ble.Device
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.contract.ScanContract
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.ByteBuffer

class ScanDeviceListAdapter(context: Context, val presenter: ScanContract.Presenter, val view: ScanContract.View) : BaseListAdapter<ScanDeviceListAdapter.ItemData>(context, ArrayList()) {
    /**
     * Sort order comes from BleDevice's own compareTo. advItems and advRawData stay empty until
     * the background parse of the advertising data has finished.
     */
    class ItemData(var isBle: Boolean, val device: BleDevice, var advItems: ArrayList<AdvertiseItem> = arrayListOf(), var advRawData: String = ""): Comparable<ItemData> {
        override fun compareTo(other: ItemData): Int {
            return device.compareTo(other.device)
        }
    }

    /**
     * Maps a device address to the RSSI TextView currently bound to it, so RSSI changes can be
     * shown without rebinding the list. onBind keeps each view under at most one address.
     */
    private val rssiViews = hashMapOf<String, TextView>()
    /**
     * Holds the last time an RSSI refresh was accepted for each address, used by the 2000 ms
     * throttle in add.
     */
    private val updateTimeMap = hashMapOf<String, Long>()
    var onEventListener: OnEventListener? = null

    /**
     * All three collections are cleared together, so old views and timestamps don't carry over
     * into the next scan. A parse still running finds no matching item afterwards and stores
     * nothing.
     */
    fun clear() {
        items.clear()
        updateTimeMap.clear()
        rssiViews.clear()
        notifyDataSetChanged()
    }

    /**
     * Each stage runs only if the earlier ones passed. The text filter matches name, address or
     * favourite alias, ignoring case, and an empty filter text accepts every device.
     */
    private fun acceptDevice(device: Device): Boolean {
        val favorDevice = getFavorDevice(device.address)
        val scanFilter = presenter.scanFilter
        var isAccept = (scanFilter.nameOrAddr.isEmpty()
                || device.name.contains(scanFilter.nameOrAddr, true))
                || (device.address.contains(scanFilter.nameOrAddr, true))
                || (favorDevice != null && favorDevice.alias?.contains(scanFilter.nameOrAddr, true) == true)
        if (isAccept) {
            // The UUID filter applies only when the stored scanner_type is 1. The filter string is
            // parsed as hex, so a value that isn't hex makes toLong throw. An empty uuid accepts
            // every device.
            isAccept = if (MMKV.defaultMMKV().decodeInt("scanner_type", 0) == 1) {
                scanFilter.uuid.isEmpty() || Utils.hasUuid(Utils.generateFromBaseUuid(scanFilter.uuid.toLong(16)), device.scanRecord)
            } else {
                //不过滤
                true
            }
        }
        if (isAccept) {
            isAccept = if (scanFilter.onlyBle) {
                isBle(device)
            } else {
                true
            }
        }
        if (isAccept) {
            // This is a minimum signal. With a filter of -70, a device at -65 passes and a device
            // at -80 is rejected.
            isAccept = scanFilter.rssi <= device.rssi
        }
        if (isAccept) {
            isAccept = if (scanFilter.onlyNameNonnull) device.name.isNotEmpty() else true
        }
        if (isAccept) {
            isAccept = if (scanFilter.onlyFavor) favorDevice != null else true
        }
        return isAccept
    }

    /**
     * Linear search by exact address, where the first match wins and null means the device isn't a
     * favourite. It runs for every scanned device and on every bind.
     */
    internal fun getFavorDevice(addr: String): FavorDevice? {
        val size = presenter.favorDevices.size
        for (i in 0 until size) {
            val device = presenter.favorDevices[i]
            if (addr == device.addr) {
                return device
            }
        }
        return null
    }

    /**
     * Returns true only when a new item was appended, so the batch add can refresh the list once.
     * An existing item that no longer passes the filter stays in the list and simply gets no RSSI
     * updates.
     */
    private fun add(device: BleDevice): Boolean {
        var res = false
        val find = items.find {
            it.device == device
        }
        if (find != null) {
            if (acceptDevice(device)) {
                val lastUpdateTime = updateTimeMap[device.address]
                //避免频繁更新rssi
                if (lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime > 2000) {
                    updateTimeMap[device.address] = System.currentTimeMillis()
                    if (find.device.rssi != device.rssi) {
                        find.device.rssi = device.rssi
                        val tvRssi = rssiViews[device.address]
                        tvRssi?.text = "${device.rssi} dBm"
                        tvRssi?.setTextColor(Color.BLACK)
                        // The value flashes black, then turns back to the hint colour after 800 ms
                        // on the same TextView.
                        tvRssi?.postDelayed({
                            tvRssi.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor))
                        }, 800)
                    }
                }
            }

        } else {
            if (acceptDevice(device)) {
                res = true
                updateTimeMap[device.address] = System.currentTimeMillis()
                // The item is appended at the end, because nothing here sorts the list.
                items.add(ItemData(isBle(device), device))
                parseAdvData(device)
            }
        }
        return res
    }

    /**
     * Dual-mode devices count as BLE. Classic and unknown device types don't.
     */
    private fun isBle(device: Device) = device.originDevice.type == BluetoothDevice.DEVICE_TYPE_LE || device.originDevice.type == BluetoothDevice.DEVICE_TYPE_DUAL

    /**
     * Runs off the main thread. It prefers the scanResult's record bytes and falls back to
     * device.scanRecord, and does nothing when neither exists.
     */
    @Suppress("NOTHING_TO_INLINE")
    inline private fun parseAdvData(device: BleDevice) {
        MyApplication.instance.executorService.execute {
            val scanRecord: ByteArray? = if (device.scanResult?.scanRecord != null || device.scanRecord != null) device.scanResult?.scanRecord?.bytes ?: device.scanRecord else null
            if (scanRecord != null) {
                val originalList = arrayListOf<Byte>()
                val byteBuffer = ByteBuffer.wrap(scanRecord)
                @Suppress("DEPRECATION")
                val advItems = arrayListOf<AdvertiseItem>()
                // Each AD structure is a length byte covering type and data, then a type byte,
                // then length-1 data bytes. For example, 02 01 06 gives size 2, type 0x01 and data
                // [06]. A length below 2, such as zero padding, or a truncated structure ends
                // parsing.
                while (byteBuffer.remaining() != 0) {
                    //获取到字段长度，size包含Type
                    val lengthByte = byteBuffer.get()
                    // The mask reads the length as unsigned, so 0xFF becomes 255, not -1.
                    val size = (0xFF and lengthByte.toInt())
                    if (byteBuffer.remaining() == 0) {
                        break
                    }
                    val typeByte = byteBuffer.get()
                    if (byteBuffer.remaining() == 0 || size < 2 || byteBuffer.remaining() < size - 1) {
                        break
                    }
                    val data = ByteArray(size - 1) //数据区的长度需要减1
                    byteBuffer.get(data)    //读取数据
                    originalList.add(lengthByte)
                    originalList.add(typeByte)
                    originalList.addAll(data.asIterable())
                    advItems.add(AdvertiseItem(size, typeByte, data))
                }
                // The hex string is rebuilt only from structures that parsed whole, so padding and
                // truncated tails are left out.
                val advRawData = "0x" + StringUtils.toHex(originalList.toByteArray(), "")
                // The result is stored on the main thread, where items is changed. If the device
                // was cleared before parsing finished, nothing is stored.
                AndroidSchedulers.mainThread().scheduleDirect {
                    val itemData = items.find { it.device == device }
                    itemData?.advItems = advItems
                    itemData?.advRawData = advRawData
                }
            }
        }
    }

    /**
     * Every full refresh also shows or hides the empty layout, so clear and the batch add keep it
     * in step.
     */
    override fun notifyDataSetChanged() {
        Logger.d(javaClass.simpleName, "notifyDataSetChanged")
        super.notifyDataSetChanged()
        view.setEmptyLayoutVisible(items.isEmpty())
    }

    /**
     * The click handlers are set once per view. They read the row's current position from tvName's
     * tag at click time, because the holder gets rebound to other items.
     */
    override fun createViewHolder(position: Int): BaseViewHolder<ItemData?> = object : BaseViewHolder<ItemData?>() {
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
            val view = View.inflate(context, R.layout.item_scan, null)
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
            btnConnect!!.setOnClickListener {
                // The pos < items.size check guards against clicks on a row whose index no longer
                // exists after the list was cleared.
                val pos = tvName?.tag.toString().toInt()
                if (pos < items.size) {
                    if (items.isNotEmpty()) {
                        val device = items[pos].device
                        onEventListener?.onConnectClick(device, getFavorDevice(device.address)?.alias)
                    }
                }
            }
            view.findViewById<View>(R.id.layoutInfo).setOnClickListener {
                val pos = tvName?.tag.toString().toInt()
                if (pos < items.size) {
                    if (items.isNotEmpty()) {
                        val item = items[pos]
                        // Clicks are ignored until parsing has finished, or when the record held
                        // no valid structure.
                        if (item.advItems.isNotEmpty()) {
                            onEventListener?.onAdvertiseDataSelect(item.advItems, item.advRawData)
                        }
                    }
                }
            }
            // The icon toggles favourite status: it opens the add dialog for a device that isn't a
            // favourite, and the delete confirmation otherwise.
            layoutIcon?.setOnClickListener {
                val pos = tvName?.tag.toString().toInt()
                if (pos < items.size) {
                    if (items.isNotEmpty()) {
                        val item = items[pos]
                        if (getFavorDevice(item.device.address) == null) {
                            presenter.view?.showAddFavorDialog(item.device)
                        } else {
                            presenter.view?.showConfirmDeleteFavorDeviceDialog(item.device.address)
                        }
                    }
                }
            }
            return view
        }

        override fun onBind(item: ItemData?, position: Int) {
            // The view is unregistered from the address it showed before. Otherwise RSSI updates
            // for a device that has scrolled away would write into this recycled row.
            rssiViews.values.remove(tvRssi!!)
            rssiViews[item!!.device.address] = tvRssi!!
            tvName?.tag = position
            tvName?.text = if (item.device.name.isEmpty()) "N/A" else item.device.name
            tvAddr?.text = item.device.address
            tvRssi?.text = "${item.device.rssi} dBm"
            tvBondState?.let {
                it.text = context.getString(if (item.device.originDevice.bondState == BluetoothDevice.BOND_BONDED) R.string.paired else R.string.unpaired)
            }
            // A BLE device whose connectability is unknown (null) still gets the connect button.
            // Only non-BLE devices and those reported non-connectable have it hidden.
            btnConnect?.visibility = if (item.isBle) {
                if (item.device.isConnectable != null) {
                    if (item.device.isConnectable == false) View.INVISIBLE else View.VISIBLE
                } else {
                    View.VISIBLE
                }
            } else {
                View.INVISIBLE
            }
            // In DFU mode the DFU badge takes the place of the LE badge.
            tvDfu?.let {
                if (item.device.isDfuMode) {
                    it.visibility = View.VISIBLE
                    tvLe?.visibility = View.INVISIBLE
                } else {
                    it.visibility = View.INVISIBLE
                    tvLe?.visibility = if (item.isBle) View.VISIBLE else View.INVISIBLE
                }
            }
            ivBluetooth?.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
            // The label is shown only on API 26 and above, and its text is empty when
            // connectability is unknown.
            tvConnectable?.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.INVISIBLE
            tvConnectable?.text = if (item.device.isConnectable == true) {
                context.getString(R.string.connectable)
            } else if (item.device.isConnectable == false) {
                context.getString(R.string.non_connectable)
            } else {
                ""
            }
            // A non-empty favourite alias replaces the scanned name in the row.
            val favorDevice = getFavorDevice(item.device.address)
            if (favorDevice != null) {
                tvFavor?.visibility = View.VISIBLE
                ivFavor?.visibility = View.VISIBLE
                if (favorDevice.alias!!.isNotEmpty()) {
                    tvName?.text = favorDevice.alias
                }
            } else {
                tvFavor?.visibility = View.GONE
                ivFavor?.visibility = View.GONE
            }
        }
    }

    /**
     * A full refresh happens only when at least one device was new. RSSI-only changes reach the
     * screen through rssiViews instead.
     */
    fun add(list: List<BleDevice>) {
        var hasNew = false
        for (device in list) {
            if (add(device)) {
                hasNew = true
            }
        }
        if (hasNew) {
            notifyDataSetChanged()
        }
    }

    /**
     * Implemented by the screen to handle connect requests and the display of the parsed
     * advertising data.
     */
    interface OnEventListener {

        fun onConnectClick(device: BleDevice, alias: String?)

        fun onAdvertiseDataSelect(advItems: ArrayList<AdvertiseItem>, advRawData: String)
    }
}
