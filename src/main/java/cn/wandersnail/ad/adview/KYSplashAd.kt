/*
 * Loads a splash ad into the container and decides when handleCallback runs: false on failure or
 * after a 5000 ms timeout, and true once the ad closes while the activity is not paused. requestAd
 * starts the load and posts timeoutRunnable. onRenderSuccess shows the ad, and onAdDisplayed
 * removes the timeout and saves the display time. canJump follows pause and resume, so a close
 * that arrives while paused is held until the next resume.
 */
package cn.wandersnail.ad.adview

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.SplashAd

import com.kuaiyou.open.AdManager
import com.kuaiyou.open.SpreadManager
import com.kuaiyou.open.interfaces.AdViewSpreadListener

class KYSplashAd(
    account: AdAccount,
    activity: Activity,
    container: ViewGroup,
    screenHeight: Int,
    logger: AdLogger
) : SplashAd(
    account, activity, container, screenHeight, logger
), AdViewSpreadListener {
    private var spreadManager: SpreadManager? = null
    /**
     * Tri-state: null means no pause or resume has been seen, false means paused, and true means
     * resumed or a close is waiting.
     */
    private var canJump: Boolean? = null
    /**
     * Runs only if onAdDisplayed has not removed it within the 5000 ms delay posted in requestAd.
     */
    private val timeoutRunnable = Runnable {
        logger.e("AdViewSplashAd 加载超时")
        handleCallback(false)
    }

    override fun destroy() {
        spreadManager?.destroy()
        spreadManager = null
    }

    override fun onActivityPause() {
        logger.d("AdViewSplashAd onActivityPause")
        canJump = false
    }


    /**
     * Example: with canJump null or true, a close calls handleCallback(true) at once; after
     * onActivityPause (false), it only sets true, and the next onActivityResume makes the call.
     */
    private fun next() {
        if (canJump != false) {
            handleCallback(true)
        } else {
            canJump = true
        }
    }

    override fun onActivityResume() {
        logger.d("AdViewSplashAd onActivityResume")
        // A plain pause then resume finds false here and only sets true, so handleCallback runs
        // only when a close was held back.
        if (canJump == true) {
            next()
        }
        canJump = true
    }

    override fun onAdClicked() {
        logger.d("AdViewSplashAd onAdClicked")
        adStateListener?.onClicked()
    }

    override fun onAdDisplayed() {
        logger.d("AdViewSplashAd onAdDisplayed")
        handler.removeCallbacks(timeoutRunnable)
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onAdFailedReceived(s: String?) {
        logger.e("AdViewSplashAd onAdFailedReceived：$s")
        s?.let {
            // Errors that retrying will not fix are treated as if the ad had been shown
            val codes = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
            for (code in codes) {
                if (s.contains(code)) {
                    saveDisplayTime()
                    logger.e("AdViewSplashAd 不能重试的错误，当作已显示")
                    break
                }
            }
        }
        handleCallback(false)
        adStateListener?.onLoadFail()
    }

    override fun onAdReceived() {
        logger.d("AdViewSplashAd onAdReceived")
    }

    override fun onAdSpreadPrepareClosed() {
        logger.d("AdViewSplashAd onAdSpreadPrepareClosed")
        next()
        adStateListener?.onDismiss()
    }

    override fun onRenderSuccess() {
        logger.d("AdViewSplashAd onRenderSuccess")
        adStateListener?.onLoad()
        // The ad is shown only after rendering succeeds, not when onAdReceived fires.
        spreadManager?.showAd(container)
    }

    override fun requestAd() {
        val activity: Activity? = weakActivity.get()
        // Unlike the reward video, a collected activity is reported as a failure so the caller is
        // not left waiting.
        if (activity == null) {
            handleCallback(false)
            return
        }
        val adId: String? = account.getSplashCodeId(0)
        if (adId != null && adId.isNotEmpty()) {
            spreadManager = AdManager.createSpreadAd()
            spreadManager!!.loadSpreadAd(activity, account.unionAppId, adId)
            spreadManager!!.setBackgroundColor(Color.WHITE)
            spreadManager!!.setSpreadNotifyType(1)
            spreadManager!!.setSpreadListener(this)
            // Removed by onAdDisplayed; otherwise timeoutRunnable calls handleCallback(false)
            // after 5000 ms.
            handler.postDelayed(timeoutRunnable, 5000)
        } else {
            handleCallback(false)
            adStateListener?.onLoadFail()
            logger.e("KYSplashAd 没有可用广告位")
        }
    }
}
