/*
 * Tracks connected BLE devices for offline mode, tags them with favorite data, and polls an
 * offline use license once per second. onCreate starts a single-thread scheduler whose ticks are
 * posted to the main thread. Each tick checks the license while canLicenseCheck is true, and every
 * 60th tick syncs network time. EasyBLE connection events feed activeDevices. onDestroy stops the
 * scheduler, drops pending posts, unregisters the observer and releases all connections.
 */
package cn.wandersnail.bleutility.ui.offline

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.OfflineUseLicense
import cn.wandersnail.internal.entity.Event
import cn.wandersnail.internal.uicommon.BaseViewModel
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class OfflineMainViewModel : BaseViewModel(), EventObserver {
    /**
     * 已连接的设备
     */
    val activeDevices = MutableLiveData<List<BleDevice>>()
    private val favorDevDataSource = DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)
    val favorDevices = favorDevDataSource.loadAll()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Any failed check sets this to false, so later ticks skip the check and each error event is
     * posted once.
     */
    var canLicenseCheck = true
    val offlineModeStateError = MutableLiveData<Event<Unit>>()
    val deviceRebooted = MutableLiveData<Event<Unit>>()
    val timeCalledBack = MutableLiveData<Event<Unit>>()
    val licenseExpired = MutableLiveData<Event<Unit>>()
    private val licenseCheckScheduler = Executors.newSingleThreadScheduledExecutor()

    init {
        activeDevices.value = emptyList()
    }

    private fun checkOfflineUseLicense() {
        val license = AppConfigHelper.localOfflineUseLicense
        if (license == null || !AppConfigHelper.isDevIdsMatch(license.devIds)) {
            canLicenseCheck = false
            AppConfigHelper.runningMode = 0
            offlineModeStateError.value = Event(Unit)
        } else {
            // The stored elapsedRealtime is larger than the current one, which means the monotonic
            // clock restarted.
            if (SystemClock.elapsedRealtime() < license.elapsedRealtime) {
                canLicenseCheck = false
                deviceRebooted.value = Event(Unit)
            } else if (license.startTime > System.currentTimeMillis()) {
                canLicenseCheck = false
                timeCalledBack.value = Event(Unit)
            } else {
                // Estimates the current time from the start time plus the monotonic time elapsed
                // since the license was stored, so wall-clock edits don't affect it. Example:
                // startTime 1,000,000, stored elapsed 5,000 and current elapsed 65,000 give
                // 1,060,000, which is past an expireTime of 1,050,000.
                val time = license.startTime + (SystemClock.elapsedRealtime() - license.elapsedRealtime)
                if (time > license.expireTime) {
                    canLicenseCheck = false
                    // Removes the cached license before the expiry event is posted.
                    Api.cache().clean(OfflineUseLicense::class.java)
                    licenseExpired.value = Event(Unit)
                }
            }
        }
    }

    private fun removeActiveDevice(device: BleDevice) {
        activeDevices.value!!.let {
            // Builds a new list so LiveData holds a new instance. Removal matches by BleDevice
            // equality, and nothing is posted if no item matched.
            val newList = ArrayList(it)
            if (newList.remove(device)) {
                activeDevices.value = newList
            }
        }
    }

    private fun updateActiveDevice(device: BleDevice) {
        activeDevices.value!!.let {
            val newList = ArrayList(it)
            val index = newList.indexOf(device)
            if (index >= 0) {
                // Replaces the equal entry in place, keeping its position. Devices not yet in the
                // list are appended.
                newList[index] = device
            } else {
                newList.add(device)
            }
            activeDevices.value = newList
        }
    }

    /**
     * 添加或编辑收藏设备
     */
    fun addFavorite(favorDevice: FavorDevice) {
        favorDevDataSource.insert(favorDevice)
    }

    /**
     * 删除收藏设备
     */
    fun deleteFavor(address: String) {
        favorDevDataSource.delete(address)
    }

    /**
     * 获取一个收藏设备
     */
    fun getFavorDevice(address: String): FavorDevice? {
        // Returns null while favorites have not loaded or no address matches.
        favorDevices.value?.forEach {
            if (address == it.addr) {
                return it
            }
        }
        return null
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        if (device.connectionState == ConnectionState.RELEASED) {
            // The cast throws if EasyBLE delivers a Device that is not a BleDevice.
            val bleDevice = device as BleDevice
            removeActiveDevice(bleDevice)
            MyApplication.instance.removePage(bleDevice.address)
        } else {
            device as BleDevice
            if (device.isConnected) {
                // If favorites haven't loaded yet, the device keeps its previous alias and
                // favorite flag.
                if (favorDevices.value != null) {
                    val favorDevice = favorDevices.value!!.firstOrNull { it.addr == device.address }
                    device.alias = favorDevice?.alias
                    device.isFavor = favorDevice != null
                }
                // Saves the connected device as JSON under "last_connected_dev".
                MyApplication.instance.getMMKV().encode("last_connected_dev", MyApplication.gson.toJson(device))
            }
            updateActiveDevice(device)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        var count = 0L
        // The first tick runs after 1 second, with 1 second between ticks. count is captured per
        // run, so syncTime first fires on tick 60.
        licenseCheckScheduler.scheduleWithFixedDelay({
            count++
            handler.post {
                if (canLicenseCheck) {
                    checkOfflineUseLicense()
                }
                if (count % 60 == 0L) {
                    syncTime()
                }
            }
        }, 1, 1, TimeUnit.SECONDS)
        EasyBLE.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        licenseCheckScheduler.shutdown()
        handler.removeCallbacksAndMessages(null)
        EasyBLE.getInstance().unregisterObserver(this)
        EasyBLE.getInstance().releaseAllConnections()
    }

    fun syncTime(callback: (time: Long) -> Unit = {}) {
        // Zero means no answer yet. The worker polls every 100 ms for up to 10 seconds, then calls
        // back on the main thread. It passes 0 if the request timed out.
        var serverTime = 0L
        Api.instance().getNetworkTime {
            serverTime = it
        }
        val begin = System.currentTimeMillis()
        MyApplication.instance.executor.execute {
            while (serverTime == 0L && System.currentTimeMillis() - begin < 10000) {
                Thread.sleep(100)
            }
            handler.post {
                if (serverTime > 0) {
                    // Only a positive server time updates the stored license.
                    AppConfigHelper.updateLocalOfflineUseLicense(serverTime)
                }
                callback(serverTime)
            }
        }
    }

    /**
     * 当收藏设备列表更新后，对已连接的设备进行更新
     */
    fun updateActiveDeviceFavorState() {
        // Clears every flag first, so devices removed from favorites lose their alias.
        activeDevices.value!!.forEach {
            it.alias = null
            it.isFavor = false
        }
        favorDevices.value?.forEach {
            activeDevices.value!!.firstOrNull { device -> device.address == it.addr }?.let { device ->
                device.alias = it.alias
                device.isFavor = true
            }
        }
        // The items were changed in place, so the same list is set again to notify observers.
        activeDevices.value = activeDevices.value
    }
}
