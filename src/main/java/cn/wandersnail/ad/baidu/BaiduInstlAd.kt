/*
 * Loads and shows a Baidu interstitial ad for the activity that the base class holds weakly.
 * doShow picks a slot ID and creates the SDK ad with a listener that passes SDK events on to the
 * inherited state listener. It then starts the inherited load timeout and calls loadAd. The
 * listener shows the ad as soon as it is ready and cancels the timeout. destroy clears the
 * activity reference and releases the SDK ad.
 */
package cn.wandersnail.ad.baidu

import android.app.Activity

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.InstlAd

import com.baidu.mobads.sdk.api.InterstitialAd
import com.baidu.mobads.sdk.api.InterstitialAdListener

internal class BaiduInstlAd(account: AdAccount, activity: Activity, logger: AdLogger) : InstlAd(account, activity, logger) {
    private var ad: InterstitialAd? = null
    
    override fun destroy() {
        weakActivity.clear()
        ad?.destroy()
        ad = null
    }

    override fun doShow(vertical: Boolean) {
        val activity = weakActivity.get() ?: return
        // Index 1 is used as the full-screen slot and index 0 as the normal slot, as the branches
        // below show.
        var codeId: String? = account.getInstlCodeId(1)
        val normalCodeId = account.getInstlCodeId(0)
        // The full-screen slot is used only when fullScreen is set and its ID is non-empty.
        // Otherwise the normal ID is used and fullScreen is reset to false. If neither ID exists,
        // the load fails before any ad is created.
        when {
            fullScreen && !codeId.isNullOrEmpty() -> {
                //有效的全屏广告位ID
            }
            !normalCodeId.isNullOrEmpty() -> { //有效的普通广告位ID
                fullScreen = false
                codeId = normalCodeId
            }
            else -> { //没有有效的普通广告位ID
                logger.e("BaiduInstlAd 没有合适的广告位ID")
                onLoadFail()
                return
            }
        }

        logger.d("BaiduInstlAd 加载广告位：$codeId")
        ad = InterstitialAd(activity, codeId).apply {
            setListener(object : InterstitialAdListener {
                override fun onAdClick(interstitialAd: InterstitialAd?) {
                    logger.d("BaiduInstlAd onAdClick")
                    weakActivity.clear()
                    adStateListener?.onClicked()
                }

                override fun onAdDismissed() {
                    logger.d("BaiduInstlAd onAdDismissed")
                    adStateListener?.onDismiss()
                }

                override fun onAdFailed(message: String?) {
                    logger.e("BaiduInstlAd onAdFailed：$message")
                    onLoadFail()
                }

                override fun onAdPresent() {
                    logger.d("BaiduInstlAd onAdPresent")
                    saveDisplayTime()
                    adStateListener?.onShow()
                }

                override fun onAdReady() {
                    logger.d("BaiduInstlAd onAdReady")
                    // The ad is shown the moment it is ready, so one doShow call both loads and
                    // displays it.
                    ad!!.showAd()
                    cancelLoadTimeoutRunnable()
                    adStateListener?.onLoad()
                }
            })
        }
        // The timeout starts before loadAd so that it covers the whole request; onAdReady cancels
        // it.
        startLoadTimeoutRunnable()
        ad!!.loadAd()
    }
}
