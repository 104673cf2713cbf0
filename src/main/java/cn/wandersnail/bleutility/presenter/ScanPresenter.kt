/*
 * Drives the BLE scan screen: it keeps a scan filter saved as JSON in MMKV and pushes it into the
 * EasyBLE scan configuration before each scan. It also passes scan results to the view in batches
 * and maps scan errors to view prompts. It can restart scans in a loop. initialize must run first,
 * since it loads the configuration and subscribes to favorites. onAttachView registers the
 * listener; rescan and startScan both start through doStartScan. onDetachView unregisters the
 * listener, cancels pending delayed starts and stops scanning.
 */
package cn.wandersnail.bleutility.presenter

import android.app.Activity
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.contract.ScanContract
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanFilter
import cn.wandersnail.bleutility.mvp.BasePresenter
import cn.wandersnail.bleutility.util.Utils
import org.json.JSONObject

class ScanPresenter(view: ScanContract.View, model: ScanContract.Model) : 
    BasePresenter<ScanContract.View, ScanContract.Model>(view, model), ScanContract.Presenter {
    /**
     * Mutated in place and never replaced, so getScanFilter always hands out this same instance.
     */
    private val filter = ScanFilter()
    private val favorDevices = ArrayList<FavorDevice>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Buffer between deliveries to the view; cleared after each delivery, so a device may reappear
     * in later batches.
     */
    private val foundDevices = ArrayList<BleDevice>()
    /**
     * Starts at 0, so the first result of a session is delivered at once.
     */
    private var lastUpdateTime = 0L
    private var activity: FragmentActivity? = null
    private var refuseEnableBt = false
    private val scanListener = object : ScanListener {
        override fun onScanStart() {
            scanning = true
            this@ScanPresenter.view?.invalidateMenu()
        }

        override fun onScanStop() {
            scanning = false
            manual = false
            // Flushes whatever arrived since the last throttled delivery so late devices are not
            // lost.
            this@ScanPresenter.view?.foundDevices(foundDevices)
            foundDevices.clear()
            this@ScanPresenter.view?.invalidateMenu()
            // With cyclic scanning on, each stop schedules a new scan 2 s later; onDetachView
            // removes that pending callback.
            if (MyApplication.getInstance().getMMKV().decodeBool("cyclic_scan")) {
                handler.postDelayed({ doStartScan() }, 2000L)
            }
        }

        override fun onScanError(code: Int, errorMsg: String) {
            // Code 0 asks for location permission, 1 prompts for location services, and any other
            // code suggests rebooting Bluetooth.
            when (code) {
                0 -> {
                    this@ScanPresenter.view?.requestLocationPermission()
                }
                1 -> {
                    this@ScanPresenter.view?.showLackLocationServicePrompt()
                }
                else -> {
                    this@ScanPresenter.view?.suggestRebootBluetooth()
                }
            }
        }

        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            // The cast assumes every reported Device is a BleDevice; duplicate detection within a
            // batch relies on BleDevice equality.
            if (!foundDevices.contains(device as BleDevice)) {
                foundDevices.add(device)
            }
            // Deliver results to the view at most every 700 ms
            if (System.currentTimeMillis() - lastUpdateTime >= 700L) {
                // Example: results 300 ms and 800 ms after the last delivery; the first is only
                // buffered, the second flushes both.
                lastUpdateTime = System.currentTimeMillis()
                this@ScanPresenter.view?.foundDevices(foundDevices)
                foundDevices.clear()
            }
        }

    }
    private var manual = false
    private var scanning = false

    override fun initialize(activity: FragmentActivity) {
        this.activity = activity
        updateScanConfig()
        // Favorites are replaced wholesale on each change; getFavorDevices returns this live list.
        model!!.subscribeDataChange(activity) {
            favorDevices.clear()
            favorDevices.addAll(it)
        }
    }

    override fun onAttachView() {
        EasyBLE.getInstance().addScanListener(scanListener)
    }

    override fun onDetachView() {
        EasyBLE.getInstance().removeScanListener(scanListener)
        // Drops the pending 200 ms start and the cyclic restart so no scan begins after detaching.
        handler.removeCallbacksAndMessages(null)
        stopScan()
        scanning = false
        view?.invalidateMenu()
    }

    override fun addFavorite(favorDevice: FavorDevice) {
        model!!.insertFavor(favorDevice)
    }

    override fun deleteFavor(address: String) {
        model!!.deleteFavor(address)
    }

    override fun getFavorDevices(): List<FavorDevice> {
        return favorDevices
    }

    override fun getScanFilter(): ScanFilter {
        return filter
    }

    override fun updateScanFilter(filter: ScanFilter) {
        this.filter.nameOrAddr = filter.nameOrAddr
        try {
            // Accepts the UUID only if it parses as hex into a Long, e.g. "180D" gives 6157; "xyz"
            // or an empty string is stored as "".
            filter.uuid.toLong(16)
            this.filter.uuid = filter.uuid
        } catch (e: Exception) {
            this.filter.uuid = ""
        }
        this.filter.onlyBle = filter.onlyBle
        this.filter.onlyFavor = filter.onlyFavor
        this.filter.rssi = filter.rssi
        this.filter.onlyNameNonnull = filter.onlyNameNonnull
        // Must be saved before rescanning because updateScanConfig reloads the filter from MMKV.
        saveScanFilter()
        rescan(false)
    }

    private fun loadScanFilter() {
        val json = MyApplication.getInstance().getMMKV().decodeString("scan_filter")
        // With nothing saved, the current filter values stay; a saved object without rssi yields
        // -100.
        if (json != null) {
            val jsonObj = JSONObject(json)
            filter.nameOrAddr = jsonObj.optString("nameOrAddr", "")
            filter.uuid = jsonObj.optString("uuid", "")
            filter.onlyBle = jsonObj.optBoolean("onlyBle")
            filter.onlyFavor = jsonObj.optBoolean("onlyFavor")
            filter.onlyNameNonnull = jsonObj.optBoolean("onlyNameNonnull")
            filter.rssi = jsonObj.optInt("rssi", -100)
        }
    }

    private fun saveScanFilter() {
        val jsonObj = JSONObject()
        jsonObj.put("nameOrAddr", filter.nameOrAddr)
        jsonObj.put("uuid", filter.uuid)
        jsonObj.put("onlyBle", filter.onlyBle)
        jsonObj.put("onlyFavor", filter.onlyFavor)
        jsonObj.put("rssi", filter.rssi)
        jsonObj.put("onlyNameNonnull", filter.onlyNameNonnull)
        MyApplication.getInstance().getMMKV().encode("scan_filter", jsonObj.toString())
    }

    private fun updateScanConfig() {
        // Overwrites the in-memory filter with the stored one each time.
        loadScanFilter()
        val scanConfiguration = EasyBLE.getInstance().scanConfiguration
        val uuid = try {
            filter.uuid.toLong(16)
        } catch (e: Exception) {
            null
        }
        // Only the UUID becomes a hardware filter, expanded by Utils.generateFromBaseUuid; name,
        // RSSI and the only* flags are not applied here.
        if (uuid != null) {
            scanConfiguration.setFilters(
                listOf(
                    android.bluetooth.le.ScanFilter.Builder().setServiceUuid(ParcelUuid(Utils.generateFromBaseUuid(uuid))).build()
                )
            )
        } else {
            scanConfiguration.setFilters(null)
        }
        scanConfiguration.setAcceptSysConnectedDevice(true)
        // scan_period is in seconds, default 12 giving 12000 ms; zero or negative becomes
        // Int.MAX_VALUE, so the scan does not time out in practice.
        val scanTime = MyApplication.getInstance().getMMKV().decodeInt("scan_period", 12) * 1000
        scanConfiguration.setScanPeriodMillis(if (scanTime <= 0) Int.MAX_VALUE else scanTime)
        scanConfiguration.setScanSettings(
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build()
        )
    }

    override fun isScanning(): Boolean {
        return scanning
    }

    override fun rescan(manual: Boolean) {
        // Reset to false in onScanStop.
        this.manual = manual
        updateScanConfig()
        if (EasyBLE.getInstance().isInitialized()) {
            // Unlike startScan, rescan clears any earlier refusal and asks to enable Bluetooth
            // again.
            refuseEnableBt = false
            if (EasyBLE.getInstance().isBluetoothOn) {
                doStartScan()
            } else {
                view?.requestEnableBluetooth()
            }
        }
    }

    override fun setRefuseEnableBluetooth(refuseEnableBt: Boolean) {
        this.refuseEnableBt = refuseEnableBt
    }

    private fun doStartScan() {
        // Stops any running scan without stop callbacks, clears the list, then waits 200 ms before
        // starting again.
        EasyBLE.getInstance().stopScanQuietly()
        view?.clearResultsList()
        view?.setEmptyLayoutVisible(true)
        handler.postDelayed({ 
            EasyBLE.getInstance().startScan()
        }, 200)
    }

    override fun startScan() {
        if (EasyBLE.getInstance().isInitialized()) {
            if (EasyBLE.getInstance().isBluetoothOn) {
                doStartScan()
            } else if (!refuseEnableBt) {
                view?.requestEnableBluetooth()
            }
        }
    }

    override fun stopScan() {
        if (EasyBLE.getInstance().isInitialized()) {
            EasyBLE.getInstance().stopScan()
        }
    }

    /**
     * Asks for a good rating at most once in 7 days until the user declines for good; the prompt
     * then closes the screen itself.
     */
    override fun handleBackPressed(activity: Activity): Boolean {
        val mmkv = MyApplication.getInstance().getMMKV()
        val view = view
        if (view != null && !mmkv.decodeBool("not_show_score_again") &&
            System.currentTimeMillis() - mmkv.decodeLong("last_show_score_prompt_time") > 604800000L) {
            mmkv.encode("last_show_score_prompt_time", System.currentTimeMillis())
            view.showBegFavourableCommentPrompt()
            return false
        }
        // true lets the caller handle Back normally.
        return true
    }
}
