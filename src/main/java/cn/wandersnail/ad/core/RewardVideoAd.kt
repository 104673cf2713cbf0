/*
 * Base for reward videos: loadAndShow loads and plays, and the outcome reaches callback. A load
 * failure also closes the loading dialog before the base reports it once.
 */
package cn.wandersnail.ad.core

import android.app.Activity

abstract class RewardVideoAd(account: AdAccount, activity: Activity, protected val loadDialog: ILoadingDialog, logger: AdLogger) :
    BaseAd(account, activity, logger) {
    var callback: RewardVideoAdListener? = null
    var isShown = false
        protected set
    protected var reward = false

    abstract fun loadAndShow(vertical: Boolean)

    override fun onLoadFail() {
        // Runs even on repeat failures, ahead of super's once-only check, so the dialog never
        // stays open.
        loadDialog.dismiss()
        super.onLoadFail()
    }

    interface RewardVideoAdListener {
        /** The video was watched to the reward. */
        fun onFinish(ad: RewardVideoAd)

        /** Closed before the reward. */
        fun onAbort(ad: RewardVideoAd)
    }
}
