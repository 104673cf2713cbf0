/*
 * Loads a batch of ByteDance native express ads into adList and lets the caller attach and render
 * them one at a time. load first releases the earlier batch through destroy, then requests count
 * ads sized to width, and the class itself receives the load, error and interaction callbacks. On
 * load, each ad is wrapped in AD and given a dislike callback that reports onClosed. The batch is
 * then handed to listener through onLoad and onCached. The caller passes a view back to show,
 * which attaches and renders it.
 */
package cn.wandersnail.ad.bytedance

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.NativeAd

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Native express ads. This one instance listens for load and interaction events of every ad in the
 * batch; each ad gets its own dislike callback.
 */
class TTNativeAd(account: AdAccount, activity: Activity, width: Int, logger: AdLogger) : NativeAd(account, activity, width, logger), TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
    private val ttAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
    /**
     * Filled by onNativeExpressAdLoad and emptied by destroy, which load calls before each
     * request.
     */
    private val adList = ArrayList<AD>()

    private class AD(val adView: TTNativeExpressAd) : NativeAd.Ad {
        // Read from expressAdView on each access rather than stored.
        override val view: View
                get() = adView.expressAdView
    }

    override fun destroy() {
        adList.forEach {
            // Each view is detached from its parent before its ad is destroyed, so no container
            // keeps a view of a destroyed ad.
            val parent = it.view.parent
            if (parent is ViewGroup) {
                parent.removeView(it.view)
            }
            it.adView.destroy()
        }
        adList.clear()
    }

    override fun load(count: Int) {
        // The previous batch is released first, so adList only gains the ads of the new request.
        destroy()
        val activity = weakActivity.get()
        if (activity != null) {
            val nativeId = account.getNativeCodeId(0)
            if (nativeId != null && nativeId.isNotEmpty()) {
                val dm = activity.resources.displayMetrics
                // Pixel width converted to dp and rounded by +0.5. For example, 1080 px at density
                // 3 gives 360.5; the height argument passed is 0f.
                val width = this.width / dm.density + 0.5f
                val adSlot = AdSlot.Builder().setCodeId(nativeId).setSupportDeepLink(true).setAdCount(count).setExpressViewAcceptedSize(width, 0f).build()
                startLoadTimeoutRunnable()
                ttAdNative.loadNativeExpressAd(adSlot, this)
            } else {
                onLoadFail()
                logger.e("ByteDanceNativeAd 没有可用广告位")
            }
        }
    }

    override fun onAdClicked(view: View?, type: Int) {
        // listener is told only when a view is supplied, but adStateListener is always told.
        view?.let { listener?.onClicked(it) }
        adStateListener?.onClicked()
    }

    override fun onAdDismiss() {
        adStateListener?.onDismiss()
    }

    override fun onAdShow(view: View?, type: Int) {
        logger.d("ByteDanceNativeAd onAdShow: \$$type")
        adStateListener?.onShow()
        saveDisplayTime()
        view?.let { listener?.onShow(it) }
    }

    override fun onError(code: Int, message: String?) {
        logger.e("ByteDanceNativeAd onError: $code, $message")
        onLoadFail()
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        if (!ads.isNullOrEmpty()) {
            cancelLoadTimeoutRunnable()
            val activity = weakActivity.get()
            // If the activity is gone, the loaded ads are neither stored nor reported, even though
            // the timeout has already been canceled.
            if (activity != null) {
                for (ad in ads) {
                    adList.add(AD(ad))
                    // Each ad gets its own callback that captures that ad, so onClosed reports the
                    // view of the disliked ad.
                    ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onSelected(position: Int, value: String?, flag: Boolean) {
                            logger.d("ByteDanceNativeAd onSelected, position = $position, value = $value")
                            ad.expressAdView?.let {
                                listener?.onClosed(it)
                            }
                        }

                        override fun onCancel() {
                        }

                        override fun onShow() {
                        }
                    })
                    ad.setExpressInteractionListener(this)
                }
                adStateListener?.onLoad()
                // listener first receives the whole adList, then each view separately through
                // onCached.
                listener?.onLoad(adList)
                adList.forEach {
                    listener?.onCached(it.view)
                }
            }
        } else {
            onLoadFail()
        }
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        logger.e("ByteDanceNativeAd onRenderSuccess：$msg，$code")
        // A render failure goes only to listener.onFail, not to onLoadFail or adStateListener.
        listener?.onFail()
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        logger.d("ByteDanceNativeAd onRenderSuccess")
    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    override fun show(container: ViewGroup, adView: View) {
        // The ad is matched by its express view; a view not found in adList, or one that already
        // has a parent, is left untouched.
        val ad = adList.firstOrNull { it.adView.expressAdView == adView }
        if (ad != null && adView.parent == null) {
            try {
                container.addView(adView)
                // Rendering starts only after the view is attached; onRenderSuccess only logs.
                ad.adView.render()
            } catch (e: Exception) {

            }
        }
    }
}
