// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): scanning, connections and event delivery over android.bluetooth.
package cn.wandersnail.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wandersnail.ble.callback.ScanListener;
import cn.wandersnail.ble.util.Logger;

public class EasyBLE {
    private static volatile EasyBLE instance;

    interface Call {
        void on(EventObserver observer);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Logger logger;
    private final DeviceCreator deviceCreator;
    private final ScanConfiguration scanConfiguration;
    private final List<EventObserver> observers = new CopyOnWriteArrayList<>();
    private final List<ScanListener> scanListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Connection> connections = Collections.synchronizedMap(new LinkedHashMap<>());
    Context context;
    private BluetoothManager manager;
    private BluetoothAdapter adapter;
    private boolean scanning;
    private final Runnable scanTimeout = this::stopScan;

    private EasyBLE(Builder builder) {
        logger = builder.logger;
        deviceCreator = builder.deviceCreator;
        scanConfiguration = builder.scanConfiguration;
    }

    public static EasyBLE getInstance() {
        synchronized (EasyBLE.class) {
            if (instance == null) instance = new EasyBLE(new Builder());
            return instance;
        }
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Logger logger;
        private DeviceCreator deviceCreator;
        private ScanConfiguration scanConfiguration = new ScanConfiguration();

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setDeviceCreator(DeviceCreator deviceCreator) {
            this.deviceCreator = deviceCreator;
            return this;
        }

        public Builder setScanConfiguration(ScanConfiguration scanConfiguration) {
            this.scanConfiguration = scanConfiguration;
            return this;
        }

        /** Makes the instance getInstance() returns, unless one exists already. */
        public EasyBLE build() {
            synchronized (EasyBLE.class) {
                if (instance == null) instance = new EasyBLE(this);
                return instance;
            }
        }
    }

    /**
     * This stub only fetches the adapter and registers no receiver for adapter on/off broadcasts,
     * so observers never hear of adapter state changes, unlike EasyBLE, which watches those
     * broadcasts and tells its observers.
     */
    public synchronized void initialize(Application application) {
        if (context != null) return;
        context = application;
        manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isInitialized() {
        return context != null && adapter != null;
    }

    @Nullable
    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    public boolean isBluetoothOn() {
        return adapter != null && adapter.isEnabled();
    }

    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public void setLogEnabled(boolean enabled) {
        if (logger != null) logger.setEnabled(enabled);
    }

    void log(int level, int type, String msg) {
        if (logger != null && logger.isEnabled()) logger.log(level, type, msg);
    }

    public void registerObserver(EventObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void unregisterObserver(EventObserver observer) {
        observers.remove(observer);
    }

    public void addScanListener(ScanListener listener) {
        if (!scanListeners.contains(listener)) scanListeners.add(listener);
    }

    public void removeScanListener(ScanListener listener) {
        scanListeners.remove(listener);
    }

    /** Calls every observer, and the connection's own one, on the main thread (so RunOn(MAIN) always holds). */
    void notifyObservers(Connection connection, Call call) {
        onMain(() -> {
            for (EventObserver o : observers) call.on(o);
            if (connection.observer != null) call.on(connection.observer);
        });
    }

    // ---------------- scanning ----------------

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void scanError(int code, String msg) {
        log(Log.ERROR, 1, "scan error! [code: " + code + ", msg: " + msg + "]");
        for (ScanListener l : scanListeners) l.onScanError(code, msg);
    }

    public void startScan() {
        if (!isInitialized() || scanning) return;
        if (!adapter.isEnabled()) {
            scanError(5, "Bluetooth is off");
            return;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if (!granted(Manifest.permission.BLUETOOTH_SCAN)) {
                scanError(3, "BLUETOOTH_SCAN not granted");
                return;
            }
            if (!granted(Manifest.permission.BLUETOOTH_CONNECT)) {
                scanError(4, "BLUETOOTH_CONNECT not granted");
                return;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                scanError(0, "location permission not granted");
                return;
            }
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                scanError(1, "location service off");
                return;
            }
        }
        ScannerType type = scanConfiguration.getScannerType();
        boolean started;
        if (type == ScannerType.CLASSIC) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(classicReceiver, filter);
            started = adapter.startDiscovery();
            if (!started) context.unregisterReceiver(classicReceiver);
        } else if (type == ScannerType.LEGACY) {
            started = adapter.startLeScan(legacyCallback);
        } else {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                scanError(6, "scanner not ready");
                return;
            }
            ScanSettings settings = scanConfiguration.getScanSettings();
            scanner.startScan(scanConfiguration.getFilters(), settings == null ? new ScanSettings.Builder().build() : settings, leCallback);
            started = true;
        }
        if (!started) {
            scanError(2, "scan not started");
            return;
        }
        scanning = true;
        log(Log.DEBUG, 1, "scan start! [type: " + type + "]");
        for (ScanListener l : scanListeners) l.onScanStart();
        mainHandler.postDelayed(scanTimeout, scanConfiguration.getScanPeriodMillis());
        if (scanConfiguration.isAcceptSysConnectedDevice()) {
            for (BluetoothDevice d : manager.getConnectedDevices(BluetoothProfile.GATT)) found(d, null, 0, null, true);
        }
    }

