/*
 * Shows a Baidu banner in the given container and maps the SDK's AdViewListener callbacks onto the
 * base BannerAd state. load tears down any previous banner, creates an AdView for the first banner
 * code id, starts the load timeout and attaches the view. onAdReady cancels the timeout and
 * reports onLoad, onAdShow saves the display time, and onAdFailed goes through onLoadFail. destroy
 * detaches and releases the current view.
 */
package cn.wandersnail.ad.baidu

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.BannerAd

import com.baidu.mobads.sdk.api.AdView
import com.baidu.mobads.sdk.api.AdViewListener

import org.json.JSONObject

class BaiduBannerAd(
    account: AdAccount, activity: Activity, container: ViewGroup, logger: AdLogger
) : BannerAd(account, activity, container, logger) {
    /**
     * The banner currently managed; null before the first load and after destroy.
     */
    private var adView: AdView? = null

    override fun destroy() {
        // When adView is already null, nothing is removed or destroyed, so repeat calls have no
        // effect beyond the assignment.
        adView?.run {
            container.removeView(this)
            destroy()
        }
        adView = null
    }

    override fun load() {
        // A collected activity makes load do nothing, not even report a failure.
        val activity: Activity? = weakActivity.get()
        if (activity != null) {
            val adId: String? = account.getBannerCodeId(0)
            if (adId != null && adId.isNotEmpty()) {
                // Tearing down the old view and clearing the container leaves only one banner
                // attached after each load.
                destroy()
                container.removeAllViews()
                adView = AdView(activity, adId)
                adView?.setListener(object : AdViewListener {
                    override fun onAdClick(jsonObject: JSONObject?) {
                        logger.d("BaiduBannerAd onAdClick")
                        adStateListener?.onClicked()
                    }

                    override fun onAdClose(jsonObject: JSONObject?) {
                        logger.d("BaiduBannerAd onAdClose")
                        // The view is only detached here; the field keeps it, so a later destroy
                        // or load still releases it.
                        adView?.run {
                            container.removeView(this)
                        }
                        adStateListener?.onDismiss()
                    }

                    override fun onAdFailed(s: String?) {
                        logger.e("BaiduBannerAd onAdFailed：$s")
                        onLoadFail()
                    }

                    override fun onAdReady(i: AdView?) {
                        // The timeout is cancelled before listeners hear of the load, so it cannot
                        // also report a failure afterwards.
                        cancelLoadTimeoutRunnable()
                        logger.d("BaiduBannerAd onAdReady")
                        adStateListener?.onLoad()
                    }

                    override fun onAdShow(jsonObject: JSONObject?) {
                        logger.d("BaiduBannerAd onAdShow")
                        saveDisplayTime()
                        adStateListener?.onShow()
                    }

                    override fun onAdSwitch() {
                        logger.d("BaiduBannerAd onAdSwitch")
                    }
                })
                // The timeout starts before the view is attached to the container; onAdReady
                // cancels it.
                startLoadTimeoutRunnable()
                container.addView(adView!!)
            } else {
                // A missing or empty code id fails at once, and any banner already shown stays in
                // place.
                onLoadFail()
                logger.e("BaiduBannerAd 没有可用广告位")
            }
        }
    }
}
