/*
 * Loads one banner express ad into the container and passes its events to the BannerAd listener.
 * load sizes a slot from the screen width, starts the timeout and requests the ad.
 * onNativeExpressAdLoad keeps the first ad, registers callbacks and renders it, and
 * onRenderSuccess puts the view in the container. Errors, render failures, empty results and a
 * lost activity end in onLoadFail.
 */
package cn.wandersnail.ad.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.BannerAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class TTBannerAd(
    account: AdAccount,
    activity: Activity,
    container: ViewGroup,
    logger: AdLogger
) : BannerAd(account, activity, container, logger),
    TTAdNative.NativeExpressAdListener, TTAdDislike.DislikeInteractionCallback,
    TTNativeExpressAd.AdInteractionListener {
    /**
     * Destroyed before each new request and in destroy, so a reload releases the previous ad.
     */
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Set by onRenderSuccess, and removeFromContainer removes only this view without clearing the
     * field.
     */
    private var bannerView: View? = null
    private val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

    private fun removeFromContainer() {
        if (bannerView != null) {
            container.removeView(bannerView)
        }
    }

    override fun onCancel() {
    }

    override fun destroy() {
        removeFromContainer()
        mTTAd?.destroy()
        mTTAd = null
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun load() {
        // If the activity is gone, load returns without calling onLoadFail, so the listener hears
        // nothing.
        val activity = weakActivity.get()
        if (activity != null) {
            val id = account.getBannerCodeId(0)
            if (id.isNullOrEmpty()) {
                onLoadFail()
                logger.e("ByteDanceBannerAd 没有可用广告位")
            } else {
                mTTAd?.destroy()
                // Converts the pixel width to dp with 0.5f added and keeps it as a float. For
                // example, 1080 px at density 3 gives 360.5 dp, and the height becomes 360.5 * 100
                // / 640 ≈ 56.3.
                val screenWidth = activity.resources.displayMetrics.let {
                    it.widthPixels / it.density + 0.5f
                }
                //Banner广告模板宽高比为640*100
                val slot = AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setExpressViewAcceptedSize(screenWidth, (screenWidth * 100f / 640f))
                    .build()
                // The timeout is started before the request, and in this class only
                // onNativeExpressAdLoad cancels it, not onError.
                startLoadTimeoutRunnable()
                mTTAdNative.loadBannerExpressAd(slot, this)
            }
        }
    }

    override fun onError(code: Int, message: String?) {
        logger.e("ByteDanceBannerAd onError: $code, $message")
        onLoadFail()
    }

    override fun onAdClicked(view: View?, position: Int) {
        adStateListener?.onClicked()
    }

    override fun onShow() {
        logger.d("ByteDanceBannerAd dislike onShow")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        logger.d("ByteDanceBannerAd onRenderSuccess")
        saveDisplayTime()
        // The view is attached only if the activity is still alive, and removeAllViews also clears
        // any other views in the container.
        weakActivity.get()?.let {
            bannerView = view
            container.removeAllViews()
            container.addView(view)
        }
    }

    override fun onRenderFail(p0: View?, msg: String?, code: Int) {
        logger.e("ByteDanceBannerAd onError: $msg, $code")
        onLoadFail()
    }

    override fun onAdShow(p0: View?, p1: Int) {
        logger.d("ByteDanceBannerAd onAdShow")
        // The display time is saved again here, after the earlier save in onRenderSuccess.
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        logger.d("ByteDanceBannerAd onSelected, position = $position, value = $value")
        // Choosing a dislike option removes the view but neither destroys mTTAd nor notifies the
        // listener.
        removeFromContainer()
    }

    override fun onAdDismiss() {
        adStateListener?.onDismiss()
        removeFromContainer()
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        logger.d("ByteDanceBannerAd onNativeExpressAdLoad")
        cancelLoadTimeoutRunnable()
        // With no ads or a dead activity it reports a load failure and returns, as the timeout is
        // already cancelled.
        if (ads.isNullOrEmpty() || weakActivity.get() == null) {
            onLoadFail()
            return
        }
        adStateListener?.onLoad()
        val ttAd = ads[0]
        mTTAd = ttAd
        ttAd.setSlideIntervalTime(45000)
        //设置广告的交互监听回调
        ttAd.setExpressInteractionListener(this)
        // The activity is read again from the weak reference, which was non-null at the check
        // above.
        ttAd.setDislikeCallback(weakActivity.get(), this)
        ttAd.render()
    }
}
