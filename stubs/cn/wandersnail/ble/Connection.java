// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): a GATT connection to one device and its request queue.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

/** All state changes run on the main looper; GATT callbacks are posted there. */
public class Connection {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final EasyBLE ble;
    private final Device device;
    final EventObserver observer;
    ConnectionConfiguration config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Request> queue = new LinkedList<>();
    private Request current;
    private BluetoothGatt gatt;
    private int mtu = 23;
    private boolean released;
    private final Runnable connectTimeout = () -> timeout(1);
    private final Runnable discoverTimeout = () -> timeout(2);
    private final Runnable requestTimeout = () -> {
        fail(take(), 4);
        next();
    };
    private final Runnable reconnect = this::connect;
    private final Runnable discover = () -> {
        setState(ConnectionState.SERVICE_DISCOVERING);
        handler.postDelayed(discoverTimeout, 12000);
        if (!gatt.discoverServices()) drop();
    };

    Connection(EasyBLE ble, Device device, ConnectionConfiguration config, EventObserver observer) {
        this.ble = ble;
        this.device = device;
        this.config = config;
        this.observer = observer;
        device.connectionState = ConnectionState.DISCONNECTED;
    }

    public Device getDevice() { return device; }

    public ConnectionState getConnectionState() { return device.connectionState; }

    public ConnectionConfiguration getConnectionConfiguration() { return config; }

    public int getMtu() { return mtu; }

    @Nullable
    public BluetoothGatt getGatt() { return gatt; }

