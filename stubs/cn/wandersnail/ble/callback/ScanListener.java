// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): scan events, always delivered on the main thread.
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Device;

public interface ScanListener {
    void onScanStart();

    void onScanStop();

    void onScanResult(Device device, boolean isConnectedBySys);

    /** errorCode: 0 no location permission, 1 location off, 2 scan failed, 3 no scan permission,
     *  4 no connect permission, 5 Bluetooth off, 6 scanner not ready. */
    void onScanError(int errorCode, String errorMsg);
}
