/*
 * Shows scanned Bluetooth devices as list rows and merges new scan batches into that list. A
 * device not yet listed gets its advertising record parsed and is appended, with one full refresh
 * per batch. A device already listed only has its RSSI text updated in place, at most once every
 * two seconds. Every full refresh also posts an event on the view model, and a clear-list event
 * from the view model empties the list. The three maps are keyed by device address and shared
 * between binding, merging and clearing.
 */
package cn.wandersnail.bleutility.ui.lite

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

class LiteScanDevListAdapter(context: Context, owner: LifecycleOwner, private val viewModel: LiteScanDevViewModel) : BaseListAdapter<ScanItem>(context) {
    /**
     * Maps an address to the RSSI TextView currently bound to it, so an RSSI change can be written
     * straight into the row without rebinding the whole list.
     */
    private val rssiViews = hashMapOf<String, TextView>()
    /**
     * Parsed advertising data per address. clear() does not empty it, so a device that shows up
     * again after a clear reuses its earlier parse.
     */
    private val advDataCache = hashMapOf<String, AdvData>()
    /**
     * Time in milliseconds when an RSSI update was last accepted for each address, used for the
     * two-second throttle in add(device).
     */
    private val updateTimeMap = hashMapOf<String, Long>()
    var listener: Listener? = null
    
    init {
        viewModel.clearScannedListEvent.observe(owner, EventObserver {
            clear()
        })
    }

    private fun clear() {
        items.clear()
        updateTimeMap.clear()
        rssiViews.clear()
        notifyDataSetChanged()
    }

    /**
     * Both LE-only and dual-mode devices count as BLE; classic and unknown types do not.
     */
    private fun isBle(device: Device): Boolean {
        return device.originDevice.type == BluetoothDevice.DEVICE_TYPE_LE || device.originDevice.type == BluetoothDevice.DEVICE_TYPE_DUAL
    }

