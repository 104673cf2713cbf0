/*
 * Loads and shows a ByteDance interstitial ad through TTAdNative, choosing between a full-screen
 * video request and an express dialog request based on which code IDs the account holds. doShow
 * builds one AdSlot and passes it either to loadFullScreenVideoAd with a FullScreenAdListener or
 * to loadInteractionExpressAd with a DialogAdListener. Each listener shows the ad as soon as it is
 * ready. The callbacks report to the inherited adStateListener, cancel the load timeout, record
 * the display time and clear weakActivity on close, skip or click. DialogAdListener's load and
 * render callbacks share ttAd with destroy.
 */
package cn.wandersnail.ad.bytedance

import android.app.Activity
import android.view.View

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.InstlAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class TTInstlAd(account: AdAccount, activity: Activity, logger: AdLogger) : InstlAd(account, activity, logger) {
    /**
     * Created once from the constructor's activity and reused for every doShow request.
     */
    private val ttAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * Holds the express ad from onNativeExpressAdLoad until onRenderSuccess shows it or destroy
     * releases it; the video path never sets it.
     */
    private var ttAd: TTNativeExpressAd? = null

    /**
     * A single instance acts as the load listener and, once the video is cached, as the
     * interaction listener of that video.
     */
    private inner class FullScreenAdListener : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, TTAdNative.FullScreenVideoAdListener {
        /**
         * Non-null only while onFullScreenVideoCached is showing the video; it is reset to null
         * right after.
         */
        var mttFullVideoAd: TTFullScreenVideoAd? = null

        override fun onAdShow() {
            logger.d("ByteDanceInstlAd onAdShow")
            saveDisplayTime()
            adStateListener?.onShow()
        }

        override fun onAdVideoBarClick() {
            logger.d("ByteDanceInstlAd onAdVideoBarClick")
            adStateListener?.onClicked()
        }

        override fun onAdClose() {
            logger.d("ByteDanceInstlAd onAdClose")
            // Once weakActivity is cleared, any later doShow on this instance finds no activity
            // and sends no request.
            weakActivity.clear()
            adStateListener?.onDismiss()
        }

        override fun onVideoComplete() {
            logger.d("ByteDanceInstlAd onVideoComplete")
        }

        override fun onError(code: Int, message: String?) {
            logger.e("ByteDanceInstlAd onError: $code, $message")
            onLoadFail()
        }

        override fun onSkippedVideo() {
            logger.d("ByteDanceInstlAd onSkippedVideo")
            weakActivity.clear()
        }

        /**
         * The video is not shown here; showing waits until onFullScreenVideoCached delivers the
         * cached ad.
         */
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            logger.d("ByteDanceInstlAd onFullScreenVideoAdLoad")
            cancelLoadTimeoutRunnable()
        }

        override fun onFullScreenVideoCached() {
            logger.d("ByteDanceInstlAd onFullScreenVideoCached")
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            logger.d("ByteDanceInstlAd onFullScreenVideoCached")
            cancelLoadTimeoutRunnable()
            // The activity is read from weakActivity at cache time; if it has been cleared by
            // then, null is passed to showFullScreenVideoAd.
            val activity = weakActivity.get()
            adStateListener?.onLoad()
            mttFullVideoAd = ad
            mttFullVideoAd?.setFullScreenVideoAdInteractionListener(this)
            mttFullVideoAd?.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
            // The reference is dropped after the show call, so this listener holds no ad
            // afterwards.
            mttFullVideoAd = null
        }

    }

    /**
     * One object serves as the load listener, the interaction listener and the dislike callback of
     * the express ad.
     */
    private inner class DialogAdListener : TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener, TTAdDislike.DislikeInteractionCallback {
        override fun onAdShow(view: View?, type: Int) {
            logger.d("ByteDanceInstlAd onAdShow")
            saveDisplayTime()
            adStateListener?.onShow()
            // The timeout is canceled here and also in onNativeExpressAdLoad, so whichever
            // callback arrives first stops it.
            cancelLoadTimeoutRunnable()
        }

        override fun onSelected(position: Int, value: String?, flag: Boolean) {
            logger.d("ByteDanceInstlAd onSelected, position = $position, value = $value")
        }

        override fun onShow() {
            logger.d("ByteDanceInstlAd onShow")
        }

        override fun onAdDismiss() {
            adStateListener?.onDismiss()
        }

        override fun onCancel() {
            logger.d("ByteDanceInstlAd onCancel")
        }

        override fun onAdClicked(view: View?, type: Int) {
            // A click clears weakActivity, just as a close or skip does in the video path.
            weakActivity.clear()
            adStateListener?.onClicked()
        }

        override fun onError(code: Int, message: String?) {
            logger.e("ByteDanceInstlAd onError: $code, $message")
            onLoadFail()
        }

        /**
         * Only the first ad is used. A null or empty list calls onLoadFail.
         */
        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            logger.d("ByteDanceInstlAd onNativeExpressAdLoad, size: ${ads?.size}")
            cancelLoadTimeoutRunnable()
            val activity = weakActivity.get()
            if (ads != null && ads.isNotEmpty()) {
                ttAd = ads[0]
                ttAd!!.let {
                    it.setExpressInteractionListener(this)
                    it.setDislikeCallback(activity, this)
                    // The render outcome arrives in onRenderSuccess or onRenderFail of this same
                    // listener, and only success shows the ad.
                    it.render()
                }
            } else {
                onLoadFail()
            }
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            logger.e("ByteDanceInstlAd onError: $msg, $code")
            onLoadFail()
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            logger.d("ByteDanceInstlAd onRenderSuccess")
            val activity = weakActivity.get()
            ttAd?.showInteractionExpressAd(activity)
            // Cleared after showing, so a later destroy no longer touches the ad that is on
            // screen.
            ttAd = null
        }
    }

    /**
     * If weakActivity has already been cleared, no request is made and no failure is reported.
     */
    override fun doShow(vertical: Boolean) {
        val activity = weakActivity.get()
        if (activity != null) {
            val dm = activity.resources.displayMetrics
            // The width is 84% of the screen converted to dp and rounded by +0.5. For example,
            // 1080 px at density 3 gives 1080*0.84/3+0.5 = 302.9.
            val expandX = dm.widthPixels * 0.84F / dm.density + 0.5F
            // The height is 1.5 times the width, so 302.9 gives 454.35.
            val expandY = 1.5f * expandX
            val builder = AdSlot.Builder()
            builder.setSupportDeepLink(true).setSupportDeepLink(true).setExpressViewAcceptedSize(expandX, expandY)
            // Code IDs are looked up by index 2, 1 and 0; a null or empty string counts as absent.
            val fullScreenVideoId = account.getInstlCodeId(2)
            val fullScreenBorderId = account.getInstlCodeId(1)
            val fullScreenAllId = account.getInstlCodeId(0)

            // Because && binds tighter than ||, this branch runs when fullScreen is set and a
            // video ID exists, or whenever a border ID exists. For example, with fullScreen false
            // and a border ID present, the border ID is still loaded as a full-screen video.
            if (fullScreen && fullScreenVideoId != null && fullScreenVideoId.isNotEmpty() || fullScreenBorderId != null && fullScreenBorderId.isNotEmpty()) {
                if (fullScreen && fullScreenVideoId != null && fullScreenVideoId.isNotEmpty()) {
                    builder.setCodeId(fullScreenVideoId).apply { logger.d("ByteDanceInstlAd 加载广告位：$fullScreenVideoId") }
                } else {
                    builder.setCodeId(fullScreenBorderId).apply { logger.d("ByteDanceInstlAd 加载广告位：$fullScreenBorderId") }
                }
                // 1 = vertical, 2 = horizontal
                builder.setOrientation(if (vertical) 1 else 2)
                ttAdNative.loadFullScreenVideoAd(builder.build(), FullScreenAdListener())
            } else if (fullScreenAllId != null && fullScreenAllId.isNotEmpty()) {
                // fullScreen is set to false on this instance whenever the dialog ID is used.
                fullScreen = false
                builder.setCodeId(fullScreenAllId).setAdCount(1)
                logger.d("ByteDanceInstlAd 加载广告位：$fullScreenAllId")
                // The timeout starts before the dialog request; DialogAdListener cancels it in its
                // load or show callbacks.
                startLoadTimeoutRunnable()
                ttAdNative.loadInteractionExpressAd(builder.build(), DialogAdListener())
            } else {
                onLoadFail()
                logger.e("ByteDanceInstlAd 没有合适的广告位ID")
            }
        }
    }

    /**
     * Releases only an express ad that is still pending render; the video path keeps no ad to
     * destroy.
     */
    override fun destroy() {
        ttAd?.destroy()
        ttAd = null
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }
}
