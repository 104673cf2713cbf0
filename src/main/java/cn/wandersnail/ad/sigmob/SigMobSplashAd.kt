/*
 * Loads and shows a SigMob splash ad in the container, then calls handleCallback to move on. It
 * passes false when the activity is gone, the code id is missing or the load fails. It passes true
 * after the splash closes while the activity is in the foreground. The host must forward pause and
 * resume to onActivityPause and onActivityResume. canJump tracks those events, so a close that
 * happens while the activity is paused waits until the next resume.
 */
package cn.wandersnail.ad.sigmob

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.SplashAd

import com.sigmob.windad.Splash.WindSplashAD
import com.sigmob.windad.Splash.WindSplashADListener
import com.sigmob.windad.Splash.WindSplashAdRequest
import com.sigmob.windad.WindAdError

class SigMobSplashAd(
    account: AdAccount,
    activity: Activity,
    container: ViewGroup,
    height: Int,
    logger: AdLogger,
) : SplashAd(account, activity, container, height, logger) {
    private var ad: WindSplashAD? = null
    /**
     * The value is null before the first resume and false while the activity is paused. For
     * example, if the splash closes while paused, next sees false and sets it to true. The next
     * onActivityResume then sees true and calls handleCallback(true).
     */
    private var canJump: Boolean? = null

    override fun onActivityPause() {
        canJump = false
    }

    override fun onActivityResume() {
        // A resume runs next only when canJump was already true. After a pause it is false, so
        // resuming alone never continues.
        if (canJump == true) {
            next()
        }
        canJump = true
    }

    private fun next() {
        // A null value counts as allowed, so a close before any pause or resume continues at once.
        if (canJump != false) {
            handleCallback(true)
        } else {
            canJump = true
        }
    }

    override fun requestAd() {
        // Because return exits requestAd, the elvis branch below runs only when the activity has
        // been collected.
        weakActivity.get()?.apply {
            val codeId = account.getSplashCodeId(0)
            if (codeId.isNullOrEmpty()) {
                handleCallback(false)
                adStateListener?.onLoadFail()
                logger.e("SigMobSplashAd 没有可用广告位")
                return
            }
            val request = WindSplashAdRequest(codeId, null, null)
            // 是否禁止自动关闭
            request.setDisableAutoHideAd(true)
            // 开屏超时时间
            request.setFetchDelay(5)
            ad = WindSplashAD(this, request, object : WindSplashADListener {
                override fun onSplashAdClicked() {
                    logger.d("SigMobSplashAd onSplashAdClicked")
                    adStateListener?.onClicked()
                }

                override fun onSplashClosed() {
                    logger.d("SigMobSplashAd onSplashClosed")
                    next()
                    adStateListener?.onDismiss()
                }

                override fun onSplashAdFailToLoad(error: WindAdError?, p1: String?) {
                    logger.e("SigMobSplashAd onSplashAdFailToLoad：$error")
                    handleCallback(false)
                    adStateListener?.onLoadFail()
                }

                override fun onSplashAdSuccessLoad() {
                    logger.d("SigMobSplashAd onSplashAdSuccessLoad")
                    adStateListener?.onLoad()
                }

                override fun onSplashAdSuccessPresent() {
                    logger.d("SigMobSplashAd onSplashAdSuccessPresent")
                    // The display time is saved when the splash is presented, not when it closes.
                    saveDisplayTime()
                    adStateListener?.onShow()
                }
            })
            ad?.loadAdAndShow(container)
        } ?: handleCallback(false)
    }

    override fun destroy() {
    }
}
