/*
 * Loads a batch of native ads and gives their views to a listener, which later asks show to place
 * one of them in a container. load calls destroy first, then asks the SDK for count ads.
 * onNativeAdReceived wraps each SDK ad that has a view in AD, stores it in adList and reports the
 * list and each view. show finds a view in adList, attaches it to the container and renders it.
 * destroy detaches every stored view, empties adList and drops the manager.
 */
package cn.wandersnail.ad.adview

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.NativeAd

import com.kuaiyou.open.AdManager
import com.kuaiyou.open.NativeManager
import com.kuaiyou.open.interfaces.AdNativeInteractionListener
import com.kuaiyou.open.interfaces.AdViewNativeListener

class KYNativeAd(
    account: AdAccount, activity: Activity, width: Int, logger: AdLogger,
) : NativeAd(account, activity, width, logger), AdViewNativeListener, AdNativeInteractionListener {
    private var nativeManager: NativeManager? = null
    /**
     * Holds only ads whose nativeView was non-null when received. onNativeAdReceived fills it, and
     * destroy empties it.
     */
    private val adList = ArrayList<AD>()

    override fun destroy() {
        // Each view is detached from whatever parent show gave it, before the list and the manager
        // are dropped.
        adList.forEach {
            (it.view.parent as? ViewGroup)?.removeView(it.view)
        }
        adList.clear()
        nativeManager?.destroy()
        nativeManager = null
    }

    override fun load(count: Int) {
        val activity = weakActivity.get() ?: return
        // Clearing first keeps old and new ads from mixing. The clear also happens when the
        // position id below turns out to be empty.
        destroy()
        val posId = account.getNativeCodeId(0)
        if (posId.isNullOrEmpty()) {
            onLoadFail()
            logger.e("AdViewNativeAd 没有可用广告位")
            return
        }
        nativeManager = AdManager.createNativeAd()
        nativeManager!!.loadNativeAd(activity, account.unionAppId, posId)
        nativeManager!!.setNativeListener(this)
        nativeManager!!.setAdSize(-1, -2)
        startLoadTimeoutRunnable()
        // count goes straight to the SDK. The timeout is started after the listener is set and
        // just before the request.
        nativeManager!!.requestAd(count)
    }

    /**
     * Resumes video in every stored ad when the hosting Activity resumes.
     */
    override fun onActivityResume() {
        adList.forEach {
            it.adView.videoResume()
        }
    }

    override fun onAdClosed(view: View?) {
        logger.d("AdViewNativeAd onAdClosed：${view}")
        // The view listener is told only when the view is non-null, but adStateListener hears of
        // the dismissal in every case.
        view?.also { 
            listener?.onClosed(it)
        }
        adStateListener?.onDismiss()
    }

    override fun onNativeAdReceiveFailed(msg: String?) {
        logger.e("AdViewNativeAd onNativeAdReceiveFailed: ${msg}")
        // 这些错误码不能重试，当作已显示处理
        msg?.also {
            // The same failure codes as the other formats are checked. A match saves a display
            // time; then the load fails either way.
            if (it.contains("102006") || it.contains("100135") || it.contains("100133")
                || it.contains("106001") || it.contains("107041") || it.contains("112001")
                || it.contains("107000")) {
                saveDisplayTime()
                logger.e("AdViewSplashAd 不能重试的错误，当作已显示")
            }
        }
        onLoadFail()
    }

    override fun onNativeAdReceived(list: ArrayList<com.kuaiyou.open.NativeAd>?) {
        logger.d("AdViewNativeAd onNativeAdReceived, size: ${list?.size}")
        // A null or empty list counts as a load failure.
        if (list.isNullOrEmpty()) {
            onLoadFail()
            return
        }
        cancelLoadTimeoutRunnable()
        // SDK ads with no nativeView are skipped. If all lack one, onLoad still fires, with an
        // empty list.
        list.forEach {
            if (it.nativeView != null) {
                adList.add(AD(it))
            }
        }
        adStateListener?.onLoad()
        listener?.onLoad(adList)
        // Each view is reported as cached only after the whole list has been delivered.
        adList.forEach {
            listener?.onCached(it.view)
        }
    }

    override fun onNativeViewClicked(view: View?) {
        logger.d("AdViewNativeAd onNativeViewClicked：${view}")
        view?.also { 
            listener?.onClicked(it)
        }
        adStateListener?.onClicked()
    }

    override fun onNativeViewDisplayed(view: View?) {
        logger.d("AdViewNativeAd onNativeViewDisplayed：${view}")
        saveDisplayTime()
        view?.also {
            listener?.onShow(it)
        }
        adStateListener?.onShow()
    }

    override fun onNativeViewRenderFailed(msg: String?) {
        logger.e("AdViewNativeAd onNativeViewRenderFailed：${msg}")
    }

    override fun onNativeViewRendered(view: View?) {
        logger.d("AdViewNativeAd onNativeViewRendered：${view}")
    }

    override fun show(container: ViewGroup, adView: View) {
        // The passed view is compared with each stored nativeView. A view that matches none of
        // them does nothing.
        adList.find { it.adView.nativeView == adView }?.also { 
            it.adView?.also { adV ->
                val view = adV.nativeView
                // A view that already has a parent is skipped, so showing the same ad twice
                // neither adds nor renders it again. Exceptions from addView or rendering are
                // dropped.
                if (view.parent == null) {
                    try {
                        container.addView(adV.nativeView)
                        adV.renderExpressNativeAd(this)
                        logger.d("AdViewNativeAd show")
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
    
    /**
     * Wraps an SDK native ad as NativeAd.Ad. view reads nativeView from the SDK object on every
     * access.
     */
    private class AD(val adView: com.kuaiyou.open.NativeAd): NativeAd.Ad {
        override val view: View
            get() = adView.nativeView
    }
}
