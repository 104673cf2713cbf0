/*
 * Drives Bluetooth LE scanning through the EasyBLE singleton and publishes the results and state
 * changes to the UI as LiveData events. onCreate loads the saved scan filter, configures EasyBLE
 * and registers scanListener. Results are collected in a buffer that is published at most every
 * 700 ms and flushed once more when a scan stops. The filter is stored as JSON in MMKV, so
 * updateScanFilter saves it before rescan reloads it. The manual flag, set by rescan and cleared
 * on every scan stop, decides whether a scanned favorite device gets connected.
 */
package cn.wandersnail.bleutility.ui.home

import android.app.Activity
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.ScanConfiguration
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.DevFindEvent
import cn.wandersnail.bleutility.entity.ScanFilter
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.entity.Event
import cn.wandersnail.internal.uicommon.BaseViewModel

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ScanDeviceViewModel : BaseViewModel() {
    /**
     * Backs addFavorite and deleteFavor; favorDevices is loaded from it once, when the view model
     * is built.
     */
    private val favorDevDataSource: FavorDeviceDataSource =
        DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)
    /**
     * Holds the devices found since the last publish and is cleared after each one, so duplicates
     * are dropped only within one batch.
     */
    private val foundDevices = ArrayList<BleDevice>()
    private val handler = Handler(Looper.getMainLooper())
    private var lastUpdateFoundDevicesTime = 0L

    /**
     * 是否为手动扫描，手动扫描时扫描到收藏的设备会自动连接
     */
    private var manual = false
    /**
     * startScan does not ask to enable Bluetooth while this is true; rescan resets it to false.
     */
    var refuseEnableBt = false
    val availableDeviceChangeEvent = MutableLiveData<Event<Unit>>() //可用设备变化事件
    val clearScannedListEvent = MutableLiveData<Event<Unit>>() //清空扫描列表事件
    val favorDevices = favorDevDataSource.loadAll()
    val lackLocationServiceEvent = MutableLiveData<Event<Unit>>()
    val noNetEvent = MutableLiveData<Event<Unit>>()
    val onDeviceDiscoverEvent = MutableLiveData<Event<List<BleDevice>>>()
    val onScanErrorEvent = MutableLiveData<Event<Unit>>()
    val requestEnableBluetoothEvent = MutableLiveData<Event<Unit>>()
    val scanning = MutableLiveData(false)
    val scanFilter = MutableLiveData(ScanFilter())
    val showMissPermission = MutableLiveData(false)

    /**
     * When it still holds an activity, scanning is started with that activity, otherwise without
     * one.
     */
    var weakActivity: WeakReference<Activity>? = null

    private val scanListener: ScanListener = object : ScanListener {
        override fun onScanError(errorCode: Int, errorMsg: String) {
            // Scanning is marked stopped for every error code before the case-specific event is
            // sent.
            scanning.value = false
            when (errorCode) {
                0, 3, 4 -> { // 缺少权限
                    showMissPermission.value = true
                }

                1 -> { // 位置服务未开启
                    lackLocationServiceEvent.setValue(Event(Unit))
                }

                6 -> { // 搜索器未准备好
                    ToastUtils.showShort("搜索器未准备好，请稍后重试")
                }

                5 -> { // 蓝牙未开启
                    requestEnableBluetoothEvent.setValue(Event(Unit))
                }

                else -> {
                    onScanErrorEvent.setValue(Event(Unit))
                }
            }
        }

        override fun onScanResult(device: Device, isConnectedDevice: Boolean) {
            // Every result is posted on the EventBus, including already connected devices; only
            // unconnected ones are buffered, and the cast assumes they are BleDevice instances.
            EventBus.getDefault().post(DevFindEvent(device))
            if (EasyBLE.getInstance().getConnection(device) == null) {
                if (!foundDevices.contains(device as BleDevice)) {
                    foundDevices.add(device)
                }
                // Example: with the last publish at 0, a result at 300 ms is only buffered, and a
                // result at 800 ms publishes both buffered devices and restarts the window at 800
                // ms.
                if (System.currentTimeMillis() - lastUpdateFoundDevicesTime >= 700) {
                    lastUpdateFoundDevicesTime = System.currentTimeMillis()
                    onDeviceDiscoverEvent.setValue(Event(foundDevices.toList()))
                    foundDevices.clear()
                }
            }
        }

        override fun onScanStart() {
            // LiveData notifies observers on every set, even with the same value, so the value is
            // written only when it changes.
            if (scanning.value == false) {
                scanning.value = true
            }
            showMissPermission.value = false
        }

        override fun onScanStop() {
            if (scanning.value == true) {
                scanning.value = false
            }
            // Auto-connecting favorites therefore applies only to the scan started by a manual
            // rescan.
            manual = false
            // Flushes whatever the 700 ms throttle held back; the list may be empty.
            onDeviceDiscoverEvent.value = Event(foundDevices.toList())
            foundDevices.clear()
            if (MyApplication.instance.getMMKV().decodeBool("cyclic_scan")) {
                // Restarts scanning 2 s after each stop while cyclic_scan is on; onDestroy removes
                // this pending callback.
                handler.postDelayed({ doStartScan() }, 2000)
            }
        }
    }

    /**
     * Stops any running scan quietly, clears the shown list, then starts the new scan 200 ms
     * later. If startScan throws, the exception is swallowed and scanning stays false.
     */
    private fun doStartScan() {
        if (!MyApplication.instance.standardNoNetworkChecker.isNetworkAvailable() && MyApplication.instance.canShowAd()) {
            //没网络不让使用
            noNetEvent.setValue(Event(Unit))
        } else {
            EasyBLE.getInstance().stopScanQuietly()
            clearScannedListEvent.setValue(Event(Unit))
            handler.postDelayed({
                try {
                    val activity = weakActivity?.get()
                    if (activity != null) {
                        EasyBLE.getInstance().startScan(activity)
                    } else {
                        EasyBLE.getInstance().startScan()
                    }
                } catch (e: Exception) {
                }
            }, 200)
        }
    }

    /**
     * Replaces scanFilter only when a saved filter exists; missing keys fall back to empty
     * strings, false and an rssi of -100.
     */
    private fun loadScanFilter() {
        val s = MyApplication.instance.getMMKV().decodeString("scan_filter")
        if (s != null) {
            val json = JSONObject(s)
            val filter = ScanFilter()
            filter.nameOrAddr = json.optString("nameOrAddr", "")
            filter.uuid = json.optString("uuid", "")
            filter.onlyBle = json.optBoolean("onlyBle")
            filter.onlyFavor = json.optBoolean("onlyFavor")
            filter.onlyNameNonnull = json.optBoolean("onlyNameNonnull")
            filter.rssi = json.optInt("rssi", -100)
            scanFilter.value = filter
        }
    }

    /**
     * Requires scanFilter to hold a value. The uuid is saved only if it parses as hexadecimal, so
     * "180D" is kept and "abcz" is stored as an empty string.
     */
    private fun saveScanFilter() {
        val json = JSONObject()
        val filter = scanFilter.value!!
        json.put("nameOrAddr", filter.nameOrAddr)
        try {
            filter.uuid.toLong(16)
            json.put("uuid", filter.uuid)
        } catch (e: Exception) {
            json.put("uuid", "")
        }
        json.put("onlyBle", filter.onlyBle)
        json.put("onlyFavor", filter.onlyFavor)
        json.put("rssi", filter.rssi)
        json.put("onlyNameNonnull", filter.onlyNameNonnull)
        MyApplication.instance.getMMKV().encode("scan_filter", json.toString())
    }

    private fun updateScanConfig() {
        // This reloads the saved filter, so unsaved in-memory edits to scanFilter are replaced
        // here.
        loadScanFilter() //加载扫描配置
        val configuration: ScanConfiguration = EasyBLE.getInstance().scanConfiguration
        var uuid: Long? = null
        try {
            uuid = scanFilter.value!!.uuid.toLong(16)
        } catch (ignored: Exception) {
        }
        // An empty or non-hex uuid leaves uuid null and clears the filters; otherwise one
        // service-UUID filter is built from the parsed value.
        configuration.setFilters(if (uuid == null) null else listOf(android.bluetooth.le.ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(Utils.generateFromBaseUuid(uuid))).build()))
        // 开启接受系统连接的设备
        configuration.setAcceptSysConnectedDevice(true)
        // scan_period is in seconds (default 12, giving 12000 ms); 0 or a negative value makes the
        // period Int.MAX_VALUE.
        var scanPeriod = MyApplication.instance.getMMKV().decodeInt("scan_period", 12) * 1000
        if (scanPeriod <= 0) {
            scanPeriod = Int.MAX_VALUE
        }
        configuration.setScanPeriodMillis(scanPeriod)
        configuration.setScanSettings(ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build())
    }

    fun addFavorite(favorDevice: FavorDevice) {
        favorDevDataSource.insert(favorDevice)
    }

    fun deleteFavor(address: String) {
        favorDevDataSource.delete(address)
    }

    /**
     * Linear search by address; returns null when the favorites have not loaded yet or none match.
     */
    fun getFavorDevice(address: String): FavorDevice? {
        val list = favorDevices.value ?: return null

        for (item in list) {
            if (address == item.addr) {
                return item
            }
        }
        return null
    }

    override fun onCreate(owner: LifecycleOwner) {
        updateScanConfig()
        EasyBLE.getInstance().addScanListener(scanListener)
    }

    /**
     * The listener and pending callbacks are removed before stopScan, so this stop cannot schedule
     * a cyclic restart.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        EasyBLE.getInstance().removeScanListener(scanListener)
        handler.removeCallbacksAndMessages(null)
        stopScan()
    }

    /**
     * Returns true only during a manual scan, after starting a connection for that address's page.
     */
    fun onFavorDeviceIsScanned(device: BleDevice): Boolean =
        if (manual) {
            val page = MyApplication.instance.getPage(device.address)
            page.device = device
            page.connect()
            true
        } else false

    /**
     * 重新搜索扫描设备
     * @param manual 是否手动扫描
     */
    fun rescan(manual: Boolean) {
        // Unlike startScan, this clears refuseEnableBt, so an explicit rescan asks to enable
        // Bluetooth again; it does nothing if EasyBLE is not initialized.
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

    fun startScan() {
        if (EasyBLE.getInstance().isInitialized) {
            if (EasyBLE.getInstance().isBluetoothOn) {
                doStartScan()
            } else if (!refuseEnableBt) { //还没操作蓝牙弹窗时
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    fun stopScan() {
        if (EasyBLE.getInstance().isInitialized) {
            EasyBLE.getInstance().stopScan()
        }
    }

    /**
     * The save must come first, because rescan calls updateScanConfig, which reloads the filter
     * from storage.
     */
    fun updateScanFilter() {
        saveScanFilter()
        rescan(false)
    }
}
