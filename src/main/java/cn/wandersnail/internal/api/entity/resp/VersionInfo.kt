/*
 * AppUpdateDialog offers an update when versionCode exceeds the installed version code.
 */
package cn.wandersnail.internal.api.entity.resp

class VersionInfo {
    var versionCode: Long? = null
    var versionName: String? = null
    var newFeature: String? = null
    var apkUrl: String? = null
    var force: Boolean? = null
}
