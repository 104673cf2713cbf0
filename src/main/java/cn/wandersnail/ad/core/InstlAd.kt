package cn.wandersnail.ad.core

import android.app.Activity

abstract class InstlAd(account: AdAccount, activity: Activity, logger: AdLogger) : BaseAd(account, activity, logger) {
    /** Full-screen slot wanted; cleared by the platform when it falls back to the normal slot. */
    var fullScreen = false

    /** Requests the interstitial and shows it once loaded. */
    abstract fun doShow(vertical: Boolean)
}
