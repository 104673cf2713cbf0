/*
 * Reads the app's label, its CHANNEL manifest meta-data, and its version code and name from the
 * package manager. Each function uses the application instance when no context is passed.
 */
package cn.wandersnail.internal.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import cn.wandersnail.bleutility.MyApplication

object AppInfoUtil {
    fun getAppName(context: Context = MyApplication.instance): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * The CHANNEL meta-data of the manifest's application, "official" without one.
     */
    fun getChannel(context: Context = MyApplication.instance): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: "official"

    /**
     * PackageInfoCompat gives a long code on old API levels as well as new ones.
     */
    fun getVersionCode(context: Context = MyApplication.instance): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * A package without a version name yields an empty string rather than null.
     */
    fun getVersionName(context: Context = MyApplication.instance): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
