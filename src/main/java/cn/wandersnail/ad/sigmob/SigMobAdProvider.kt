/*
 * Connects the SigMob SDK to the ad core as a provider found by route path. initialize must run
 * before anything else: it stores the account, config and logger, starts WindAds and sets
 * initState to 1 on success or 0 on failure. Until then initState is -1, and account() would throw
 * because the lateinit fields are unset. Each create method builds a SigMob ad only when initState
 * is 1 and returns null otherwise. weightValue reads this platform's ratio from the stored config.
 */
package cn.wandersnail.ad.sigmob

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
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds

/**
 * The router looks this class up by this path, so changing it breaks that lookup.
 */
@Route(path = "/ad_sigmob/provider")
class SigMobAdProvider : PlatformAdProvider {
    private lateinit var account: AdAccount
    private lateinit var logger: AdLogger
    /**
     * -1 means initialize has not run, 0 means the SDK start failed, and 1 means the provider is
     * ready; only 1 lets the create methods build ads.
     */
    private var initState = -1
    private var config: AdConfig? = null

    /**
     * Does nothing; all setup happens in initialize.
     */
    override fun init(context: Context?) {

    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd? {
        return if (initState == 1) SigMobRewardVideoAd(account, activity, loadDialog, logger) else null
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        return if (initState == 1) SigMobSplashAd(account, activity, container, height, logger) else null
    }

    /**
     * Returns null in every state, which matches isAdSupported rejecting "banner".
     */
    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        if (initState == 1) {
        }
        return null
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        return if (initState == 1) SigMobNativeAd(account, activity, width, logger) else null
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        return if (initState == 1) SigMobInstlAd(account, activity, logger) else null
    }

    override fun getInitState() = initState

    override fun account() = account

    override fun initialize(application: Application, controller: AdController, config: AdConfig?, account: AdAccount, channel: String, logger: AdLogger) {
        this.account = account
        this.config = config
        this.logger = logger
        val ads = WindAds.sharedAds()
        val succeeded = ads.startWithOptions(application, WindAdOptions(account.unionAppId, account.appKey, false))
        // The SDK's debug output follows the logger's enabled flag.
        ads.setDebugEnable(logger.enabled)
        // Example: if startWithOptions returns false, initState becomes 0 and every later create
        // call returns null.
        initState = if (succeeded) 1 else 0
        logger.d("SigMob初始化，appid = ${account.unionAppId}，owner = ${account.owner}，uid = ${ads.windUid}")
    }

    override fun weightValue(): Int {
        // Looks up the SIG_MOB ratio in config, which is null if initialize has not set it.
        return AdConfig.getPlatRatio(AdPlatform.SIG_MOB.value, config)
    }

    override fun isAdSupported(type: String): Boolean {
        // Every type string except "banner" counts as supported.
        return type != "banner"
    }
}
