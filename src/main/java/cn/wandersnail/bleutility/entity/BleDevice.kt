package cn.wandersnail.bleutility.entity

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import cn.wandersnail.ble.Device

/**
 * A found device with what the app adds: the user's alias, whether it is a favourite and whether it
 * advertises a DFU service.
 */
class BleDevice : Device {
    var alias: String? = null
    var isFavor = false
    var isDfuMode = false

    constructor(device: BluetoothDevice) : super(device)

    private constructor(parcel: Parcel) : super(parcel) {
        alias = parcel.readString()
        isFavor = parcel.readInt() == 1
        isDfuMode = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(alias)
        dest.writeInt(if (isFavor) 1 else 0)
        dest.writeInt(if (isDfuMode) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BleDevice> {
        override fun createFromParcel(parcel: Parcel) = BleDevice(parcel)

        override fun newArray(size: Int) = arrayOfNulls<BleDevice>(size)
    }
}
