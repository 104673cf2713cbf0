package cn.wandersnail.bleutility.entity

/**
 * What the user filters scan results by; rssi is the weakest signal shown, uuid a 16/32-bit hex service UUID.
 */
class ScanFilter {
    var nameOrAddr = ""
    var uuid = ""
    var rssi = -100
    var onlyBle = false
    var onlyFavor = false
    var onlyNameNonnull = false
}
