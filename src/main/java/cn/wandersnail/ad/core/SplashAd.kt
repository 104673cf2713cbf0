package cn.wandersnail.ad.core

import android.app.Activity
import android.view.ViewGroup

abstract class SplashAd(
    account: AdAccount, activity: Activity, protected val container: ViewGroup, protected val height: Int, logger: AdLogger
) : BaseAd(account, activity, logger) {
    /** Told once when the splash is over: true after it was shown, false when none could be shown. */
    var callback: ((Boolean) -> Unit)? = null
    private var handled = false

    abstract fun requestAd()

    protected fun handleCallback(success: Boolean) {
        if (handled) return
        handled = true
        callback?.invoke(success)
    }
}
