/*
 * Connects the AdView SDK (com.kuaiyou.open) to the shared ad framework and is found through the
 * ARouter path "/ad_adview/provider". The framework must call initialize first. That call stores
 * the account, config and logger, sets up the SDK and moves initState from -1 to 1. Until then
 * every create method returns null. After it, each create method builds the matching KY ad object
 * and passes it the same account and logger.
 */
package cn.wandersnail.ad.adview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdConfig
import cn.wandersnail.ad.core.AdController
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.AdPlatform
import cn.wandersnail.ad.core.BannerAd
import cn.wandersnail.ad.core.ILoadingDialog
import cn.wandersnail.ad.core.InstlAd
import cn.wandersnail.ad.core.NativeAd
import cn.wandersnail.ad.core.PlatformAdProvider
import cn.wandersnail.ad.core.RewardVideoAd
import cn.wandersnail.ad.core.SplashAd

import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaiyou.open.InitSDKManager

@Route(path = "/ad_adview/provider")
class KYAdProvider : PlatformAdProvider {
    /**
     * -1: 未初始化; 1: 已初始化
     */
    private var initState = -1
    /**
     * Set only by initialize. Because it is lateinit, reading it through account() before
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var account: AdAccount
    private var config: AdConfig? = null
    private lateinit var logger: AdLogger

    override fun account(): AdAccount {
        return account
    }
    
    /**
     * Each create method below uses the same gate. While initState is not 1 it returns null;
     * otherwise it returns a new ad object built for the given Activity.
     */
    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        if (initState != 1) {
            return null
        }
        return KYBannerAd(account, activity, container, logger)
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        if (initState != 1) {
            return null
        }
        return KYInstlAd(account, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        if (initState != 1) {
            return null
        }
        return KYNativeAd(account, activity, width, logger)
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd? {
        if (initState != 1) {
            return null
        }
        return KYRewardVideoAd(account, activity, loadDialog, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        if (initState != 1) {
            return null
        }
        return KYSplashAd(account, activity, container, height, logger)
    }

    override fun getInitState(): Int {
        return initState
    }

    override fun init(context: Context?) {
    }

    override fun initialize(
        application: Application, controller: AdController, config: AdConfig?, account: AdAccount,
        channel: String, logger: AdLogger
    ) {
        this.account = account
        this.config = config
        this.logger = logger
        // The SDK is set up with the Application before the two global settings are applied.
        // initState becomes 1 only after these calls return, so if one throws, the factories keep
        // returning null.
        InitSDKManager.getInstance().init(application) //初始
        InitSDKManager.setDownloadControlEnable(false)
        InitSDKManager.needConfirmClicked(2)
        initState = 1
        logger.d("AdView初始化，appid = ${account.unionAppId}，owner = ${account.owner}")
    }

    /**
     * Reports every ad type as supported, whatever string is passed.
     */
    override fun isAdSupported(type: String): Boolean {
        return true
    }

    override fun weightValue(): Int {
        // config may still be null here. The ratio is looked up by the AD_VIEW platform value.
        return AdConfig.getPlatRatio(AdPlatform.AD_VIEW.value, config)
    }
}
