/*
 * Requests a Baidu splash ad into the given container and decides when the app may move past it.
 * canJump is null before the first request and set true there. Pausing the activity sets it false
 * and resuming sets it true again. jump calls handleCallback(true) only while canJump is true and
 * the SDK ad still exists. Dismissal goes through jumpWhenCanClick, so a dismissal during a pause
 * waits for resume. A missing activity, a missing slot ID or an SDK failure calls
 * handleCallback(false).
 */
package cn.wandersnail.ad.baidu

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.SplashAd

import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashInteractionListener

internal class BaiduSplashAd(account: AdAccount, activity: Activity, container: ViewGroup, height: Int, logger: AdLogger) : SplashAd(
    account, activity, container, height, logger) {
    private var ad: com.baidu.mobads.sdk.api.SplashAd? = null
    /**
     * Null until the first request. Pause sets it false, and resume or a paused dismissal sets it
     * true.
     */
    private var canJump: Boolean? = null

    private fun jump() {
        // The ad != null check stops a jump after destroy has released the SDK ad.
        if (canJump == true && ad != null) {
            handleCallback(true)
        }
    }

    private fun jumpWhenCanClick() {
        // Example: a dismissal while paused finds canJump false, so it only sets it to true. The
        // next onActivityResume sees true and jumps.
        if (canJump == true) {
            jump()
        } else {
            canJump = true
        }
    }

    override fun destroy() {
        ad?.destroy()
        ad = null
    }

    override fun onActivityPause() {
        canJump = false
    }

    override fun onActivityResume() {
        // After an ordinary pause canJump is false here, so resume only sets it true again. A jump
        // happens here only if a dismissal during the pause already set it true.
        if (canJump == true) {
            jumpWhenCanClick()
        }
        canJump = true
    }

    override fun requestAd() {
        val activity = weakActivity.get()
        if (activity == null) {
            handleCallback(false)
            return
        }
        val codeId = account.getSplashCodeId(0)
        if (!codeId.isNullOrEmpty()) {
            // A false left by a pause before the request is kept as it is.
            if (canJump == null) {
                canJump = true
            }
            val slashListener = object : SplashInteractionListener {
                override fun onADLoaded() {
                    logger.d("BaiduSplashAd onADLoaded")
                    saveDisplayTime()
                    adStateListener?.onLoad()
                }

                override fun onAdClick() {
                    logger.d("BaiduSplashAd onAdClick")
                    adStateListener?.onClicked()
                }

                override fun onAdDismissed() {
                    logger.d("BaiduSplashAd onAdDismissed")
                    jumpWhenCanClick()
                    adStateListener?.onDismiss()
                }

                override fun onAdFailed(message: String?) {
                    logger.e("BaiduSplashAd onAdFailed:$message")
                    adStateListener?.onLoadFail()
                    handleCallback(false)
                }

                override fun onAdPresent() {
                    logger.d("BaiduSplashAd onAdPresent")
                    adStateListener?.onShow()
                }

                override fun onLpClosed() {
                    logger.d("BaiduSplashAd onLpClosed")
                    // Closing the landing page calls jump directly, skipping jumpWhenCanClick. It
                    // still needs canJump to be true.
                    jump()
                }
            }
            val builder = RequestParameters.Builder()
            // Request extras are passed to the SDK as string key–value pairs.
            builder.addExtra("timeout", "4200")
            builder.addExtra("use_dialog_frame", "true")
            ad = com.baidu.mobads.sdk.api.SplashAd(activity, codeId, builder.build(), slashListener)
            // The SDK loads the ad and shows it inside the container given to the constructor.
            ad!!.loadAndShow(container)
        } else {
            // The same false result is reported when the activity is already gone.
            handleCallback(false)
            adStateListener?.onLoadFail()
            logger.e("BaiduSplashAd 没有可用广告位")
        }
    }
}
