package cn.wandersnail.bleutility.entity

import cn.wandersnail.bleutility.data.local.entity.FavorDevice

/**
 * A row of the scan list: the device, its favourite entry and its parsed advertising data.
 */
class ScanItem(val isBle: Boolean, val device: BleDevice) {
    var favorDevice: FavorDevice? = null
    var advItems = ArrayList<AdvertiseItem>()
    var advRawData = ""
}