    @Nullable
    public BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        BluetoothGattService s = gatt == null ? null : gatt.getService(service);
        return s == null ? null : s.getCharacteristic(characteristic);
    }

    public void execute(Request request) {
        request.device = device;
        handler.post(() -> {
            queue.add(request);
            next();
        });
    }

    public void clearRequestQueueByType(RequestType type) {
        handler.post(() -> {
            for (Iterator<Request> it = queue.iterator(); it.hasNext(); ) {
                if (it.next().type == type) it.remove();
            }
        });
    }

    void connect() {
        if (released || device.connectionState != ConnectionState.DISCONNECTED) return;
        handler.removeCallbacks(reconnect);
        setState(ConnectionState.CONNECTING);
        try {
            gatt = Build.VERSION.SDK_INT >= 23
                    ? device.getOriginDevice().connectGatt(ble.context, false, callback, config.transport)
                    : device.getOriginDevice().connectGatt(ble.context, false, callback);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) {
            setState(ConnectionState.DISCONNECTED);
            ble.notifyObservers(this, o -> o.onConnectFailed(device, 0));
        } else {
            // connectTimeoutMillis is fixed at 10000 ms in this stub's ConnectionConfiguration,
            // which has no setter for it, whereas EasyBLE's configuration lets the app choose the
            // connect timeout.
            handler.postDelayed(connectTimeout, config.connectTimeoutMillis);
        }
    }

    void disconnect() {
        if (released) return;
        stop();
        if (device.connectionState != ConnectionState.DISCONNECTED) setState(ConnectionState.DISCONNECTED);
    }

    void release() {
        released = true;
        stop();
        setState(ConnectionState.RELEASED);
    }

    private void stop() {
        for (Runnable r : new Runnable[]{connectTimeout, discoverTimeout, discover, reconnect}) handler.removeCallbacks(r);
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException ignored) {
            }
            gatt = null;
        }
        mtu = 23;
        Request r = take();
        do {
            if (r != null) fail(r, 3);
        } while ((r = queue.poll()) != null);
    }

    /** Link lost or failed: reconnects later when the configuration asks for it. */
    private void drop() {
        disconnect();
        // This stub never enters SCANNING_FOR_RECONNECTION: it retries connect() every 2000 ms
        // with no limit on tries, whereas EasyBLE lets the configuration cap the reconnect
        // attempts.
        if (config.autoReconnect && !released) handler.postDelayed(reconnect, 2000);
    }

    private void timeout(int type) {
        ble.log(Log.ERROR, 0, "connect timeout! [type: " + type + ", addr: " + device.getAddress() + "]");
        ble.notifyObservers(this, o -> o.onConnectTimeout(device, type));
        drop();
    }

    private void setState(ConnectionState state) {
        device.connectionState = state;
        ble.log(Log.DEBUG, 0, "connection state changed! [state: " + state + ", addr: " + device.getAddress() + "]");
        ble.notifyObservers(this, o -> o.onConnectionStateChanged(device));
    }

    private void next() {
        while (current == null && !queue.isEmpty()) {
            if (device.isConnected() && device.connectionState != ConnectionState.SERVICE_DISCOVERED) return; // waits for the services
            Request r = queue.poll();
            if (gatt == null || !device.isConnected()) {
                fail(r, 3);
                continue;
            }
            current = r;
            r.offset = 0;
            // The request timeout is a fixed 3000 ms in this stub, whereas EasyBLE takes it from
            // the connection configuration, where the app can set it.
            handler.postDelayed(requestTimeout, 3000);
            int failType = start(r);
            if (failType >= 0) fail(take(), failType);
        }
    }

    /** Starts a request; returns -1 when under way, else the fail type. */
    private int start(Request r) {
        if (r.type == RequestType.CHANGE_MTU) return gatt.requestMtu(r.number) ? -1 : 1;
        BluetoothGattCharacteristic c = getCharacteristic(r.service, r.characteristic);
        if (c == null) return 0;
        if (r.type == RequestType.READ_CHARACTERISTIC) return gatt.readCharacteristic(c) ? -1 : 1;
        if (r.type == RequestType.WRITE_CHARACTERISTIC) return writePacket(r, c) ? -1 : 1;
        boolean notify = r.type == RequestType.SET_NOTIFICATION;
        BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        int property = notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : BluetoothGattCharacteristic.PROPERTY_INDICATE;
        if (d == null || (c.getProperties() & property) == 0) return 0;
        if (!gatt.setCharacteristicNotification(c, r.number == 1)) return 1;
        d.setValue(r.number == 0 ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        return gatt.writeDescriptor(d) ? -1 : 1;
    }

    private byte[] packet(Request r) {
        return Arrays.copyOfRange(r.value, r.offset, Math.min(r.value.length, r.offset + r.writeOptions.packageSize));
    }

    private boolean writePacket(Request r, BluetoothGattCharacteristic c) {
        int type = c.getWriteType();
        if (r.writeOptions.writeType > 0) c.setWriteType(r.writeOptions.writeType);
        c.setValue(packet(r));
        boolean ok = gatt.writeCharacteristic(c);
        c.setWriteType(type);
        return ok;
    }

    /** Ends the request under way, if it is of one of the given types (any when none given). */
    private Request take(RequestType... types) {
        Request r = current;
        if (r == null || (types.length > 0 && !Arrays.asList(types).contains(r.type))) return null;
        current = null;
        handler.removeCallbacks(requestTimeout);
        return r;
    }

    private void fail(Request r, int failType) {
        if (r == null) return;
        Object value = r.type == RequestType.WRITE_CHARACTERISTIC ? Arrays.copyOfRange(r.value, r.offset, r.value.length) : null;
        ble.log(Log.ERROR, 0, "request failed! [type: " + r.type + ", failType: " + failType + ", addr: " + device.getAddress() + "]");
        if (r.callback != null) ble.onMain(() -> r.callback.onRequestFailed(r, failType, value));
        else ble.notifyObservers(this, o -> o.onRequestFailed(r, failType, value));
    }

    private void onResult(BluetoothGatt g, int status, RequestType type, byte[] value, int newMtu) {
        handler.post(() -> {
            if (g != gatt) return;
            if (type == RequestType.CHANGE_MTU && status == BluetoothGatt.GATT_SUCCESS) mtu = newMtu;
            Request r = take(type == RequestType.SET_NOTIFICATION ? new RequestType[]{type, RequestType.SET_INDICATION} : new RequestType[]{type});
            if (r == null) return;
            if (status != BluetoothGatt.GATT_SUCCESS) fail(r, 2);
            else if (type == RequestType.READ_CHARACTERISTIC) {
                if (r.callback != null) ble.onMain(() -> r.callback.onCharacteristicRead(r, value));
                else ble.notifyObservers(this, o -> o.onCharacteristicRead(r, value));
            } else if (type == RequestType.CHANGE_MTU) {
                ble.notifyObservers(this, o -> o.onMtuChanged(r, mtu));
            } else if (type == RequestType.SET_NOTIFICATION) {
                ble.notifyObservers(this, o -> o.onNotificationChanged(r, r.number == 1));
            } else {
                byte[] sent = packet(r);
                ble.notifyObservers(this, o -> o.onCharacteristicWrite(r, sent));
                r.offset += sent.length;
                if (r.offset < r.value.length) {
                    BluetoothGattCharacteristic c = getCharacteristic(r.service, r.characteristic);
                    current = r;
                    handler.postDelayed(requestTimeout, 3000);
                    if (c == null || !writePacket(r, c)) fail(take(), c == null ? 0 : 1);
                }
            }
            next();
        });
    }

    private void onChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
        byte[] v = value == null ? new byte[0] : value.clone();
        handler.post(() -> {
            if (g == gatt) ble.notifyObservers(this,
                    o -> o.onCharacteristicChanged(device, c.getService().getUuid(), c.getUuid(), v));
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (g != gatt) return;
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (device.connectionState != ConnectionState.CONNECTING) return;
                    handler.removeCallbacks(connectTimeout);
                    setState(ConnectionState.CONNECTED);
                    handler.postDelayed(discover, config.discoverServicesDelayMillis);
                } else if (newState != BluetoothProfile.STATE_CONNECTING) {
                    drop();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (g != gatt || device.connectionState != ConnectionState.SERVICE_DISCOVERING) return;
                handler.removeCallbacks(discoverTimeout);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    drop();
                    return;
                }
                setState(ConnectionState.SERVICE_DISCOVERED);
                next();
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            onResult(g, status, RequestType.READ_CHARACTERISTIC, value == null ? new byte[0] : value.clone(), 0);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onResult(g, status, RequestType.WRITE_CHARACTERISTIC, null, 0);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            onResult(g, status, RequestType.SET_NOTIFICATION, null, 0);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            onResult(g, status, RequestType.CHANGE_MTU, null, mtu);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            onChanged(g, c, value);
        }
    };
}
