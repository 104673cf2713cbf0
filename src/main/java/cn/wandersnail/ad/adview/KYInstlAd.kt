/*
 * Loads an interstitial when doShow is called and shows it by itself once the SDK reports it
 * ready. The path runs from doShow to the InstlManager request, then to onAdReady. That step
 * cancels the timeout, reports onLoad and calls showInstl on the same Activity. The weak Activity
 * reference is shared state: once destroy or a click clears it, later doShow and onAdReady calls
 * do nothing.
 */
package cn.wandersnail.ad.adview

import android.app.Activity

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.InstlAd

import com.kuaiyou.open.AdManager
import com.kuaiyou.open.InstlManager
import com.kuaiyou.open.interfaces.AdViewInstlListener

class KYInstlAd(
    account: AdAccount, activity: Activity, logger: AdLogger, 
) : InstlAd(account, activity, logger), AdViewInstlListener {
    private var instlManager: InstlManager? = null
    
    override fun destroy() {
        // The reference is cleared first, so a late onAdReady finds no Activity, and the ad is
        // neither reported nor shown.
        weakActivity.clear()
        instlManager?.destroy()
        instlManager = null
    }

    override fun doShow(vertical: Boolean) {
        val activity = weakActivity.get() ?: return
        // Only the first interstitial code id (index 0) is used. A null or empty id fails without
        // creating a manager.
        val posId = account.getInstlCodeId(0)
        if (posId.isNullOrEmpty()) {
            onLoadFail()
            logger.e("AdViewInstlAd 没有可用广告位")
            return
        }
        // Here the timeout starts before the manager is created, and the listener is attached
        // after the load call.
        startLoadTimeoutRunnable()
        instlManager = AdManager.createInstlAd()
        instlManager!!.loadInstlAd(activity, account.unionAppId, posId, true)
        instlManager!!.setInstlListener(this)
    }

    override fun onAdClicked() {
        logger.d("AdViewInstlAd onAdClicked")
        // Clearing the Activity here means any later doShow on this object returns at once.
        weakActivity.clear()
        adStateListener?.onClicked()
    }

    /**
     * No display time is saved on close, only in onAdDisplayed.
     */
    override fun onAdClosed() {
        logger.d("AdViewInstlAd onAdClosed")
        adStateListener?.onDismiss()
    }

    override fun onAdDisplayed() {
        logger.d("AdViewInstlAd onAdDisplayed")
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onAdFailedReceived(msg: String?) {
        logger.e("AdViewInstlAd onAdFailedReceived：${msg}")
        // 这些错误码不能重试，当作已显示处理
        msg?.also {
            // The same failure codes as the banner are checked. A match saves a display time
            // before onLoadFail; any other message, or null, just fails.
            if (it.contains("102006") || it.contains("100135") || it.contains("100133")
                || it.contains("106001") || it.contains("107041") || it.contains("112001")
                || it.contains("107000")) {
                saveDisplayTime()
                logger.e("AdViewSplashAd 不能重试的错误，当作已显示")
            }
        }
        onLoadFail()
    }

    /**
     * Loading and showing are chained here. The timeout is cancelled first, so it stays cancelled
     * even when the Activity is gone and nothing is reported or shown.
     */
    override fun onAdReady() {
        logger.d("AdViewInstlAd onAdReady")
        cancelLoadTimeoutRunnable()
        val activity = weakActivity.get() ?: return
        adStateListener?.onLoad()
        instlManager?.showInstl(activity)
    }

    /**
     * Receipt is only logged; the ad is handled in onAdReady.
     */
    override fun onAdReceived() {
        logger.d("AdViewInstlAd onAdReceived")
    }
}
