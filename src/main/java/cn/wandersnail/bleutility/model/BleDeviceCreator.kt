/*
 * Wraps each discovered device in a BleDevice and sets its DFU flag when UuidLib.isDfuMode
 * recognizes any service UUID advertised in its scan record.
 */
package cn.wandersnail.bleutility.model

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.DeviceCreator
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.util.UuidLib

class BleDeviceCreator : DeviceCreator {
    override fun create(device: BluetoothDevice, scanResult: ScanResult?): Device {
        val d = BleDevice(device)
        // Without a scan result or scan record, the device comes back with its DFU flag left as it
        // was.
        if (scanResult != null && scanResult.scanRecord != null) {
            scanResult.scanRecord!!.serviceUuids?.forEach {
                if (UuidLib.isDfuMode(it.uuid)) {
                    d.isDfuMode = true
                    return@forEach
                }
            }
        }
        return d
    }
}
