/*
 * Maps EasyAds' ad options and listeners onto ad-core platform ads. Each show method checks
 * allowed, asks AdController for a provider of the core type, makes the platform ad and wraps it
 * in Ad through create. create makes Ad the platform ad's state listener (and reward callback) and
 * stores the platform request as a one-shot lambda. Ad.show() runs that lambda, and platform
 * callbacks then flow through Ad to the EasyAds listener. Ad.onShow reports each display to
 * EasyAds.onShown.
 */
package cn.wandersnail.bleutility.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.ad.core.AdController
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.BaseAd
import cn.wandersnail.ad.core.ILoadingDialog
import cn.wandersnail.ad.core.NativeAd
import cn.wandersnail.ad.core.PlatformAdProvider
import cn.wandersnail.ad.core.RewardVideoAd
import cn.wandersnail.bleutility.MyApplication
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * Requests ads of the current screens through EasyAds' platforms. Nothing is requested while ads are off for
 * the user (MyApplication.canShowAd) or the type's show limits are reached; the listener then gets onLoadFail(null)
 * and a splash finishes with false.
 */
object AdHelper {
    /**
     * A loading dialog that does nothing, used for reward ads when the option gives no loading
     * mask.
     */
    private val noMask = object : ILoadingDialog {
        override fun show() {}

        override fun dismiss() {}
    }

    /** Joins a platform ad to the EasyAds listener; [request] asks the platform for it on show(). */
    private class Ad(private val type: String, private val listener: RewardAdListener?, private val mask: ILoadingDialog?) :
        IAd, AdStateListener, RewardVideoAd.RewardVideoAdListener {
        var ad: BaseAd? = null
        var request: (() -> Unit)? = null

        /**
         * Ready only while the platform ad exists, has not failed and its displayTime is still 0.
         */
        override fun isReady() = ad?.let { !it.isFailed && it.displayTime == 0L } == true

        override fun show() {
            // Clearing request first makes show() one-shot. A second call, or a call after
            // destroy(), returns without asking the platform again.
            val r = request ?: return
            request = null
            mask?.show()
            r()
        }

        override fun destroy() {
            ad?.destroy()
            ad = null
            request = null
        }

        /**
         * Load, show, dismiss and failure callbacks each dismiss the mask that show() put up.
         */
        override fun onLoad() {
            mask?.dismiss()
            listener?.onRenderSuccess(this)
        }

        override fun onShow() {
            mask?.dismiss()
            EasyAds.onShown(type)
            listener?.onShow(this)
        }

        override fun onDismiss() {
            mask?.dismiss()
            listener?.onClose(this)
        }

        override fun onLoadFail() {
            mask?.dismiss()
            // A failure after a reward video was shown is reported as a video error, and any other
            // failure as a load failure.
            if ((ad as? RewardVideoAd)?.isShown == true) listener?.onVideoError(this) else listener?.onLoadFail(this)
        }

        override fun onClicked() {}

        override fun onFinish(ad: RewardVideoAd) {
            listener?.onRewardArrived(this)
        }

        override fun onAbort(ad: RewardVideoAd) {
            listener?.onSkip(this)
        }
    }

    /**
     * force skips the user's ad switch and ignoreLimit skips EasyAds' per-type limit. For example,
     * force=true with ignoreLimit=false still needs EasyAds.canShow(type).
     */
    private fun allowed(type: String, force: Boolean = false, ignoreLimit: Boolean = false) =
        (force || MyApplication.instance.canShowAd()) && (ignoreLimit || EasyAds.canShow(type))

