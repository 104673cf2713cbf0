/*
 * Keeps RSSI histories for each device, built from EventBus events, and publishes the selected
 * device's data to the fragment through LiveData. DevFindEvent adds a sample to the history for
 * that device's address. ScanItem selects a device, points rssiList at its history, and publishes
 * its raw data, parsed items and title. EventBus registration follows onCreate and onDestroy, so
 * events sent before onCreate are not received. Both handlers run on the main thread, so the map
 * and the lists are only changed there.
 */
package cn.wandersnail.bleutility.ui.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.DevFindEvent
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.internal.uicommon.BaseViewModel
import com.github.mikephil.charting.data.Entry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class AdvRightSlideViewModel : BaseViewModel() {
    private var device: BleDevice? = null
    val title = MutableLiveData<String>()
    /**
     * Starts as an empty list. After a scan item arrives, it holds the same ArrayList that
     * rssiItemsMap stores, so new samples grow it in place.
     */
    val rssiList = MutableLiveData<ArrayList<Entry>>(ArrayList())
    /**
     * Keyed by device address. Entries are never removed, so a history builds up for every device
     * seen while this view model lives.
     */
    private val rssiItemsMap = hashMapOf<String, RssiItems>()
    val advRawData = MutableLiveData<String>()
    val advItems = MutableLiveData<List<AdvertiseItem>>()

    /**
     * startTime marks when the device's history began; each sample's x value is the milliseconds
     * elapsed since then.
     */
    private class RssiItems(val data: ArrayList<Entry>, var startTime: Long)

    override fun onCreate(owner: LifecycleOwner) {
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DevFindEvent) {
        val key = event.device.address
        var items = rssiItemsMap[key]
        if (items == null) {
            items = RssiItems(ArrayList(), System.currentTimeMillis())
            rssiItemsMap[key] = items
        }
        // Example: a history that started at 1000 ms gets a sample at 3500 ms with RSSI -60, which
        // becomes Entry(2500, -60).
        items.data.add(
            Entry(
                (System.currentTimeMillis() - items.startTime).toFloat(),
                event.device.rssi.toFloat()
            )
        )
        // Only samples for the selected device reassign rssiList, which fires the chart observer.
        // The list object stays the same, but observers are still notified.
        if (device == event.device) {
            rssiList.value = items.data
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(item: ScanItem) {
        // On a switch to another device, an empty history is created if none exists, so the chart
        // starts blank instead of showing the previous device's samples.
        if (item.device != device) {
            var items = rssiItemsMap[item.device.address]
            if (items == null) {
                items = RssiItems(ArrayList(), System.currentTimeMillis())
                rssiItemsMap[item.device.address] = items
            }
            rssiList.value = items.data
        }
        advRawData.value = item.advRawData
        advItems.value = item.advItems
        device = item.device
        // The title uses a non-empty alias first, then a non-empty name, and otherwise "N/A".
        title.value = if (device?.alias?.isNotEmpty() == true) {
            device?.alias
        } else {
            if (device?.name?.isNotEmpty() == true) device?.name else "N/A"
        }
    }
}
