/*
 * Runs BLE scans for a device list screen and publishes their progress through LiveData. onCreate
 * applies the stored scan settings and registers the listener. startScan or rescan stop any
 * running scan, post a clear-list event and start a new scan 200 ms later on a main-looper
 * handler. Results for devices with no EasyBLE connection are batched and published at most every
 * 700 ms, and the rest are flushed when the scan stops. With cyclic scanning set, that stop also
 * schedules a new scan 2 s later, while onDestroy unregisters the listener, drops pending posts
 * and stops the scan.
 */
package cn.wandersnail.bleutility.ui.lite;

import android.app.Activity;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.wandersnail.ble.Device;
import cn.wandersnail.ble.EasyBLE;
import cn.wandersnail.ble.ScanConfiguration;
import cn.wandersnail.ble.callback.ScanListener;
import cn.wandersnail.bleutility.MyApplication;
import cn.wandersnail.bleutility.entity.BleDevice;
import cn.wandersnail.bleutility.ui.standard.Event;
import cn.wandersnail.commons.util.ToastUtils;
import cn.wandersnail.internal.uicommon.BaseViewModel;
import kotlin.Unit;

/**
 * Scan state of the lite scan screen, shaped like ui.home.ScanDeviceViewModel without filters or
 * favourites. Its getters are read both as properties and as calls, hence Java.
 */
public class LiteScanDevViewModel extends BaseViewModel {
    /**
     * Runs the delayed starts on the main thread, where the LiveData.setValue in doStartScan is
     * allowed; onDestroy removes every callback on it, so neither a pending start nor a cyclic
     * restart fires after the screen is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Devices found since the last publish; the contains check stops duplicates only within one
     * batch, so after a flush clears it a device seen again is added again.
     */
    private final ArrayList<BleDevice> foundDevices = new ArrayList<>();
    /**
     * Starts at 0, so the first result is published at once and later ones wait for the 700 ms
     * window.
     */
    private long lastUpdateFoundDevicesTime;
    /**
     * Set by the screen when the user declines to turn Bluetooth on; startScan then stops asking,
     * and only rescan clears it.
     */
    private boolean refuseEnableBt;
    /**
     * Held weakly so the view model keeps no finished activity alive; once it has been collected,
     * doStartScan falls back to the plain startScan.
     */
    private WeakReference<Activity> weakActivity;
    private final MutableLiveData<Event<Unit>> availableDeviceChangeEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Unit>> clearScannedListEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Unit>> lackLocationServiceEvent = new MutableLiveData<>();
    /**
     * Each event carries a copy of the batch, so the clear that follows a publish does not empty
     * the list observers received.
     */
    private final MutableLiveData<Event<List<BleDevice>>> onDeviceDiscoverEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Unit>> onScanErrorEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<Unit>> requestEnableBluetoothEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> scanning = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showMissPermission = new MutableLiveData<>(false);
    /**
     * Addresses whose notifications were limited, kept while the scan screen lives.
     */
    private final Set<String> notifyLimitDeviceMap = new HashSet<>();

    /**
     * Registered in onCreate and removed in onDestroy; its setValue calls need the main thread.
     */
    private final ScanListener scanListener = new ScanListener() {
        @Override
        public void onScanStart() {
            scanning.setValue(true);
            // A scan that starts hides the missing-permission hint raised by an earlier error.
            showMissPermission.setValue(false);
        }

        @Override
        public void onScanStop() {
            scanning.setValue(false);
            // Flushes what the throttle below still holds.
            onDeviceDiscoverEvent.setValue(new Event<>(new ArrayList<>(foundDevices)));
            foundDevices.clear();
            // With the cyclic_scan setting on, each stop reported here, including the one at the
            // end of the scan period, schedules another full start 2 s later.
            if (MyApplication.getInstance().getMMKV().decodeBool("cyclic_scan")) {
                handler.postDelayed(() -> doStartScan(), 2000);
            }
        }

        @Override
        public void onScanResult(Device device, boolean isConnectedBySys) {
            // Devices EasyBLE already holds a connection for are left out of the list.
            if (EasyBLE.getInstance().getConnection(device) == null) {
                if (!foundDevices.contains(device)) {
                    foundDevices.add((BleDevice) device);
                }
                // Found devices are handed on at most once per 700 ms.
                if (System.currentTimeMillis() - lastUpdateFoundDevicesTime >= 700) {
                    // The window counts from the last publish, not from the first held result;
                    // example: a publish at 0 ms, then results at 300 and 800 ms, so the 300 ms
                    // one is held and the 800 ms one publishes both.
                    lastUpdateFoundDevicesTime = System.currentTimeMillis();
                    onDeviceDiscoverEvent.setValue(new Event<>(new ArrayList<>(foundDevices)));
                    foundDevices.clear();
                }
            }
        }

        @Override
        public void onScanError(int errorCode, String errorMsg) {
            scanning.setValue(false);
            // Codes 0, 3 and 4 all show the missing-permission hint, 1 asks for location service,
            // 5 asks to enable Bluetooth, 6 only shows a toast, and any other code posts the
            // generic error event.
            if (errorCode == 0 || errorCode == 3 || errorCode == 4) {
                showMissPermission.setValue(true);
            } else if (errorCode == 1) {
                lackLocationServiceEvent.setValue(new Event<>(Unit.INSTANCE));
            } else if (errorCode == 5) {
                requestEnableBluetoothEvent.setValue(new Event<>(Unit.INSTANCE));
            } else if (errorCode == 6) {
                ToastUtils.showShort("搜索器未准备好，请稍后重试");
            } else {
                onScanErrorEvent.setValue(new Event<>(Unit.INSTANCE));
            }
        }
    };