    private fun <T : BaseAd> create(
        type: String, coreType: String, allowed: Boolean, listener: RewardAdListener?, mask: ILoadingDialog?,
        make: (PlatformAdProvider) -> T?, request: (T) -> Unit
    ): Ad? {
        // Not allowed, no controller, no provider for coreType, or make returning null all end up
        // as core == null.
        val core = (if (allowed) AdController.instance?.pick(coreType) else null)?.let(make)
        if (core == null) {
            // The listener gets onLoadFail(null) and the caller gets null, so a following ?.show()
            // is skipped.
            listener?.onLoadFail(null)
            return null
        }
        return Ad(type, listener, mask).also {
            it.ad = core
            it.request = { request(core) }
            // Wiring is done before onCreate, so a listener that calls show() from onCreate still
            // receives the platform callbacks.
            core.adStateListener = it
            (core as? RewardVideoAd)?.callback = it
            listener?.onCreate(it)
        }
    }

    fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption) {
        // Ad.show() returns Unit, so the elvis branch runs only when create returned null. The
        // splash then finishes with false.
        create("splash", "splash", allowed("splash"), option.listener, null, {
            // The splash ad's own callback forwards whether it was shown to option.onFinish.
            it.createSplashAd(activity, container, option.height)?.apply { callback = { shown -> option.onFinish?.invoke(shown) } }
        }) { it.requestAd() }?.show() ?: option.onFinish?.invoke(false)
    }

    fun showInterstitial(activity: Activity, option: InterstitialAdOption) {
        showInstl(activity, "interstitial", false, option.isVertical, option.isLoadOnly, option.listener, null)
    }

    fun showFullVideo(activity: Activity, option: FullVideoAdOption) {
        showInstl(activity, "full_video", true, option.isVertical, option.isLoadOnly, option.listener, option.loadingMask)
    }

    /**
     * Interstitial passes fullScreen false and no mask. Full video passes fullScreen true and the
     * option's loading mask, which Ad shows around the request.
     */
    private fun showInstl(
        activity: Activity, type: String, fullScreen: Boolean, vertical: Boolean, loadOnly: Boolean,
        listener: SimpleAdListener?, mask: ILoadingDialog?
    ) {
        val ad = create(type, "instl", allowed(type), listener, mask, {
            it.createInstlAd(activity)?.apply { this.fullScreen = fullScreen }
        }) {
            it.startLoadTimeoutRunnable() // some platforms give no callback for some slots
            it.doShow(vertical)
        }
        // With loadOnly, the Ad is only created and handed to the listener's onCreate, and the
        // caller shows it later through IAd.show().
        if (!loadOnly) ad?.show()
    }

    fun showReward(activity: Activity, option: RewardAdOption) {
        // Reward ads pass the option's force and ignoreLimit, so they can be requested while ads
        // are off for the user or over the limit.
        create("reward", "reward_video", allowed("reward", option.forceShow, option.ignoreLimit), option.listener, null, {
            // The mask goes to the platform ad rather than to Ad, so Ad.show() puts up no mask of
            // its own here.
            it.createRewardVideoAd(activity, option.loadingMask ?: noMask)
        }) { it.loadAndShow(true) }?.show()
    }

    fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption) {
        val listener = option.listener
        val ad = create("feed", "native", allowed("feed"), listener, null, { it.createNativeAd(activity, option.width) }) {
            it.loadTimeout = option.loadTimeoutMillis
            // loadTimeout is set before the single-ad load so it applies to this request.
            it.load(1)
        } ?: return
        // create made this ad with createNativeAd, so the cast to NativeAd holds.
        val native = ad.ad as NativeAd
        // The native listener is set before ad.show() starts the load, so no native callback
        // arrives without it.
        native.listener = object : NativeAd.Listener {
            override fun onLoad(ads: List<NativeAd.Ad>) {}

            // A cached ad view is shown inside the option's container.
            override fun onCached(adView: View) = native.show(container, adView)

            override fun onShow(adView: View) {}

            override fun onFail() {
                // a load failure reaches the listener through onLoadFail; this is a render failure
                if (!native.isFailed) listener?.onRenderFail(ad)
            }

            override fun onClicked(adView: View) {}

            // Closing the ad view is reported as a dislike with no reason.
            override fun onClosed(adView: View) {
                listener?.onDislike(ad, null)
            }
        }
        ad.show()
    }
}
