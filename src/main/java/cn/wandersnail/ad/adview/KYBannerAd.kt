/*
 * Shows one banner inside a given container. load clears the container, creates a BannerManager,
 * starts the base class load timeout and adds the SDK's banner layout to the container. SDK
 * callbacks then flow back through this object to adStateListener. A display time is saved on
 * display, on close and on the listed failure codes. destroy removes only the layout that load
 * added.
 */
package cn.wandersnail.ad.adview

import android.app.Activity
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.BannerAd

import com.kuaiyou.open.AdManager
import com.kuaiyou.open.BannerManager
import com.kuaiyou.open.interfaces.AdViewBannerListener

class KYBannerAd(
    account: AdAccount, activity: Activity, container: ViewGroup, logger: AdLogger, 
) : BannerAd(account, activity, container, logger), AdViewBannerListener {
    private var bannerManager: BannerManager? = null
    
    /**
     * Before load, or after an earlier destroy, the manager is null and nothing is removed.
     */
    override fun destroy() {
        bannerManager?.also { 
            container.removeView(it.bannerLayout)
        }
        bannerManager = null
    }

    override fun load() {
        // If the Activity has already been collected, this returns without calling onLoadFail or
        // starting a timeout.
        val activity = weakActivity.get() ?: return
        // Only the first banner code id (index 0) is used. A null or empty id fails at once and
        // leaves the container untouched.
        val posId = account.getBannerCodeId(0)
        if (posId.isNullOrEmpty()) {
            onLoadFail()
            logger.e("AdViewBannerAd 没有可用广告位")
            return
        }
        container.removeAllViews()
        bannerManager = AdManager.createBannerAd()
        // The timeout starts before the SDK request. onAdReceived is where it is cancelled.
        startLoadTimeoutRunnable()
        bannerManager!!.loadBannerAd(activity, account.unionAppId, posId, 5)
        bannerManager!!.setShowCloseBtn(true)
        bannerManager!!.setRefreshTime(45)
        bannerManager!!.setBannerListener(this)
        container.addView(bannerManager!!.bannerLayout)
    }

    override fun onAdClicked() {
        logger.d("AdViewBannerAd onAdClicked")
        adStateListener?.onClicked()
    }

    override fun onAdClosed() {
        logger.d("AdViewBannerAd onAdClosed")
        saveDisplayTime()
        adStateListener?.onDismiss()
    }

    override fun onAdDisplayed() {
        logger.d("AdViewBannerAd onAdDisplayed")
        saveDisplayTime()
        adStateListener?.onShow()
    }

    override fun onAdFailedReceived(msg: String?) {
        logger.e("AdViewBannerAd onAdFailedReceived：${msg}")
        // 这些错误码不能重试，当作已显示处理
        msg?.also {
            // Take a message such as "error 107000": it records a display time and then takes the
            // normal failure path. Any other message, or null, goes straight to onLoadFail.
            if (it.contains("102006") || it.contains("100135") || it.contains("100133")
                || it.contains("106001") || it.contains("107041") || it.contains("112001")
                || it.contains("107000")) {
                saveDisplayTime()
                logger.e("AdViewSplashAd 不能重试的错误，当作已显示")
            }
        }
        onLoadFail()
    }

    override fun onAdReceived() {
        logger.d("AdViewBannerAd onAdReceived")
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoad()
    }
}