    /**
     * Stops quietly first so a running scan ends before the list is cleared, and the 200 ms delay
     * keeps the stop and the new start apart.
     */
    private void doStartScan() {
        EasyBLE.getInstance().stopScanQuietly();
        clearScannedListEvent.setValue(new Event<>(Unit.INSTANCE));
        handler.postDelayed(() -> {
            Activity activity = weakActivity == null ? null : weakActivity.get();
            if (activity != null) {
                EasyBLE.getInstance().startScan(activity);
            } else {
                EasyBLE.getInstance().startScan();
            }
        }, 200);
    }

    /**
     * Called from onCreate and rescan, so a changed scan_period takes effect on the next rescan,
     * while startScan reuses what was set last.
     */
    private void updateScanConfig() {
        ScanConfiguration configuration = EasyBLE.getInstance().getScanConfiguration();
        configuration.setAcceptSysConnectedDevice(true);
        // Seconds in the settings; zero or less scans without a time limit.
        int scanPeriod = MyApplication.getInstance().getMMKV().decodeInt("scan_period", 12) * 1000;
        // Example: the default 12 gives 12000 ms, and 0 or any negative value gives
        // Integer.MAX_VALUE.
        configuration.setScanPeriodMillis(scanPeriod <= 0 ? Integer.MAX_VALUE : scanPeriod);
        // Low-latency mode is set on every update, replacing any scan settings set before.
        configuration.setScanSettings(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build());
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        updateScanConfig();
        EasyBLE.getInstance().addScanListener(scanListener);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EasyBLE.getInstance().removeScanListener(scanListener);
        // Drops the 200 ms start and any cyclic restart still queued before the scan is stopped.
        handler.removeCallbacksAndMessages(null);
        stopScan();
    }

    /**
     * @param manual the lite list keeps no favourites to connect, so a manual scan acts as any other
     */
    public void rescan(boolean manual) {
        // Unlike startScan, this reloads the settings, clears an earlier refusal and asks again to
        // enable Bluetooth when it is off; nothing happens while EasyBLE is not initialized.
        updateScanConfig();
        if (EasyBLE.getInstance().isInitialized()) {
            refuseEnableBt = false;
            if (EasyBLE.getInstance().isBluetoothOn()) {
                doStartScan();
            } else {
                requestEnableBluetoothEvent.setValue(new Event<>(Unit.INSTANCE));
            }
        }
    }

    /**
     * Reuses the configuration from the last onCreate or rescan; when Bluetooth is off it asks
     * only if the user has not refused.
     */
    public void startScan() {
        if (EasyBLE.getInstance().isInitialized()) {
            if (EasyBLE.getInstance().isBluetoothOn()) {
                doStartScan();
            } else if (!refuseEnableBt) {
                requestEnableBluetoothEvent.setValue(new Event<>(Unit.INSTANCE));
            }
        }
    }

    public void stopScan() {
        if (EasyBLE.getInstance().isInitialized()) {
            EasyBLE.getInstance().stopScan();
        }
    }

    public void setRefuseEnableBt(boolean refuseEnableBt) {
        this.refuseEnableBt = refuseEnableBt;
    }

    public void setWeakActivity(WeakReference<Activity> weakActivity) {
        this.weakActivity = weakActivity;
    }

    public MutableLiveData<Event<Unit>> getAvailableDeviceChangeEvent() {
        return availableDeviceChangeEvent;
    }

    public MutableLiveData<Event<Unit>> getClearScannedListEvent() {
        return clearScannedListEvent;
    }

    public MutableLiveData<Event<Unit>> getLackLocationServiceEvent() {
        return lackLocationServiceEvent;
    }

    public MutableLiveData<Event<List<BleDevice>>> getOnDeviceDiscoverEvent() {
        return onDeviceDiscoverEvent;
    }

    public MutableLiveData<Event<Unit>> getOnScanErrorEvent() {
        return onScanErrorEvent;
    }

    public MutableLiveData<Event<Unit>> getRequestEnableBluetoothEvent() {
        return requestEnableBluetoothEvent;
    }

    public MutableLiveData<Boolean> getScanning() {
        return scanning;
    }

    public MutableLiveData<Boolean> getShowMissPermission() {
        return showMissPermission;
    }

    /**
     * The set itself is returned, so callers add and remove addresses in place.
     */
    public Set<String> getNotifyLimitDeviceMap() {
        return notifyLimitDeviceMap;
    }
}
