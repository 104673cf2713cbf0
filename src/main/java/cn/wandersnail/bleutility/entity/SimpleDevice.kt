package cn.wandersnail.bleutility.entity

import android.bluetooth.BluetoothAdapter

/**
 * The last connected device as stored in JSON (the same field names as BleDevice's).
 */
class SimpleDevice {
    var address: String? = null
    var name: String? = null
    var alias: String? = null

    /**
     * Null when the stored address is not a valid one.
     */
    fun toBleDevice(adapter: BluetoothAdapter): BleDevice? {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return null
        return BleDevice(adapter.getRemoteDevice(address)).also {
            it.name = name ?: ""
            it.alias = alias
        }
    }

    companion object {
        fun valueOf(device: BleDevice) = SimpleDevice().apply {
            address = device.address
            name = device.name
            alias = device.alias
        }
    }
}
