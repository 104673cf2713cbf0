package cn.wandersnail.ad.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup

/**
 * One ad platform. The create methods give null until the platform has started (init state 1).
 */
interface PlatformAdProvider {
    fun init(context: Context?)

    fun initialize(application: Application, controller: AdController, config: AdConfig?, account: AdAccount, channel: String, logger: AdLogger)

    /** -1 not started yet, 0 failed, 1 started */
    fun getInitState(): Int

    fun account(): AdAccount

    fun weightValue(): Int

    fun isAdSupported(type: String): Boolean

    fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd?

    fun createInstlAd(activity: Activity): InstlAd?

    fun createNativeAd(activity: Activity, width: Int): NativeAd?

    fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd?

    fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd?
}
