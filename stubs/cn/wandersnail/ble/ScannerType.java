// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): which Android scanner finds devices.
package cn.wandersnail.ble;

public enum ScannerType {
    LE, LEGACY, CLASSIC
}
