package cn.wandersnail.internal.uicommon.privacy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import cn.wandersnail.bleutility.MyApplication

/**
 * Privacy links from the app's configuration and the user's choice of personalised ads.
 */
object PrivacyMgr {
    private const val KEY_PERSONAL_ADS = "personal_ads_enabled"
    var policyUrl: String? = null
    var userAgreementUrl: String? = null
    private val prefs get() = MyApplication.instance.getSharedPreferences("privacy", Context.MODE_PRIVATE)

    fun isPersonalAdsEnabled() = prefs.getBoolean(KEY_PERSONAL_ADS, true)

    /**
     * Lets the user turn personalised ads on or off; onClose runs once the choice is saved.
     */
    fun showAdSettingsDialog(activity: Activity, onClose: () -> Unit) {
        val checked = booleanArrayOf(isPersonalAdsEnabled())
        AlertDialog.Builder(activity)
            .setTitle("广告设置")
            .setMultiChoiceItems(arrayOf("个性化广告推荐"), checked) { _, _, isChecked -> checked[0] = isChecked }
            .setPositiveButton("确定") { _, _ ->
                prefs.edit().putBoolean(KEY_PERSONAL_ADS, checked[0]).apply()
                onClose()
            }
            .setCancelable(false)
            .show()
    }
}