    /** The context is not needed here: permissions are checked on the application context. */
    public void startScan(Context context) {
        startScan();
    }

    public void stopScan() {
        stopScan(true);
    }

    /** Stops without telling the scan listeners. */
    public void stopScanQuietly() {
        stopScan(false);
    }

    private void stopScan(boolean notify) {
        if (!scanning) return;
        scanning = false;
        mainHandler.removeCallbacks(scanTimeout);
        try {
            ScannerType type = scanConfiguration.getScannerType();
            if (type == ScannerType.CLASSIC) {
                context.unregisterReceiver(classicReceiver);
                adapter.cancelDiscovery();
            } else if (type == ScannerType.LEGACY) {
                adapter.stopLeScan(legacyCallback);
            } else if (adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(leCallback);
            }
        } catch (RuntimeException e) { // Bluetooth turned off meanwhile
            log(Log.WARN, 1, "stop scan: " + e);
        }
        log(Log.DEBUG, 1, "scan stop!");
        if (notify) for (ScanListener l : scanListeners) l.onScanStop();
    }

    private void found(BluetoothDevice origin, ScanResult result, int rssi, byte[] scanRecord, boolean connectedBySys) {
        if (!scanning) return;
        Device device = deviceCreator == null ? new Device(origin) : deviceCreator.create(origin, result);
        device.setRssi(rssi);
        device.scanRecord = scanRecord;
        device.scanResult = result;
        if (result != null && result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
            device.setName(result.getScanRecord().getDeviceName());
        }
        if (result != null && Build.VERSION.SDK_INT >= 26) device.connectable = result.isConnectable();
        log(Log.DEBUG, 1, "found device! [name: " + device.getName() + ", addr: " + device.getAddress() + "]");
        for (ScanListener l : scanListeners) l.onScanResult(device, connectedBySys);
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onMain(() -> found(result.getDevice(), result, result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), false));
        }

        @Override
        public void onScanFailed(int errorCode) {
            onMain(() -> {
                stopScan();
                scanError(2, "scan failed, code " + errorCode);
            });
        }
    };

    private final BluetoothAdapter.LeScanCallback legacyCallback =
            (device, rssi, scanRecord) -> onMain(() -> found(device, null, rssi, scanRecord, false));

    private final BroadcastReceiver classicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                stopScan();
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) found(device, null, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0), null, false);
        }
    };

    // ---------------- connections ----------------

    /** Connects, or reconnects the device's existing connection; null before initialize(). */
    @Nullable
    public Connection connect(Device device, ConnectionConfiguration configuration, EventObserver observer) {
        if (!isInitialized()) return null;
        if (configuration == null) configuration = new ConnectionConfiguration();
        Connection connection = connections.get(device.getAddress());
        if (connection == null) {
            connection = new Connection(this, device, configuration, observer);
            connections.put(device.getAddress(), connection);
        }
        connection.config = configuration;
        connection.connect();
        return connection;
    }

    @Nullable
    public Connection getConnection(@Nullable Device device) {
        return device == null ? null : connections.get(device.getAddress());
    }

    public List<Connection> getConnections() {
        synchronized (connections) {
            return new ArrayList<>(connections.values());
        }
    }

    public void disconnectConnection(Device device) {
        Connection connection = getConnection(device);
        if (connection != null) connection.disconnect();
    }

    public void releaseConnection(@Nullable Device device) {
        Connection connection = device == null ? null : connections.remove(device.getAddress());
        if (connection != null) connection.release();
    }

    public void releaseAllConnections() {
        for (Connection connection : getConnections()) releaseConnection(connection.getDevice());
    }

    /** Stops everything; the next getInstance() or build() makes a fresh instance. */
    public void destroy() {
        synchronized (EasyBLE.class) {
            if (instance == this) instance = null;
        }
        stopScanQuietly();
        releaseAllConnections();
        observers.clear();
        scanListeners.clear();
    }
}
