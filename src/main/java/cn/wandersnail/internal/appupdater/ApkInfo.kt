/*
 * Mutable holder for APK release fields; every property is nullable and stays null until it is
 * assigned.
 */
package cn.wandersnail.internal.appupdater

class ApkInfo {
    var versionCode: Int? = null
    var versionName: String? = null
    var newFeature: String? = null
    var apkUrl: String? = null
    var packageName: String? = null
    var publishTime: Long? = null
    var fileSize: Long? = null
    var apkMd5: String? = null
    var channel: String? = null
}
