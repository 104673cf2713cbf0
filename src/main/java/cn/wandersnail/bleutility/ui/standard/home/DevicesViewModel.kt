/*
 * Drives BLE scanning and tracks connected devices for the home screen through LiveData the UI
 * observes. Scan results from the EasyBLE scan listener collect in foundDevices and go out through
 * onDeviceDiscoverEvent at most every 700 ms, plus once when a scan stops. Connection changes from
 * the EventObserver callback rebuild activeDevices and copy favorite alias and flag onto connected
 * devices. The scan filter is stored in MMKV as JSON and turned into the EasyBLE scan
 * configuration before scans. onCreate registers the listener and observer before any scan
 * callbacks can arrive, and onDestroy undoes this, releases connections and cancels pending
 * delayed scans.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.DevFindEvent
import cn.wandersnail.bleutility.entity.ScanFilter
import cn.wandersnail.bleutility.native_.NativeLib
import cn.wandersnail.bleutility.ui.standard.BaseViewModel
import cn.wandersnail.bleutility.ui.standard.Event
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class DevicesViewModel : BaseViewModel(), EventObserver {
    /**
     * Devices the connection observer has reported and not yet released; every change publishes a
     * fresh list copy so observers get a new value.
     */
    private val activeDevices = MutableLiveData(listOf<BleDevice>())
    private val scanning = MutableLiveData(false)
    private val noNetEvent = MutableLiveData<Event<Unit>>()
    private val onDeviceDiscoverEvent = MutableLiveData<Event<MutableList<BleDevice>>>()
    private val requestEnableBluetoothEvent = MutableLiveData<Event<Unit>>()
    private val requestLocationPermissionEvent = MutableLiveData<Event<Unit>>()
    private val lackLocationServiceEvent = MutableLiveData<Event<Unit>>()
    private val suggestRebootBluetoothEvent = MutableLiveData<Event<Unit>>()
    private val favorDevDataSource: FavorDeviceDataSource = DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)
    /**
     * Loaded once when the view model is built; readers treat a null value as no favorites.
     */
    private val favorDevices = favorDevDataSource.loadAll()
    private val scanFilter = MutableLiveData(ScanFilter())
    private val handler = Handler(Looper.getMainLooper())
    private val clearScannedListEvent = MutableLiveData<Event<Unit>>()
    private val availableDeviceChangeEvent = MutableLiveData<Event<Unit>>()
    /**
     * Starts true only if a last connected device was recorded earlier and Bluetooth is on at
     * construction time.
     */
    private val quickConnectEnabled = MutableLiveData(
        MMKV.defaultMMKV().decodeString("last_connected_dev") != null && EasyBLE.getInstance().isBluetoothOn
    )
    /**
     * Buffers scan results between publishes; it is cleared after each publish, so each discover
     * event carries only devices added since the previous one.
     */
    private val foundDevices = arrayListOf<BleDevice>()
    /**
     * Starting at 0 makes the first scan result publish at once.
     */
    private var lastUpdateFoundDevicesTime = 0L
    /**
     * Set by the UI; when true, startScan does not ask to enable Bluetooth, while rescan resets it
     * to false.
     */
    private var refuseEnableBt = false
    /**
     * True only during a scan started by rescan(true); onScanStop clears it.
     */
    private var manual = false

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        if (device.connectionState == ConnectionState.RELEASED) {
            device as BleDevice
            removeActiveDevice(device)
            MyApplication.instance.removePage(device.address)
        } else {
            device as BleDevice
            if (device.isConnected) {
                if (favorDevices.value != null) {
                    // Searches a copy of the favorites list taken at this moment.
                    val favor = ArrayList(favorDevices.value!!).find { it.addr == device.address }
                    device.alias = favor?.alias
                    device.isFavor = favor != null
                }
                //记录最后连接的设备
                MMKV.defaultMMKV().encode("last_connected_dev", JSON.toJSONString(device))
                quickConnectEnabled.value = true
            }
            updateActiveDevice(device)
        }
    }

    /**
     * 添加收藏
     */
    fun addFavorite(favorDevice: FavorDevice) {
        favorDevDataSource.insert(favorDevice)
    }

    fun deleteFavor(address: String) {
        favorDevDataSource.delete(address)
    }

    fun getActiveDevices(): MutableLiveData<List<BleDevice>> {
        return activeDevices
    }

    fun getAvailableDeviceChangeEvent(): MutableLiveData<Event<Unit>> {
        return availableDeviceChangeEvent
    }

    fun getClearScannedListEvent(): MutableLiveData<Event<Unit>> {
        return clearScannedListEvent
    }

    /**
     * 通过地址获取指定收藏设备
     */
    fun getFavorDevice(address: String): FavorDevice? {
        favorDevices.value?.forEach {
            if (address == it.addr) {
                return it
            }
        }
        return null
    }

    fun getFavorDevices(): LiveData<List<FavorDevice>> {
        return favorDevices
    }

    fun getLackLocationServiceEvent(): MutableLiveData<Event<Unit>> {
        return lackLocationServiceEvent
    }

    fun getNoNetEvent(): MutableLiveData<Event<Unit>> {
        return noNetEvent
    }

    fun getOnDeviceDiscoverEvent(): MutableLiveData<Event<MutableList<BleDevice>>> {
        return onDeviceDiscoverEvent
    }

    fun getQuickConnectEnabled(): MutableLiveData<Boolean> {
        return quickConnectEnabled
    }

    fun getRefuseEnableBt(): Boolean {
        return refuseEnableBt
    }

    fun getRequestEnableBluetoothEvent(): MutableLiveData<Event<Unit>> {
        return requestEnableBluetoothEvent
    }

    fun getRequestLocationPermissionEvent(): MutableLiveData<Event<Unit>> {
        return requestLocationPermissionEvent
    }

    fun getScanFilter(): MutableLiveData<ScanFilter> {
        return scanFilter
    }

    fun getScanning(): MutableLiveData<Boolean> {
        return scanning
    }

    fun getSuggestRebootBluetoothEvent(): MutableLiveData<Event<Unit>> {
        return suggestRebootBluetoothEvent
    }

    /**
     * updateScanConfig runs before the listener is added, so the stored filter is already applied
     * to the first scan.
     */
    override fun onCreate(owner: LifecycleOwner) {
        NativeLib.checkAppLegality()
        updateScanConfig()
        EasyBLE.getInstance().addScanListener(scanListener)
        EasyBLE.getInstance().registerObserver(this)
    }

    /**
     * Removing handler callbacks stops a pending delayed startScan or cyclic rescan from firing
     * after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        EasyBLE.getInstance().unregisterObserver(this)
        EasyBLE.getInstance().releaseAllConnections()
        favorDevDataSource.clear()
        EasyBLE.getInstance().removeScanListener(scanListener)
        handler.removeCallbacksAndMessages(null)
        stopScan()
    }

    /**
     * 通知收藏的设备被扫描到了
     * @return 是否要连接
     */
    fun onFavorDeviceIsScanned(device: BleDevice): Boolean {
        if (manual) {
            val page = MyApplication.instance.getPage(device.address)
            page.device = device
            page.connect()
            return true
        }
        return false
    }

    private val scanListener = object : ScanListener {
        override fun onScanError(errorCode: Int, errorMsg: String) {
            // Code 0 becomes a location permission request, 1 a missing location service notice,
            // any other code a suggestion to restart Bluetooth.
            when (errorCode) {
                0 -> {
                    requestLocationPermissionEvent.value = Event(Unit)
                }
                1 -> {
                    lackLocationServiceEvent.value = Event(Unit)
                }
                else -> {
                    suggestRebootBluetoothEvent.value = Event(Unit)
                }
            }
        }

        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            // Posted before the connected check, so EventBus subscribers also see devices that
            // already have a connection.
            EventBus.getDefault().post(DevFindEvent(device))
            //已连接的跳过
            if (EasyBLE.getInstance().getConnection(device) != null) {
                return
            }
            device as BleDevice
            // Skips a device already in the buffer; one published in an earlier batch can be added
            // again.
            if (!foundDevices.contains(device)) {
                foundDevices.add(device)
            }
            // Throttles publishing: with the last publish at time T, a result at T+300 is only
            // buffered, and one at T+750 publishes both buffered devices and resets T.
            if (System.currentTimeMillis() - lastUpdateFoundDevicesTime >= 700) {
                lastUpdateFoundDevicesTime = System.currentTimeMillis()
                onDeviceDiscoverEvent.value = Event(ArrayList(foundDevices))
                foundDevices.clear()
            }
        }

        override fun onScanStart() {
            // Writes only on an actual change so observers are not notified twice.
            if (scanning.value == false) {
                scanning.value = true
            }
        }

        override fun onScanStop() {
            if (scanning.value == true) {
                scanning.value = false
            }
            manual = false
            // Flushes whatever is still buffered, even an empty list, so the final batch of a scan
            // is not lost.
            onDeviceDiscoverEvent.value = Event(ArrayList(foundDevices))
            foundDevices.clear()
            //循环扫描
            if (MMKV.defaultMMKV().decodeBool("cyclic_scan")) {
                handler.postDelayed({
                    doStartScan()
                }, 2000)
            }
        }
    }

    /**
     * 重新扫描
     * @param manual 是否是用户手动触发的扫描
     */
    fun rescan(manual: Boolean) {
        // Reloads the scan configuration every time; nothing else happens if EasyBLE is not
        // initialized. Clearing refuseEnableBt means the enable Bluetooth request is emitted even
        // after an earlier refusal.
        this.manual = manual
        updateScanConfig()
        if (EasyBLE.getInstance().isInitialized) {
            refuseEnableBt = false
            if (EasyBLE.getInstance().isBluetoothOn) {
                doStartScan()
            } else {
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    fun setRefuseEnableBt(refuseEnableBt: Boolean) {
        this.refuseEnableBt = refuseEnableBt
    }

    /**
     * 实际的扫描实现
     */
    fun doStartScan() {
        // With no network while ads can show, scanning is blocked and only the no-network event is
        // sent.
        if (!MyApplication.instance.standardNoNetworkChecker.isNetworkAvailable() && MyApplication.instance.canAdShow()) {
            noNetEvent.value = Event(Unit)
            return
        }
        // Stops any running scan without a stop callback, asks the UI to clear its list, then
        // starts again after a 200 ms pause.
        EasyBLE.getInstance().stopScanQuietly()
        clearScannedListEvent.value = Event(Unit)
        //停止扫描后延迟一下再开始扫描
        handler.postDelayed({
            EasyBLE.getInstance().startScan()
        }, 200)
    }

    /**
     * Unlike rescan, keeps the current configuration and manual flag and respects an earlier
     * refusal to enable Bluetooth.
     */
    fun startScan() {
        if (EasyBLE.getInstance().isInitialized) {
            if (EasyBLE.getInstance().isBluetoothOn) {
                doStartScan()
            } else if (!refuseEnableBt) {
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    fun stopScan() {
        if (EasyBLE.getInstance().isInitialized) {
            EasyBLE.getInstance().stopScan()
        }
    }

    fun updateActiveDeviceFavorState() {
        // Clears favorite data on every active device first so devices removed from favorites lose
        // alias and flag.
        activeDevices.value!!.forEach {
            it.alias = null
            it.isFavor = false
        }
        // Mutates the device objects in place, which is why the list must be reassigned below to
        // notify observers.
        favorDevices.value?.forEach { fav ->
            activeDevices.value!!.find { it.address == fav.addr }?.alias = fav.alias
            activeDevices.value!!.find { it.address == fav.addr }?.isFavor = true
        }
        //触发刷新
        activeDevices.value = activeDevices.value
    }

    fun updateScanFilter() {
        // Saving must come first: rescan reloads the filter from MMKV and would otherwise
        // overwrite the edited filter with the stored one.
        saveScanFilter()
        rescan(false)
    }

    private fun loadScanFilter() {
        val filterJson = MMKV.defaultMMKV().decodeString("scan_filter")
        // Leaves the current filter untouched when nothing is stored; missing keys fall back to
        // empty strings, false, and an rssi of -100.
        if (filterJson != null) {
            val json = JSONObject(filterJson)
            scanFilter.value = ScanFilter().apply {
                nameOrAddr = json.optString("nameOrAddr", "")
                uuid = json.optString("uuid", "")
                onlyBle = json.optBoolean("onlyBle")
                onlyFavor = json.optBoolean("onlyFavor")
                onlyNameNonnull = json.optBoolean("onlyNameNonnull")
                rssi = json.optInt("rssi", -100)
            }
        }
    }

    private fun removeActiveDevice(device: BleDevice) {
        val list = ArrayList(activeDevices.value!!)
        // Publishes only if the device was present, matched by equals.
        if (list.remove(device)) {
            activeDevices.value = list
        }
    }

    private fun saveScanFilter() {
        val filterJson = JSONObject()
        scanFilter.value!!.apply {
            filterJson.put("nameOrAddr", nameOrAddr)
            try {
                // Keeps the uuid only if it parses as a hex Long: "180D" parses to 6157 and is
                // stored, while "18-0D" or an empty string throws and is stored as "".
                uuid.toLong(16)
                filterJson.put("uuid", uuid)
            } catch (e: Exception) {
                filterJson.put("uuid", "")
            }
            filterJson.put("onlyBle", onlyBle)
            filterJson.put("onlyFavor", onlyFavor)
            filterJson.put("rssi", rssi)
            filterJson.put("onlyNameNonnull", onlyNameNonnull)
        }
        MMKV.defaultMMKV().encode("scan_filter", filterJson.toString())
    }

    private fun updateActiveDevice(device: BleDevice) {
        val list = ArrayList(activeDevices.value!!)
        // Replaces a device equal to the incoming one at its index, else appends; a new list is
        // published in both cases.
        val index = list.indexOf(device)
        if (index >= 0) {
            list[index] = device
        } else {
            list.add(device)
        }
        activeDevices.value = list
    }

    private fun updateScanConfig() {
        loadScanFilter()
        val config = EasyBLE.getInstance().scanConfiguration
        scanFilter.value?.apply {
            // Same hex check as saveScanFilter; a valid value becomes a single service UUID filter
            // built with Utils.generateFromBaseUuid, any other value removes all filters.
            val uuidLong = try {
                uuid.toLong(16)
            } catch (e: Exception) {
                null
            }
            if (uuidLong != null) {
                val filter = android.bluetooth.le.ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(Utils.generateFromBaseUuid(uuidLong))).build()
                config.filters = listOf(filter)
            } else {
                config.filters = null
            }
        }
        config.isAcceptSysConnectedDevice = true
        // The stored period is in seconds, default 12, giving 12000 ms; a value of 0 or below
        // gives Int.MAX_VALUE instead.
        val scanPeriod = MMKV.defaultMMKV().decodeInt("scan_period", 12) * 1000
        config.scanPeriodMillis = if (scanPeriod <= 0) Int.MAX_VALUE else scanPeriod
        config.scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
    }

}
