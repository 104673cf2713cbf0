// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): how a connection is made and kept.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;

public class ConnectionConfiguration {
    boolean autoReconnect = true;
    int discoverServicesDelayMillis;
    int transport = BluetoothDevice.TRANSPORT_LE;
    final int connectTimeoutMillis = 10000;

    public ConnectionConfiguration setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    public ConnectionConfiguration setDiscoverServicesDelayMillis(int millis) {
        discoverServicesDelayMillis = millis;
        return this;
    }

    public ConnectionConfiguration setTransport(int transport) {
        this.transport = transport;
        return this;
    }
}
