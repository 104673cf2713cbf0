/*
 * Requests a splash ad into the given container and reports success or failure once through
 * handleCallback. After requestAd, a loaded ad's view is added, and a 2000 ms render timeout
 * counts as failure unless onAdShow arrives first. canJump, driven by the activity's stop and
 * resume callbacks, postpones the success callback for an ad that ends while the activity is
 * stopped until the activity resumes.
 */
package cn.wandersnail.ad.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener as SplashAdInteractionListener

/**
 * 描述：穿山甲开屏广告管理类<br></br>
 */
class TTSplashAd(
    account: AdAccount,
    activity: Activity,
    container: ViewGroup,
    height: Int,
    logger: AdLogger
) : SplashAd(account, activity, container, height, logger), TTAdNative.SplashAdListener,
    SplashAdInteractionListener {
    private val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

    /**
     * 标志开屏广告是否可以跳转了
     */
    private var canJump: Boolean? = null

    /**
     * 渲染超时，回调失败
     */
    private val renderTimeoutRunnable = Runnable {
        // Posted in onSplashAdLoad and removed in onAdShow, so it fails only when nothing is shown
        // within 2000 ms.
        handleCallback(false)
    }

    private fun next() {
        // When the activity is stopped (false), the jump is deferred by setting true; when it is
        // null or true, success is reported at once.
        if (canJump == false) {
            canJump = true
        } else {
            handleCallback(true)
        }
    }

    override fun onActivityResume() {
        // It is true here only if next ran while stopped or a resume came without a stop; either
        // way, the deferred jump now completes.
        if (canJump == true) next()
        canJump = true
    }

    override fun onActivityStop() {
        // Marks the activity as stopped so that next waits for a resume.
        canJump = false
    }

    override fun destroy() {

    }

    override fun onAdClicked(view: View?, i: Int) {
        logger.d("ByteDanceSplashAd onAdClicked")
        adStateListener?.onClicked()
    }

    override fun onAdShow(view: View?, i: Int) {
        logger.d("ByteDanceSplashAd onAdShow")
        saveDisplayTime()
        // The ad is shown, so the pending render timeout is cancelled.
        handler.removeCallbacks(renderTimeoutRunnable)
        adStateListener?.onShow()
    }

    override fun onAdSkip() {
        logger.d("ByteDanceSplashAd onAdSkip")
        // Skipping bypasses canJump and reports success at once.
        handleCallback(true)
        adStateListener?.onDismiss()
    }

    override fun onAdTimeOver() {
        logger.d("ByteDanceSplashAd onAdTimeOver")
        // A natural end goes through next, so it may wait for the activity to resume.
        next()
        adStateListener?.onDismiss()
    }

    /**
     * 加载失败
     */
    override fun onError(code: Int, msg: String?) {
        logger.e("ByteDanceSplashAd onError: $code, $msg")
        handleCallback(false)
        adStateListener?.onLoadFail()
    }

    /**
     * 开屏广告请求成功
     */
    override fun onSplashAdLoad(ad: com.bytedance.sdk.openadsdk.TTSplashAd?) {
        logger.d("ByteDanceSplashAd onSplashAdLoad：${ad?.interactionType}")
        // A null ad is treated as a failure, but adStateListener gets no onLoadFail here.
        if (ad == null) {
            handleCallback(false)
            return
        }
        adStateListener?.onLoad()
        //获取SplashView
        container.addView(ad.splashView)
        // Starts the render timeout right after the view is attached.
        handler.postDelayed(renderTimeoutRunnable, 2000)
        //设置创意广告的交互事件
        ad.setSplashInteractionListener(this@TTSplashAd)
    }

    /**
     * 加载时间超时
     */
    override fun onTimeout() {
        logger.e("ByteDanceSplashAd onTimeout")
        handleCallback(false)
        adStateListener?.onLoadFail()
    }

    override fun requestAd() {
        val activity = weakActivity.get()
        if (activity == null) {
            handleCallback(false)
            adStateListener?.onLoadFail()
            return
        }
        if (!account.getSplashCodeId(0).isNullOrEmpty()) {
            val displayMetrics = activity.resources.displayMetrics
            // The slot requests full screen width in pixels and the height given to the
            // constructor.
            val adSlot = AdSlot.Builder()
                .setCodeId(account.getSplashCodeId(0)) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(displayMetrics.widthPixels, height)
                .build()
            //设置广告请求的超时时间
            mTTAdNative.loadSplashAd(adSlot, this, 5000)
        } else {
            handleCallback(false)
            adStateListener?.onLoadFail()
            logger.e("ByteDanceSplashAd 没有可用广告位")
        }
    }
}
