// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): makes the Device object for a found device.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

public interface DeviceCreator {
    Device create(BluetoothDevice device, ScanResult scanResult);
}
