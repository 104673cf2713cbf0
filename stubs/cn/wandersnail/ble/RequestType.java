// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): kinds of GATT requests.
package cn.wandersnail.ble;

public enum RequestType {
    READ_CHARACTERISTIC, READ_DESCRIPTOR, WRITE_CHARACTERISTIC, SET_NOTIFICATION, SET_INDICATION, CHANGE_MTU
}
