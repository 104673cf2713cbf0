/*
 * Runs BLE scanning for a device list screen and exposes the results as LiveData: scan state,
 * batches of found devices, active (connected or connecting) devices, favorites and one-shot UI
 * events. Scan options come from a filter saved as JSON in MMKV under "scan_filter", which is
 * applied to the shared EasyBLE scan configuration before scans start. onCreate must run first so
 * the configuration, scan listener and connection observer are in place; onDestroy removes them,
 * releases all connections and drops pending handler posts. Found devices collect in a buffer that
 * is emitted at most every 700 ms and once more when a scan stops.
 */
package cn.wandersnail.bleutility.ui.home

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
import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.entity.Event
import cn.wandersnail.internal.uicommon.BaseViewModel

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@Deprecated("废弃")
class DevicesViewModel : BaseViewModel(), EventObserver {
    // 当前激活（已连接和连接中）的设备
    val activeDevices = MutableLiveData(listOf<BleDevice>())
    val scanning = MutableLiveData(false)
    val noNetEvent = MutableLiveData<Event<Unit>>()
    /**
     * Each event carries a copy of the buffer, so clearing foundDevices afterwards does not change
     * a list that observers already received.
     */
    val onDeviceDiscoverEvent = MutableLiveData<Event<List<BleDevice>>>()
    val requestEnableBluetoothEvent = MutableLiveData<Event<Unit>>()
    val lackLocationServiceEvent = MutableLiveData<Event<Unit>>()
    val suggestRebootBluetoothEvent = MutableLiveData<Event<Unit>>()
    private val favorDevDataSource: FavorDeviceDataSource = DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)
    val favorDevices: LiveData<List<FavorDevice>> = favorDevDataSource.loadAll()
    val scanFilter = MutableLiveData(ScanFilter())
    /**
     * Delayed scan starts are posted to the main looper, so the LiveData value writes they trigger
     * stay on the main thread as LiveData requires.
     */
    private val handler = Handler(Looper.getMainLooper())
    val clearScannedListEvent = MutableLiveData<Event<Unit>>()
    val availableDeviceChangeEvent = MutableLiveData<Event<Unit>>()
    /**
     * Computed once at construction: true only if a last connected device was saved and Bluetooth
     * was on at that moment; later it is only ever set to true, on a new connection.
     */
    val quickConnectEnabled = MutableLiveData(
        MyApplication.instance.mmkv.decodeString("last_connected_dev") != null && EasyBLE.getInstance().isBluetoothOn
    )
    /**
     * Buffer of devices found since the last emission; onScanResult and onScanStop empty it after
     * each emission.
     */
    private val foundDevices = ArrayList<BleDevice>()

    /**
     * 是否手动触发
     */
    private var manual = false

    /**
     * 上次更新发现的设备的时间
     */
    private var lastUpdateFoundDevicesTime = 0L

    /**
     * 是否拒绝了启用蓝牙
     */
    var refuseEnableBt = false
    val showLoginPrompt = MutableLiveData(false)
    val loginPromptText = MutableLiveData("开通VIP去广告")
    /**
     * Set to true for scan error codes 0, 3 and 4, and back to false whenever a scan starts.
     */
    val showMissPermission = MutableLiveData(false)

    private fun doStartScan() {
        // Scanning goes ahead when the network is available or ads cannot be shown; in every other
        // case only noNetEvent is raised and no scan starts.
        if (MyApplication.instance.standardNoNetworkChecker.isNetworkAvailable() || !MyApplication.instance.canShowAd()) {
            EasyBLE.getInstance().stopScanQuietly()
            clearScannedListEvent.value = Event(Unit)
            // The running scan is stopped and the list cleared first, then the new scan starts 200
            // ms later; any exception thrown by startScan is dropped here.
            handler.postDelayed({
                try {
                    EasyBLE.getInstance().startScan()
                } catch (ignored: Exception) {
                }
            }, 200)
        } else {
            noNetEvent.value = Event(Unit)
        }
    }

    /**
     * 连接状态变化时更新激活设备列表，在主线程回调
     */
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // The cast throws if EasyBLE reports a Device that is not a BleDevice.
        device as BleDevice
        // A released device leaves the active list and its page is removed; every other state,
        // connecting included, keeps or adds it to the list below.
        if (device.connectionState == ConnectionState.RELEASED) {
            removeActiveDevice(device)
            MyApplication.instance.removePage(device.address)
        } else {
            if (device.isConnected) {
                // If favorites have not loaded yet, alias and isFavor keep whatever values the
                // device already had.
                if (favorDevices.value != null) {
                    val fav = favorDevices.value!!.find { it.addr == device.address }
                    device.alias = fav?.alias
                    device.isFavor = fav != null
                }
                // Stored under the same key that quickConnectEnabled checks at startup.
                MyApplication.instance.mmkv.encode("last_connected_dev", MyApplication.gson.toJson(device))
                quickConnectEnabled.value = true
            }
            updateActiveDevice(device)
        }
    }

    /**
     * 加载扫描过滤配置
     */
    private fun loadScanFilter() {
        val json = MyApplication.instance.mmkv.decodeString("scan_filter")
        // With nothing stored, scanFilter keeps its current value.
        if (json != null) {
            val obj = JSONObject(json)
            val config = ScanFilter()
            config.nameOrAddr = obj.optString("nameOrAddr", "")
            config.uuid = obj.optString("uuid", "")
            config.onlyBle = obj.optBoolean("onlyBle")
            config.onlyFavor = obj.optBoolean("onlyFavor")
            config.onlyNameNonnull = obj.optBoolean("onlyNameNonnull")
            // Missing keys fall back to empty strings, false and an rssi of -100.
            config.rssi = obj.optInt("rssi", -100)
            scanFilter.value = config
        }
    }

    private fun removeActiveDevice(device: BleDevice) {
        // A copy is edited and reassigned so that observers get a new list instance, and they are
        // notified only when something was actually removed.
        val list = ArrayList(activeDevices.value!!)
        if (list.remove(device)) {
            activeDevices.value = list
        }
    }

    private fun saveScanFilter() {
        val obj = JSONObject()
        val config = scanFilter.value!!
        obj.put("nameOrAddr", config.nameOrAddr)
        try {
            // The uuid is saved only if it parses as a hexadecimal Long, so "180D" is kept, while
            // "xyz" or an empty string is saved as "".
            config.uuid.toLong(16)
            obj.put("uuid", config.uuid)
        } catch (e: Exception) {
            obj.put("uuid", "")
        }
        obj.put("onlyBle", config.onlyBle)
        obj.put("onlyFavor", config.onlyFavor)
        obj.put("rssi", config.rssi)
        obj.put("onlyNameNonnull", config.onlyNameNonnull)
        MyApplication.instance.mmkv.encode("scan_filter", obj.toString())
    }

    fun addFavorite(favorDevice: FavorDevice) {
        favorDevDataSource.insert(favorDevice)
    }

    fun deleteFavor(address: String) {
        favorDevDataSource.delete(address)
    }

    /**
     * Returns the first favorite whose addr matches, or null when none matches or the favorites
     * have not loaded.
     */
    fun getFavorDevice(address: String): FavorDevice? {
        if (favorDevices.value == null) {
            return null
        }
        favorDevices.value!!.forEach {
            if (address == it.addr) {
                return it
            }
        }
        return null
    }

    private fun updateActiveDevice(device: BleDevice) {
        val list = ArrayList(activeDevices.value!!)
        // An existing equal entry is replaced in place so the list order is kept; a new device
        // goes to the end.
        val indexOf = list.indexOf(device)
        if (indexOf >= 0) {
            list[indexOf] = device
        } else {
            list.add(device)
        }
        activeDevices.value = list
    }

    private fun updateScanConfig() {
        // Reloads the filter from storage, which replaces any unsaved changes in scanFilter; this
        // is why updateScanFilter saves before it rescans.
        loadScanFilter()
        val config = EasyBLE.getInstance().scanConfiguration
        var uuid: Long? = null
        try {
            // If the UUID fails to parse, uuid stays null and any service filter set on the
            // shared configuration earlier is cleared.
            uuid = scanFilter.value!!.uuid.toLong(16)
        } catch (ignored: Exception) {
        }
        if (uuid != null) {
            val list = ArrayList<android.bluetooth.le.ScanFilter>()
            //滤掉不应该出现的服务
            list.add(
                android.bluetooth.le.ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(Utils.generateFromBaseUuid(uuid)))
                    .build()
            )
            config.filters = list
        } else {
            config.filters = ArrayList<android.bluetooth.le.ScanFilter>()
        }
        //拿到由系统连接上的设备
        config.setAcceptSysConnectedDevice(true)
        // The stored period is in seconds and is turned into milliseconds here, so the default of
        // 12 gives 12000 ms.
        var scanPeriodMillis = MyApplication.instance.mmkv.decodeInt("scan_period", 12) * 1000
        // For example, a stored 30 gives 30000 ms, while a stored 0 or a negative value gives
        // Int.MAX_VALUE.
        if (scanPeriodMillis <= 0) {
            //不大于0表示扫描永远不停止
            scanPeriodMillis = Int.MAX_VALUE
        }
        config.scanPeriodMillis = scanPeriodMillis
        val settingsBuilder = ScanSettings.Builder()
        // Every scan uses low-latency mode, whatever the filter says.
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        config.scanSettings = settingsBuilder.build()
    }

    /**
     * 重新扫描
     * 在上层手动触发的扫描。[manual]为true，若扫描期间扫描到收藏设备会自动连接
     */
    fun rescan(manual: Boolean) {
        // The manual flag stays set until the next onScanStop clears it.
        this.manual = manual
        updateScanConfig()
        // When EasyBLE is not initialized, only the flag and the scan configuration change and no
        // scan or prompt happens.
        if (EasyBLE.getInstance().isInitialized) {
            // A rescan clears the refusal, so it asks again to enable Bluetooth, whereas startScan
            // stays silent once the user has refused.
            refuseEnableBt = false
            if (EasyBLE.getInstance().isBluetoothOn) {
                doStartScan()
            } else {
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    /**
     * 开始扫描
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

    /**
     * 停止扫描
     */
    fun stopScan() {
        if (EasyBLE.getInstance().isInitialized) {
            EasyBLE.getInstance().stopScan()
        }
    }

    /**
     * Every active device is reset first, so devices that were removed from favorites lose their
     * alias and flag.
     */
    fun updateActiveDeviceFavorState() {
        activeDevices.value!!.forEach {
            it.alias = null
            it.isFavor = false
        }
        if (favorDevices.value != null) {
            favorDevices.value!!.forEach { fd ->
                activeDevices.value!!.find { bd -> bd.address == fd.addr }?.let {
                    it.alias = fd.alias
                    it.isFavor = true
                }
            }
        }
        //手动触发更新
        activeDevices.value = activeDevices.value
    }

    fun updateScanFilter() {
        // The filter must be saved before rescanning, because updateScanConfig reloads it from
        // storage.
        saveScanFilter()
        rescan(false)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Registers the configuration, scan listener and connection observer that the scan methods
        // depend on; onDestroy undoes each of them.
        updateScanConfig()
        EasyBLE.getInstance().addScanListener(scanListener)
        EasyBLE.getInstance().registerObserver(this)
    }

    private val scanListener = object : ScanListener {
        override fun onScanStart() {
            // Only writes when the value changes, so observers are not notified again for the same
            // state.
            if (scanning.value == false) {
                scanning.value = true
            }
            showMissPermission.value = false
        }

        override fun onScanStop() {
            if (scanning.value == true) {
                scanning.value = false
            }
            manual = false
            // Whatever is left in the buffer is emitted when the scan stops, even if the last
            // emission was less than 700 ms ago.
            onDeviceDiscoverEvent.value = Event(ArrayList(foundDevices))
            foundDevices.clear()
            // With cyclic scanning on, a new scan starts 2 s later through doStartScan, which
            // checks the network again.
            if (MyApplication.instance.mmkv.decodeBool("cyclic_scan")) {
                handler.postDelayed({
                    doStartScan()
                }, 2000)
            }
        }

        override fun onScanError(errorCode: Int, errorMsg: String) {
            // Codes 0, 3 and 4 show the permission prompt, 5 asks to enable Bluetooth, 1 reports
            // missing location service and 6 shows a toast; any other code suggests restarting
            // Bluetooth.
            when (errorCode) {
                0 -> showMissPermission.setValue(true)
                //用户未许可扫描和连接权限
                3 -> showMissPermission.setValue(
                    true
                )
                4 -> showMissPermission.setValue(
                    true
                )
                5 -> requestEnableBluetoothEvent.setValue(
                    Event(Unit)
                )
                1 -> lackLocationServiceEvent.setValue(
                    Event(Unit)
                )
                6 -> ToastUtils.showShort("搜索器未准备好，请稍后重试")
                else -> suggestRebootBluetoothEvent.setValue(Event(Unit))
            }
        }

        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            // Every result is posted to EventBus, including devices that already have a connection
            // and are skipped below.
            EventBus.getDefault().post(DevFindEvent(device))
            if (EasyBLE.getInstance().getConnection(device) != null) {
                return
            }
            // The contains check relies on BleDevice equality to keep duplicates out of one batch.
            if (!foundDevices.contains(device as BleDevice)) {
                foundDevices.add(device)
            }
            // Throttles emissions: lastUpdateFoundDevicesTime starts at 0, so the first result is
            // emitted at once; after an emission at 1000 ms, results at 1300 and 1750 ms are sent
            // together at 1750 ms, because 750 is at least 700.
            if (System.currentTimeMillis() - lastUpdateFoundDevicesTime >= 700) {
                lastUpdateFoundDevicesTime = System.currentTimeMillis()
                onDeviceDiscoverEvent.value = Event(ArrayList(foundDevices))
                foundDevices.clear()
            }
        }
    }

    /**
     * 收藏设备列表里的设备找到回调
     * @return true，被处理了
     */
    fun onFavorDeviceIsScanned(device: BleDevice): Boolean {
        // Auto-connect happens only during a manual scan: the found device is set on the page for
        // its address and connect is called, and true tells the caller that the device was
        // handled.
        if (manual) {
            val page: DevPage = MyApplication.instance.getPage(device.getAddress())
            page.device = device
            page.connect()
            return true
        }
        return false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregisters from EasyBLE, releases every connection, removes the listener and cancels
        // pending delayed scan starts before stopping the current scan.
        EasyBLE.getInstance().unregisterObserver(this)
        EasyBLE.getInstance().releaseAllConnections()
        EasyBLE.getInstance().removeScanListener(scanListener)
        handler.removeCallbacksAndMessages(null)
        stopScan()
    }
}
