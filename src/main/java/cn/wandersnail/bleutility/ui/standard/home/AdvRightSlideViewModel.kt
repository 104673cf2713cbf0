/*
 * Keeps an RSSI history per device address and the advertisement details of the currently selected
 * device, fed by EventBus events delivered on the main thread. A ScanItem selects a device and
 * publishes its raw data, parsed items, title and history list. A DevFindEvent appends an RSSI
 * sample to its device's history and republishes the list only for the selected device. Events
 * arrive only between registration in onCreate and unregistration in onDestroy.
 */
package cn.wandersnail.bleutility.ui.standard.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.DevFindEvent
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.ui.standard.BaseViewModel

import com.github.mikephil.charting.data.Entry

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdvRightSlideViewModel : BaseViewModel() {
    val title = MutableLiveData<String>()
    /**
     * Starts with an empty list, so observers get a non-null value before any device is selected.
     */
    val rssiList = MutableLiveData<ArrayList<Entry>>().apply { value = arrayListOf() }
    private var device: BleDevice? = null
    /**
     * Entries are never removed, so each address keeps its history across reselection for the view
     * model's lifetime.
     */
    private val rssiItemsMap = hashMapOf<String, RssiItems>()
    /**
     * startTime is when the address was first seen; chart x values are millisecond offsets from
     * it.
     */
    private class RssiItems(val data: ArrayList<Entry>, var startTime: Long)
    val advRawData = MutableLiveData<String>()
    val advItems = MutableLiveData<List<AdvertiseItem>>()

    override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(item: ScanItem) {
        if (item.device != device) {
            var rssiItems = rssiItemsMap[item.device.address]
            if (rssiItems == null) {
                rssiItems = RssiItems(arrayListOf(), System.currentTimeMillis())
                rssiItemsMap[item.device.address] = rssiItems
            }
            // LiveData holds the map's own list, so later add calls change it in place. Observers
            // run only when the value is reassigned.
            rssiList.value = rssiItems.data
        }
        advRawData.value = item.advRawData
        advItems.value = item.advItems
        device = item.device
        // Prefers a non-empty alias, then a non-empty name, otherwise "N/A".
        title.value = if (!device?.alias.isNullOrEmpty()) device?.alias else if (!device?.name.isNullOrEmpty()) device?.name else "N/A"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DevFindEvent) {
        var rssiItems = rssiItemsMap[event.device.address]
        if (rssiItems == null) {
            rssiItems = RssiItems(arrayListOf(), System.currentTimeMillis())
            rssiItemsMap[event.device.address] = rssiItems
        }
        // Example: first seen at 1000 ms, sampled at 1250 ms with RSSI -67, this gives Entry(250f,
        // -67f).
        rssiItems.data.add(Entry((System.currentTimeMillis() - rssiItems.startTime).toFloat(), event.device.rssi.toFloat()))
        if (device == event.device) {
            rssiList.value = rssiItems.data
        }
    }
}
