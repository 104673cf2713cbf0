package cn.wandersnail.internal.api.entity.resp

/**
 * Leave to use the app offline on the devices in devIds, from startTime to expireTime (ms);
 * elapsedRealtime is the device's uptime when startTime was taken.
 */
class OfflineUseLicense {
    var devIds: String? = null
    var startTime = 0L
    var expireTime = 0L
    var elapsedRealtime = 0L
}
