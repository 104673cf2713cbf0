package cn.wandersnail.internal.appupdater

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import cn.wandersnail.internal.utils.AppInfoUtil

/**
 * Offers the newest version the server named; a forced update cannot be ignored.
 */
class AppUpdateDialog(val activity: Activity, private val info: VersionInfo?) {
    fun hasNew() = (info?.versionCode ?: 0L) > AppInfoUtil.getVersionCode(activity)

    fun show() {
        val info = info ?: return
        val force = info.force == true
        val openApk = { info.apkUrl?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
        val dialog = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${info.versionName ?: ""}")
            .setMessage(info.newFeature)
            .setPositiveButton("更新") { _, _ -> openApk() }
            .apply { if (!force) setNegativeButton("忽略", null) }
            .setCancelable(!force)
            .show()
        // A forced update keeps the dialog open after the button opens the download.
        if (force) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { openApk() }
    }
}
