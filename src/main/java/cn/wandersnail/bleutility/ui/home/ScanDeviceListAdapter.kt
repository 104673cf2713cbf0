/*
 * Keeps the list of scanned Bluetooth devices for a list view. Each device is checked against the
 * view model's scan filter before it is added. For a device already listed, only its RSSI label is
 * updated, at most once every 2000 ms. Advertising data is parsed on a background executor.
 * add(list) sends each device through add(device) and acceptDevice, then refreshes the list at
 * most once. Every refresh goes through notifyDataSetChanged, which also posts
 * availableDeviceChangeEvent. The items list, rssiViews and updateTimeMap are shared state, and a
 * clear event from the view model empties all three.
 */
package cn.wandersnail.bleutility.ui.home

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
import java.nio.ByteBuffer

@Deprecated("废弃")
class ScanDeviceListAdapter(context: Context, owner: LifecycleOwner, private val viewModel: DevicesViewModel) :
    BaseListAdapter<ScanItem>(context) {
    /**
     * Maps a device address to the RSSI TextView now bound to it, so an RSSI change can be written
     * into the row without refreshing the whole list.
     */
    private val rssiViews = HashMap<String, TextView>()
    /**
     * Holds the last time in milliseconds that an address's RSSI was accepted, which limits RSSI
     * updates to one per 2000 ms.
     */
    private val updateTimeMap = HashMap<String, Long>()
    var listener: Listener? = null

    init {
        viewModel.clearScannedListEvent.observe(owner, EventObserver { clear() })
    }

    /**
     * Runs the filter checks in order, and each check runs only if the ones before it passed. The
     * text check passes when the filter text is empty, or when the name, the address or the
     * favourite alias contains it, ignoring case. scanFilter.value must already be set, because
     * the !! throws on null.
     */
    private fun acceptDevice(device: Device): Boolean {
        val advertiseData = viewModel.getFavorDevice(device.address)
        val scanFilter = viewModel.scanFilter.value!!
        var accept = scanFilter.nameOrAddr.isEmpty() || device.name.contains(scanFilter.nameOrAddr, true)
                || device.address.contains(scanFilter.nameOrAddr, true) || advertiseData?.alias?.contains(scanFilter.nameOrAddr, true) == true
        if (accept && MyApplication.instance.mmkv.decodeInt("scanner_type", 0) == 1) {
            val uuid = scanFilter.uuid
            if (uuid.isNotEmpty()) {
                // Runs only when the stored scanner_type is 1. The filter UUID is read as hex, so
                // "180d" becomes 0x180D, then expanded with generateFromBaseUuid and looked up in
                // the raw scan record.
                accept = Utils.hasUuid(Utils.generateFromBaseUuid(uuid.toLong(16)), device.scanRecord)
            }
        }
        if (accept) {
            if (scanFilter.onlyBle) {
                accept = isBle(device)
            }
        }
        if (accept) {
            // The filter RSSI is a lower bound: with -80, a device at -70 passes and one at -90 is
            // dropped.
            accept = scanFilter.rssi <= device.rssi
        }
        if (accept && scanFilter.onlyNameNonnull) {
            accept = device.name.isNotEmpty()
        }
        if (accept && scanFilter.onlyFavor) {
            accept = advertiseData != null
        }
        return accept
    }

    /**
     * 返回 true 表示需要刷新列表
     */
    private fun add(device: BleDevice): Boolean {
        // Returns true only when a new item was added, or when the view model took an auto-connect
        // favourite. An RSSI change on an existing row updates its label directly and returns
        // false.
        var cur = false
        val realItem = items.find {
            it.device == device
        }
        if (realItem != null) {
            if (acceptDevice(device)) {
                val lastUpdateTime = updateTimeMap[device.address]
                // Example: if the last update was at t=1000 and a result arrives at t=2500, the
                // gap is 1500, so nothing changes; a result at t=3100 is applied.
                if (lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime > 2000) {
                    updateTimeMap[device.address] = System.currentTimeMillis()
                    if (realItem.device.rssi != device.rssi) {
                        realItem.device.rssi = device.rssi
                        val tvRssi = rssiViews[device.address]
                        tvRssi?.text = "${device.rssi} dBm"
                        tvRssi?.setTextColor(Color.BLACK)
                        // The label turns black for 800 ms and then goes back to the hint colour,
                        // which marks the changed value.
                        tvRssi?.postDelayed({
                            tvRssi.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor))
                        }, 800)
                    }
                }
            }
        } else if (acceptDevice(device)) {
            // Stamping the time here makes the first RSSI update for a new device wait 2000 ms.
            updateTimeMap[device.address] = System.currentTimeMillis()
            val item = ScanItem(isBle(device), device)
            val favorDevice = viewModel.getFavorDevice(device.address)
            item.favorDevice = favorDevice
            if (favorDevice != null) {
                device.alias = favorDevice.alias
                if (favorDevice.autoConnect) {
                    // When onFavorDeviceIsScanned returns true, the item is not added, but true is
                    // still returned, so the list is refreshed anyway.
                    if (viewModel.onFavorDeviceIsScanned(device)) {
                        return true
                    }
                }
            }
            items.add(item)
            // The item is added before parsing starts, because parseAdvData finds the item again
            // by device equality.
            parseAdvData(device)
            cur = true
        }
        return cur
    }

    private fun clear() {
        items.clear()
        updateTimeMap.clear()
        rssiViews.clear()
        notifyDataSetChanged()
    }

    /**
     * Only the LE and dual types count as BLE; classic-only and unknown types do not.
     */
    private fun isBle(device: Device): Boolean {
        return device.originDevice.type == BluetoothDevice.DEVICE_TYPE_LE || device.originDevice.type == BluetoothDevice.DEVICE_TYPE_DUAL
    }

    /**
     * Nothing is done unless the scan result has a scan record. Its raw bytes are used first, with
     * device.scanRecord as the fallback. Each structure is one length byte, counting the type and
     * the value, then a type byte, then length-1 value bytes. Parsing stops at the end of the
     * bytes, at a length below 2, or at a truncated value. Example: 02 01 06 gives type 0x01 with
     * value [06] and raw text "0x020106". Trailing zero padding is left out, because a zero length
     * ends the loop.
     */
    private fun parseAdvData(device: BleDevice) {
        MyApplication.instance.executor.execute {
            val scanRecord = device.scanResult?.scanRecord ?: return@execute
            val bytes = scanRecord.bytes ?: device.scanRecord ?: return@execute
            try {
                val advDataList = ArrayList<Byte>()
                val buffer = ByteBuffer.wrap(bytes)
                val advertiseItems = arrayListOf<AdvertiseItem>()
                while (true) {
                    if (buffer.remaining() == 0) {
                        break
                    }
                    val length = buffer.get().toUByte().toInt()
                    if (buffer.remaining() == 0) {
                        break
                    }
                    val type = buffer.get()
                    if (length < 2) {
                        break
                    }
                    if (buffer.remaining() < length - 1) {
                        break
                    }
                    val value = ByteArray(length - 1)
                    buffer.get(value)
                    advDataList.add(length.toByte())
                    advDataList.add(type)
                    advDataList.addAll(value.asIterable())
                    advertiseItems.add(AdvertiseItem(length, type, value))
                }
                val data = "0x" + StringUtils.toHex(advDataList.toByteArray(), "")
                // The search runs over a copy of the list because this code runs on the executor
                // thread. The item found is changed in place, and no refresh is triggered.
                val items = ArrayList(items)
                val item = items.find { it.device == device } ?: return@execute
                item.advItems = advertiseItems
                item.advRawData = data
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Batches the whole list into a single notifyDataSetChanged, and only if at least one device
     * reported a change.
     */
    fun add(list: List<BleDevice>) {
        var need = false
        list.forEach {
            if (add(it)) {
                need = true
            }
        }
        if (need) {
            notifyDataSetChanged()
        }
    }

    /**
     * Each holder keeps its views. The click handlers read the row position from the tag that
     * onBind sets on tvName.
     */
    override fun createViewHolder(viewType: Int): BaseViewHolder<ScanItem> {
        return object : BaseViewHolder<ScanItem>() {
            private var tvName: TextView? = null
            private var tvConnectable: TextView? = null
            private var tvDfu: TextView? = null
            private var tvLe: TextView? = null
            private var btnConnect: View? = null
            private var tvAddr: TextView? = null
            private var tvRssi: TextView? = null
            private var tvBondState: TextView? = null
            private var tvFavor: TextView? = null
            private var layoutIcon: View? = null
            private var ivFavor: ImageView? = null
            private var ivBluetooth: ImageView? = null

            override fun createView(): View {
                val itemView = View.inflate(context, R.layout.item_scan, null)
                tvName = itemView.findViewById(R.id.tvName)
                tvAddr = itemView.findViewById(R.id.tvAddr)
                tvRssi = itemView.findViewById(R.id.tvRssi)
                ivBluetooth = itemView.findViewById(R.id.ivBluetooth)
                ivFavor = itemView.findViewById(R.id.ivFavor)
                tvFavor = itemView.findViewById(R.id.tvFavor)
                tvBondState = itemView.findViewById(R.id.tvBondState)
                btnConnect = itemView.findViewById(R.id.btnConnect)
                tvConnectable = itemView.findViewById(R.id.tvConnectable)
                tvLe = itemView.findViewById(R.id.tvLe)
                tvDfu = itemView.findViewById(R.id.tvDfu)
                layoutIcon = itemView.findViewById(R.id.layoutIcon)
                btnConnect!!.setOnClickListener {
                    tvName?.tag.toString().toInt().let {
                        // The position is checked against the current size because the list may
                        // have shrunk between binding and the click.
                        if (it < items.size) {
                            if (items.isNotEmpty()) {
                                val device = items[it].device
                                val favorDevice = viewModel.getFavorDevice(device.address)
                                // The alias is read again at click time so the listener gets the
                                // current favourite name.
                                device.alias = favorDevice?.alias
                                listener?.onConnectClick(device)
                            }
                        }
                    }
                }
                itemView.findViewById<View>(R.id.layoutInfo).setOnClickListener {
                    tvName?.tag.toString().toInt().let {
                        if (it < items.size) {
                            listener?.onAdvertiseDataSelect(items[it])
                        }
                    }
                }
                // The icon area toggles favourite state: it asks to add when the device is not a
                // favourite and to delete when it is.
                layoutIcon?.setOnClickListener {
                    tvName?.tag.toString().toInt().let {
                        if (it < items.size) {
                            if (items.isNotEmpty()) {
                                val item = items[it]
                                val favorDevice = viewModel.getFavorDevice(item.device.address)
                                if (favorDevice == null) {
                                    listener?.onPreAddToFavor(item.device)
                                } else {
                                    listener?.onPreDeleteFavor(item.device.address)
                                }
                            }
                        }
                    }
                }
                return itemView
            }

            @SuppressLint("SetTextI18n")
            override fun onBind(item: ScanItem, position: Int) {
                // The connect button shows for BLE devices unless they are known to be
                // non-connectable; a null value counts as connectable.
                btnConnect?.visibility = if (item.isBle && item.device.isConnectable != false) View.VISIBLE else View.INVISIBLE
                // A recycled view is first removed from its old address, so each TextView stays
                // mapped to only one address.
                rssiViews.values.remove(tvRssi!!)
                rssiViews[item.device.address] = tvRssi!!
                tvName?.tag = position
                tvName?.text = if (TextUtils.isEmpty(item.device.name)) "N/A" else item.device.name
                tvAddr?.text = item.device.address
                tvRssi?.text = "${item.device.rssi} dBm"
                tvBondState?.text =
                    if (item.device.originDevice.bondState == BluetoothDevice.BOND_BONDED) context.getString(R.string.paired) else context.getString(
                        R.string.unpaired
                    )
                // A device in DFU mode shows the DFU tag and hides the LE tag.
                tvDfu?.visibility = if (item.device.isDfuMode) {
                    tvLe?.visibility = View.INVISIBLE
                    View.VISIBLE
                } else {
                    tvLe?.visibility = if (item.isBle) View.VISIBLE else View.INVISIBLE
                    View.INVISIBLE
                }
                ivBluetooth?.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                // The connectable label is shown only on API 26 and higher; it stays empty when
                // connectability is unknown.
                tvConnectable?.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.INVISIBLE
                tvConnectable?.text = when (item.device.isConnectable) {
                    true -> context.getString(R.string.connectable)
                    false -> context.getString(R.string.non_connectable)
                    else -> ""
                }
                val favorDevice = viewModel.getFavorDevice(item.device.address)
                if (favorDevice != null) {
                    tvFavor?.visibility = View.VISIBLE
                    ivFavor?.visibility = View.VISIBLE
                    // A non-empty favourite alias replaces the name set above.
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
     * Also posts an event, so observers learn that the available device list changed after every
     * refresh done here.
     */
    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        viewModel.availableDeviceChangeEvent.setValue(Event(Unit))
    }

    fun removeDevice(device: Device) {
        // Devices are matched by equality, and only the first match is removed.
        val index = items.indexOfFirst {
            it.device == device
        }
        if (index >= 0) {
            items.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Receives the user actions from the row buttons; each callback is skipped while listener is
     * null.
     */
    interface Listener {
        fun onPreAddToFavor(device: BleDevice)
        fun onPreDeleteFavor(address: String)
        fun onConnectClick(device: BleDevice)
        fun onAdvertiseDataSelect(item: ScanItem)
    }
}
