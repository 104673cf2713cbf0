/*
 * Base for native ads: load asks for a number of ads, the Listener gets them, and show puts one
 * chosen ad view into a container. A failure reaches the base listener and this Listener, each
 * only once.
 */
package cn.wandersnail.ad.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup

abstract class NativeAd(account: AdAccount, activity: Activity, protected val width: Int, logger: AdLogger) :
    BaseAd(account, activity, logger) {
    var listener: Listener? = null

    abstract fun load(count: Int)

    /** Puts [adView] (one of the loaded ads' views) into [container]. */
    abstract fun show(container: ViewGroup, adView: View)

    override fun onLoadFail() {
        // Read before super sets isFailed, so only the first failure reaches the Listener.
        val failed = isFailed
        super.onLoadFail()
        if (!failed) listener?.onFail()
    }

    interface Ad {
        val view: View
    }

    interface Listener {
        fun onLoad(ads: List<Ad>)

        fun onCached(adView: View)

        fun onShow(adView: View)

        fun onFail()

        fun onClicked(adView: View)

        fun onClosed(adView: View)
    }
}
