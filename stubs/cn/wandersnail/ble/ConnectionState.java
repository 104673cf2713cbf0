// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): states of a connection.
package cn.wandersnail.ble;

public enum ConnectionState {
    DISCONNECTED, CONNECTING, SCANNING_FOR_RECONNECTION, CONNECTED, SERVICE_DISCOVERING, SERVICE_DISCOVERED, RELEASED
}