    /**
     * Reads the record as a run of length-type-data structures, where the length byte counts the
     * type byte plus the data. For example, bytes 02 01 06 give len 2, type 0x01 and one data byte
     * 06. Parsing stops at a length below 2, such as zero padding, or at a structure cut short.
     */
    private fun parseAdvData(item: ScanItem) {
        val cachedData = advDataCache[item.device.address]
        if (cachedData != null) {
            item.advItems = cachedData.advItems
            item.advRawData = cachedData.advRawData
        } else {
            // Takes the bytes from the scan result's record when there is one, otherwise from the
            // device's own scanRecord.
            val scanRecord = item.device.scanResult?.scanRecord?.bytes ?: item.device.scanRecord
            scanRecord?.let { bytes ->
                val advRawData = arrayListOf<Byte>()
                val buffer = ByteBuffer.wrap(bytes)
                val advItems = arrayListOf<AdvertiseItem>()
                var completeName = ""
                var shortName = ""
                try {
                    while (buffer.remaining() != 0) {
                        // Masking makes the length unsigned, so lengths from 128 to 255 are not
                        // read as negative.
                        val len = buffer.get().toInt() and 0xFF
                        if (buffer.remaining() == 0) {
                            break
                        }
                        val type = buffer.get()
                        if (len < 2) {
                            break
                        }
                        if (buffer.remaining() < len - 1) {
                            break
                        }
                        val dataBytes = ByteArray(len - 1)
                        buffer.get(dataBytes)
                        // AD type 0x09: complete local name, 0x08: shortened local name
                        when (type) {
                            9.toByte() -> completeName = String(dataBytes)
                            8.toByte() -> shortName = String(dataBytes)
                            else -> {}
                        }
                        // The raw string is rebuilt only from structures that parsed fully, so
                        // trailing padding and a cut-short final structure are not part of it.
                        advRawData.add(len.toByte())
                        advRawData.add(type)
                        advRawData.addAll(dataBytes.asIterable())
                        advItems.add(AdvertiseItem(len, type, dataBytes))
                    }
                    // A name from the advertising data is used only when the device has no name
                    // yet, and the complete local name wins over the shortened one.
                    if (item.device.name.isBlank()) {
                        when {
                            completeName.isNotBlank() -> {
                                item.device.name = completeName
                            }
                            shortName.isNotBlank() -> {
                                item.device.name = shortName
                            }
                            else -> {

                            }
                        }
                    }
                    // Concatenated hex with a 0x prefix, for example the bytes 02 01 06 become
                    // "0x020106".
                    val adv = "0x" + StringUtils.toHex(advRawData.toByteArray(), "")
                    item.advItems = advItems
                    item.advRawData = adv
                    // Caching happens only after a parse that threw nothing. An exception is
                    // swallowed, which leaves the item without advertising data and adds nothing
                    // to the cache.
                    advDataCache[item.device.address] = AdvData(advItems, adv)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * add(it) is written before "|| added" so it runs for every device. With the operands swapped,
     * short-circuiting would skip every device after the first new one.
     */
    fun add(list: List<BleDevice>) {
        var added = false
        list.forEach {
            added = add(it) || added
        }
        if (added) {
            notifyDataSetChanged()
        }
    }

    override fun createViewHolder(position: Int): BaseViewHolder<ScanItem> {
        return object : BaseViewHolder<ScanItem>() {
            var tvName: TextView? = null
            var tvAddr: TextView? = null
            var tvRssi: TextView? = null
            var ivBluetooth: ImageView? = null
            var tvFavor: TextView? = null
            var ivFavor: ImageView? = null
            var tvBondState: TextView? = null
            var btnConnect: View? = null
            var tvConnectable: TextView? = null
            var tvDfu: TextView? = null
            var tvLe: TextView? = null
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
                    // The row's position comes from the tag that onBind sets on tvName. The size
                    // check skips clicks whose position is no longer in the list.
                    val pos = tvName?.tag.toString().toInt()
                    if (pos < items.size && items.isNotEmpty()) {
                        listener?.onConnectClick(items[pos].device)
                    }
                }
                val layoutInfo = view.findViewById<View>(R.id.layoutInfo)
                layoutInfo.setOnClickListener {
                    val pos = tvName?.tag.toString().toInt()
                    if (pos < items.size) {
                        listener?.onAdvertiseDataSelect(items[pos])
                    }
                }
                return view
            }

            override fun onBind(item: ScanItem, position: Int) {
                // Connect shows only for BLE items whose connectable flag is not false, so an
                // unknown (null) flag still shows the button.
                btnConnect?.visibility = if (item.isBle) {
                    if (item.device.isConnectable != false) View.VISIBLE else View.INVISIBLE
                } else {
                    View.INVISIBLE
                }
                // Views are reused across rows, so this view is unlinked from its previous address
                // first. Otherwise, a throttled RSSI update for that old address would overwrite
                // this row.
                rssiViews.values.remove(tvRssi!!)
                rssiViews[item.device.address] = tvRssi!!
                tvName?.tag = position
                if (tvName != null) {
                    tvName!!.text = if (TextUtils.isEmpty(item.device.name)) "N/A" else item.device.name
                }
                tvAddr?.text = item.device.address
                tvRssi?.text = item.device.rssi.toString() + " dBm"
                tvBondState?.text = context.getString(if (item.device.originDevice.bondState == BluetoothDevice.BOND_BONDED) {
                    R.string.paired
                } else {
                    R.string.unpaired
                })
                // tvLe is updated on every bind and hidden for a device in DFU mode.
                tvLe?.visibility = if (item.isBle && !item.device.isDfuMode) View.VISIBLE else View.INVISIBLE
                tvDfu?.visibility = if (item.device.isDfuMode) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                ivBluetooth?.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                // The connectable label is shown only on API 26 and later. Its text is empty when
                // the flag is null.
                tvConnectable?.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.VISIBLE else View.INVISIBLE
                tvConnectable?.text = when (item.device.isConnectable) {
                    true -> {
                        context.getString(R.string.connectable)
                    }
                    false -> {
                        context.getString(R.string.non_connectable)
                    }
                    else -> {
                        ""
                    }
                }
                // Favourite controls are always hidden in this list.
                tvFavor?.visibility = View.GONE
                ivFavor?.visibility = View.GONE
            }

        }
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Posts on every full refresh, including those from clear, removeDevice and batch adds.
        viewModel.availableDeviceChangeEvent.value = Event(Unit)
    }

    /**
     * Removes only the first item whose device equals the argument. The address entries in
     * updateTimeMap and rssiViews are left in place.
     */
    fun removeDevice(device: Device) {
        val index = items.indexOfFirst { it.device == device }
        if (index >= 0) {
            items.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns true only when a new item was appended, so the caller knows whether a full refresh
     * is needed. For a known device, an update at t=0 is followed by ignoring one at t=1500 and
     * accepting one at t=2500. The timestamp resets even when the RSSI has not changed.
     */
    private fun add(device: BleDevice): Boolean {
        val item = items.firstOrNull { it.device == device }
        if (item != null) {
            val time = updateTimeMap[device.address]
            if (time == null || System.currentTimeMillis() - time > 2000) {
                updateTimeMap[device.address] = System.currentTimeMillis()
                if (item.device.rssi != device.rssi) {
                    item.device.rssi = device.rssi
                    val view = rssiViews[device.address]
                    view?.text = device.rssi.toString() + " dBm"
                    // The new RSSI flashes black and then returns to the hint colour after 800 ms,
                    // without rebinding the row.
                    view?.setTextColor(Color.BLACK)
                    view?.postDelayed({
                        view.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor))
                    }, 800)
                }
            }
            return false
        } else {
            // The new item is stamped with the current time, so RSSI updates for it are throttled
            // from the moment it is added. The caller triggers the refresh.
            val item = ScanItem(isBle(device), device)
            parseAdvData(item)
            updateTimeMap[device.address] = System.currentTimeMillis()
            items.add(item)
            return true
        }
    }

    /**
     * In this adapter, only onConnectClick and onAdvertiseDataSelect are called, from the connect
     * button and the info area of a row.
     */
    interface Listener {
        fun onConnectClick(device: BleDevice)
        fun onPreAddToFavor(device: BleDevice)
        fun onPreDeleteFavor(addr: String)
        fun onAdvertiseDataSelect(item: ScanItem)
    }

    /**
     * Cache entry that holds the parsed structures together with their hex string.
     */
    data class AdvData(var advItems: ArrayList<AdvertiseItem>, var advRawData: String)
}
