/*
 * Keeps LiveData of active BLE devices by observing EasyBLE connection events between onCreate and
 * onDestroy. Every change assigns a new list copy; released devices are dropped. Connected devices
 * take their alias and favor flag from the favorites store, are saved under last_connected_dev,
 * and enable quick connect. onDestroy releases every connection.
 */
package cn.wandersnail.bleutility.ui.home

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
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.internal.uicommon.BaseViewModel

class ActiveDevicesViewModel() : BaseViewModel(), EventObserver {
    val activeDevices = MutableLiveData<List<BleDevice>>(emptyList())
    val showLoginPrompt = MutableLiveData(false)
    val loginPromptText = MutableLiveData("开通VIP去广告")
    /**
     * Starts enabled only if a last connected device was saved and Bluetooth is on when the view
     * model is created.
     */
    val quickConnectEnabled = MutableLiveData(MyApplication.instance.getMMKV().decodeString("last_connected_dev") != null && EasyBLE.getInstance().isBluetoothOn)
    private val favorDevDataSource = DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)
    val favorDevices = favorDevDataSource.loadAll()

    private fun removeActiveDevice(device: BleDevice) {
        // A copy is edited and assigned so observers receive a new list; value is never null
        // because it starts as an empty list.
        val list = ArrayList(activeDevices.value!!)
        if (list.remove(device)) {
            activeDevices.value = list
        }
    }

    private fun updateActiveDevice(device: BleDevice) {
        val list = ArrayList(activeDevices.value!!)
        // indexOf uses BleDevice equality, so an event for a listed device replaces its entry in
        // place and a new device is appended.
        val index = list.indexOf(device)
        if (index >= 0) {
            list[index] = device
        } else {
            list.add(device)
        }
        activeDevices.value = list
    }

    fun addFavorite(favorDevice: FavorDevice) {
        favorDevDataSource.insert(favorDevice)
    }

    fun deleteFavor(address: String) {
        favorDevDataSource.delete(address)
    }

    fun getFavorDevice(address: String): FavorDevice? {
        val favorList = favorDevices.value ?: return null
        for (favor in favorList) {
            if (address == favor.addr) {
                return favor
            }
        }
        return null
    }

    /**
     * Setting LiveData values here requires the main thread.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        val myDevice = device as BleDevice
        if (device.connectionState == ConnectionState.RELEASED) {
            removeActiveDevice(myDevice)
            MyApplication.instance.removePage(device.getAddress())
        } else {
            if (myDevice.isConnected) {
                //看是否是收藏
                if (favorDevices.value != null) {
                    // If favorites are not loaded yet, the device keeps its previous alias and
                    // flag.
                    val favorDevice = favorDevices.value!!.firstOrNull { it.addr == myDevice.address }
                    myDevice.alias = favorDevice?.alias
                    myDevice.isFavor = favorDevice != null
                }
                MyApplication.instance.getMMKV().encode("last_connected_dev", MyApplication.gson.toJson(myDevice))
                quickConnectEnabled.value = true
            }
            updateActiveDevice(myDevice)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        EasyBLE.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EasyBLE.getInstance().unregisterObserver(this)
        EasyBLE.getInstance().releaseAllConnections()
    }

    fun updateActiveDeviceFavorState() {
        activeDevices.value!!.map {
            it.alias = null
            it.isFavor = false
        }
        favorDevices.value?.map { favor ->
            val device = activeDevices.value!!.firstOrNull { it.address == favor.addr }
            device?.alias = favor.alias
            device?.isFavor = true
        }
        // Every active device is cleared first, then each favorite whose address matches gets its
        // alias back; reassigning the same list notifies observers of these in-place changes.
        activeDevices.value = activeDevices.value
    }
}
