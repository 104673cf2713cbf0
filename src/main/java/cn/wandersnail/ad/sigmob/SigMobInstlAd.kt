/*
 * Loads and shows a SigMob interstitial on each doShow call. doShow first picks a placement id
 * from the account. In full-screen mode it prefers index 1 and falls back to index 0, clearing
 * fullScreen when it does. Without a non-empty id it reports a load failure. When the full-screen
 * branch runs, it registers a listener, arms the base load timeout and starts loading. The
 * listener shows the ad on load success and translates SDK events into adStateListener calls.
 * destroy releases the SDK object and the activity reference.
 */
package cn.wandersnail.ad.sigmob

import android.app.Activity

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.InstlAd

import com.sigmob.windad.WindAdError
import com.sigmob.windad.interstitial.WindInterstitialAd
import com.sigmob.windad.interstitial.WindInterstitialAdListener
import com.sigmob.windad.interstitial.WindInterstitialAdRequest

internal class SigMobInstlAd(account: AdAccount, activity: Activity, logger: AdLogger) : InstlAd(account, activity, logger) {
    /**
     * Replaced by a new SDK object on each load; destroy destroys it and sets it to null.
     */
    private var ad: WindInterstitialAd? = null

    override fun destroy() {
        // Clearing the reference makes any later doShow on this instance return at the activity
        // check.
        weakActivity.clear()
        ad?.destroy()
        ad = null
    }

    override fun doShow(vertical: Boolean) {
        // Returns with no callback at all if the activity is gone.
        val activity = weakActivity.get() ?: return
        // Index 1 is the id tried first in full-screen mode, and index 0 is the id for the other
        // mode and the fallback.
        val fullCodeId = account.getInstlCodeId(1)
        val codeId = account.getInstlCodeId(0)
        var adId = ""
        // Example: fullScreen is true, index 1 is "" and index 0 is "abc", so adId becomes "abc"
        // and fullScreen becomes false.
        if (fullScreen) {
            if (fullCodeId != null && fullCodeId.isNotEmpty()) {
                adId = fullCodeId
            } else {
                if (codeId != null && codeId.isNotEmpty()) {
                    fullScreen = false
                    adId = codeId
                } else {
                    logger.e("SigMobInstlAd 没有合适的广告位ID")
                    onLoadFail()
                    return
                }
            }
        } else {
            if (codeId != null && codeId.isNotEmpty()) {
                adId = codeId
            } else {
                logger.e("SigMobInstlAd 没有合适的广告位ID")
                onLoadFail()
                return
            }
        }
        
        logger.d("SigMobInstlAd 加载广告位：$adId")
        // A request is built and loaded only while fullScreen is true; otherwise this call ends in
        // onLoadFail.
        if (fullScreen) {
            val windAdRequest = WindInterstitialAdRequest(adId, null, null)
            ad = WindInterstitialAd(activity, windAdRequest)
            ad?.setWindInterstitialAdListener(object : WindInterstitialAdListener {
                override fun onInterstitialAdPlayStart(placementId: String?) {
                    logger.d("SigMobInstlAd onInterstitialAdPlayStart")
                    // Listeners learn the ad is showing when playback starts, not when it loads.
                    adStateListener?.onShow()
                }

                override fun onInterstitialAdClicked(placementId: String?) {
                    logger.d("SigMobInstlAd onInterstitialAdClicked")
                    // A click drops the activity reference, so this instance cannot show again
                    // afterwards.
                    weakActivity.clear()
                    adStateListener?.onClicked()
                }

                override fun onInterstitialAdPlayEnd(placementId: String?) {
                    logger.d("SigMobInstlAd onInterstitialAdPlayEnd")
                }

                override fun onInterstitialAdClosed(placementId: String?) {
                    logger.d("SigMobInstlAd onInterstitialAdClosed")
                    // Dismissal is reported first, then the display time is recorded for the base
                    // class.
                    adStateListener?.onDismiss()
                    saveDisplayTime()
                }

                override fun onInterstitialAdLoadError(adError: WindAdError?, placementId: String?) {
                    logger.e("SigMobInstlAd onInterstitialAdLoadError：$adError")
                    // Only load errors reach onLoadFail; preload and play errors below are only
                    // logged.
                    onLoadFail()
                }

                override fun onInterstitialAdPreLoadFail(placementId: String?) {
                    logger.e("SigMobInstlAd onInterstitialAdPreLoadFail")
                }

                override fun onInterstitialAdPlayError(adError: WindAdError?, placementId: String?) {
                    logger.e("SigMobInstlAd onInterstitialAdPlayError：$adError")
                }

                override fun onInterstitialAdPreLoadSuccess(placementId: String?) {
                    logger.d("SigMobInstlAd onInterstitialAdPreLoadSuccess")
                }

                override fun onInterstitialAdLoadSuccess(placementId: String?) {
                    logger.d("SigMobInstlAd onInterstitialAdLoadSuccess")
                    // The ad is shown only when the SDK reports it ready, but onLoad fires either
                    // way.
                    if (ad?.isReady == true) {
                        ad?.show(activity, null)
                    }
                    // Cancels the timeout armed before loadAd, so a successful load is not also
                    // reported as timed out.
                    cancelLoadTimeoutRunnable()
                    adStateListener?.onLoad()
                }
            })
            // The timeout is armed before loading starts, and only the load-success callback
            // cancels it.
            startLoadTimeoutRunnable()
            ad!!.loadAd()
        } else {
            logger.e("SigMobInstlAd 没有合适的广告位ID")
            onLoadFail()
        }
    }
}
