/*
 * Requests platform ads for the banner, instl, native and splash slots through AdController,
 * without the limits and EasyAds listeners used by AdHelper. Each method asks provider for the
 * slot's platform and makes the ad. It hands the ad to callback at once, wrapped in AdBean with
 * null inside when none was made. It then either reports failure on the given listener or wires
 * listener and timeout and starts the request.
 */
package cn.wandersnail.bleutility.model

import android.app.Activity
import android.view.ViewGroup
import cn.wandersnail.ad.core.AdController
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.BannerAd
import cn.wandersnail.ad.core.InstlAd
import cn.wandersnail.ad.core.NativeAd
import cn.wandersnail.ad.core.SplashAd
import cn.wandersnail.bleutility.MyApplication

/**
 * Loads and shows platform ads for the standard screens. [callback] gets the ad made (null when none may be
 * requested, which is then reported as a failure). force: request even while ads are off for the user.
 */
object NativeAdLoader {
    /**
     * Carries the ad or null, so callback is called whether or not an ad was made.
     */
    class AdBean<T>(val ad: T?)

    /**
     * Null when ads are off for the user and force is false, or when AdController or a provider
     * for type is missing.
     */
    private fun provider(type: String, force: Boolean) =
        if (force || MyApplication.instance.canShowAd()) AdController.instance?.pick(type) else null

    fun loadAndShowBannerAd(
        activity: Activity, container: ViewGroup, force: Boolean, timeout: Long,
        callback: (AdBean<BannerAd>) -> Unit, listener: AdStateListener
    ) {
        val ad = provider("banner", force)?.createBannerAd(activity, container)
        // callback runs before the load starts, so the caller holds the ad before any state
        // callback arrives.
        callback(AdBean(ad))
        if (ad == null) listener.onLoadFail() else ad.run {
            adStateListener = listener
            // The timeout is set before load() so it covers this request.
            loadTimeout = timeout
            load()
        }
    }

    fun loadAndShowInstlAd(
        activity: Activity, fullScreen: Boolean, vertical: Boolean, force: Boolean, timeout: Long,
        callback: (AdBean<InstlAd>) -> Unit, listener: AdStateListener
    ) {
        val ad = provider("instl", force)?.createInstlAd(activity)
        callback(AdBean(ad))
        if (ad == null) listener.onLoadFail() else ad.run {
            this.fullScreen = fullScreen
            adStateListener = listener
            loadTimeout = timeout
            startLoadTimeoutRunnable() // some platforms give no callback for some slots
            doShow(vertical)
        }
    }

    fun loadAndShowNativeAd(
        activity: Activity, width: Int, force: Boolean, count: Int, timeout: Long,
        callback: (AdBean<NativeAd>) -> Unit, listener: NativeAd.Listener
    ) {
        val ad = provider("native", force)?.createNativeAd(activity, width)
        callback(AdBean(ad))
        // With no ad, onFail is the only call the native listener gets.
        if (ad == null) listener.onFail() else ad.run {
            this.listener = listener
            loadTimeout = timeout
            load(count)
        }
    }

    fun loadAndShowSplashAd(
        activity: Activity, container: ViewGroup, height: Int, force: Boolean, timeout: Long,
        callback: (AdBean<SplashAd>) -> Unit, onFinish: (Boolean) -> Unit
    ) {
        val ad = provider("splash", force)?.createSplashAd(activity, container, height)
        callback(AdBean(ad))
        if (ad == null) onFinish(false) else ad.run {
            // onFinish serves as both the no-ad path above and the splash ad's own finish
            // callback, so the caller handles both outcomes in one place.
            this.callback = onFinish
            loadTimeout = timeout
            requestAd()
        }
    }
}
