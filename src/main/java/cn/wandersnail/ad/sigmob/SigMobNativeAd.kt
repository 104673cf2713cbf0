/*
 * Loads SigMob native feed ads and serves each one as a view that callers place into their own
 * containers. load builds the SDK loader on first use and arms the base timeout. When a load
 * succeeds, it wraps each returned data item in an AD with a fresh container and renderer. It then
 * reports the whole list and each view as cached. show finds the AD behind a given view, binds its
 * data, listens for show and close events and adds the view to the container. destroy detaches
 * every view, destroys its data and the loader, and empties the list.
 */
package cn.wandersnail.ad.sigmob

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.NativeAd

import com.sigmob.windad.WindAdError
import com.sigmob.windad.natives.NativeADData
import com.sigmob.windad.natives.WindNativeAdContainer
import com.sigmob.windad.natives.WindNativeAdRequest
import com.sigmob.windad.natives.WindNativeUnifiedAd

internal class SigMobNativeAd(account: AdAccount, activity: Activity, width: Int, logger: AdLogger)
    : NativeAd(account, activity, width, logger) {
    /**
     * Built on the first load and reused, so the codeId and count of that first call stay in
     * effect.
     */
    private var ad: WindNativeUnifiedAd? = null
    /**
     * Items pile up across loads and are cleared only in destroy; for example, load(2) and then
     * load(3) with three results pass five items to onLoad and fire onCached five times.
     */
    private val adList = ArrayList<AD>()

    override fun destroy() {
        for (item in adList) {
            val parent = item.view.parent
            // Each view is removed from any parent before its data is destroyed, so no destroyed
            // ad stays on screen.
            if (parent is ViewGroup) {
                parent.removeView(item.view)
            }
            item.adData.destroy()
        }
        adList.clear()
        ad?.destroy()
        ad = null
    }

    override fun load(count: Int) {
        // Returns without a failure callback if the activity is gone.
        val activity = weakActivity.get() ?: return
        val codeId = account.getNativeCodeId(0)
        if (codeId == null || codeId.isEmpty()) {
            onLoadFail()
            logger.e("SigMobNativeAd 没有可用广告位")
            return
        }
        if (ad == null) {
            ad = WindNativeUnifiedAd(activity, WindNativeAdRequest(codeId, null, count, null))
        }

        startLoadTimeoutRunnable()
        ad!!.loadAd(object : WindNativeUnifiedAd.NativeAdLoadListener {
            override fun onFeedAdLoad(placementId: String?) {
                logger.d("SigMobNativeAd onFeedAdLoad：$placementId")
                val list = ad!!.nativeADDataList
                if (list != null && list.isNotEmpty()) {
                    // The timeout is cancelled only for a non-empty list; an empty or null list
                    // goes to onLoadFail.
                    cancelLoadTimeoutRunnable()
                    // If the activity was released after loading started, this returns after
                    // cancelling the timeout, so no callback fires.
                    weakActivity.get() ?: return
                    for (item in list) {
                        // Uses the activity captured when load began; each data item gets its own
                        // container and renderer.
                        adList.add(AD(item, WindNativeAdContainer(activity), NativeAdRender()))
                    }
                    listener?.onLoad(adList)
                    adStateListener?.onLoad()
                    for (item in adList) {
                        listener?.onCached(item.view)
                    }
                } else {
                    onLoadFail()
                }
            }

            override fun onError(adError: WindAdError?, placementId: String?) {
                logger.e("SigMobNativeAd onInterstitialAdLoadError：$adError")
                // Any SDK load error ends in onLoadFail.
                onLoadFail()
            }
        })
    }

    override fun show(container: ViewGroup, adView: View) {
        val activity = weakActivity.get() ?: return
        // Matches by the container view itself, so a view not produced by this instance is
        // ignored.
        val ad = adList.find { it.windContainer == adView }
        // A view that already has a parent is skipped, because addView would throw for a child
        // that already has a parent.
        if (ad != null && adView.parent == null) {
            try {
                // Data is bound to its container before the container is added to the layout.
                ad.adData.connectAdToView(activity, ad.windContainer, ad.adRender)
                ad.adData.setDislikeInteractionCallback(activity, object : NativeADData.DislikeInteractionCallback {
                    override fun onCancel() {
                        logger.d("SigMobNativeAd onCancel")
                    }

                    // The show event arrives through this callback; it notifies both listeners and
                    // records the display time.
                    override fun onShow() {
                        logger.d("SigMobNativeAd onShow")
                        listener?.onShow(adView)
                        adStateListener?.onShow()
                        saveDisplayTime()
                    }

                    // Reports the view as closed and dismissed but does not remove it; removal
                    // happens in destroy.
                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        logger.d("SigMobNativeAd onSelected：position = $position，value = $value，enforce = $enforce")
                        listener?.onClosed(adView)
                        adStateListener?.onDismiss()
                    }
                })
                container.addView(adView)
            } catch (e: Exception) {
                logger.e("SigMobNativeAd show error：${e.message}")
                
            }
        }
    }

    /**
     * Ties one ad's data to the container and renderer built for it; the container doubles as the
     * public view, which show uses to find the record.
     */
    internal class AD(
            val adData: NativeADData,
            val windContainer: WindNativeAdContainer,
            val adRender: NativeAdRender
    ) : NativeAd.Ad {
        override val view: View
            get() = windContainer
    }
}
