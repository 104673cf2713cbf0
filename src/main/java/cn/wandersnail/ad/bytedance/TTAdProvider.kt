/*
 * Adapts the openadsdk SDK to PlatformAdProvider and is registered under a route path so it can be
 * looked up by that path. initialize stores the account, config and logger, builds an SDK config,
 * and starts asynchronous SDK init. The init callback sets initState, and every create method
 * checks it before building the matching TT ad from the stored account and logger. Because account
 * and logger are lateinit, account() and the create methods depend on initialize having run first.
 */
package cn.wandersnail.ad.bytedance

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
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController

@Route(path = "/ad_bytedance/provider")
class TTAdProvider : PlatformAdProvider {
    private var config: AdConfig? = null
    private lateinit var logger: AdLogger
    private lateinit var account: AdAccount
    /**
     * Stays -1 until the SDK init callback runs, then holds 1 on success or 0 on failure.
     */
    private var initState: Int = -1

    /**
     * Does nothing, since all setup happens in initialize.
     */
    override fun init(context: Context?) {}

    override fun account(): AdAccount = account

    /**
     * Passes the config stored by initialize, which is still null before that call.
     */
    override fun weightValue(): Int = AdConfig.getPlatRatio(AdPlatform.BYTE_DANCE.value, config)

    override fun getInitState(): Int = initState

    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        // Returns null while init is pending (-1) or has failed (0), so no ad is built until
        // success is reported.
        return if (initState != 1) null else TTBannerAd(account, activity, container, logger)
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        return if (initState != 1) null else TTInstlAd(account, activity, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        return if (initState != 1) null else TTNativeAd(account, activity, width, logger)
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd? {
        return if (initState != 1) null else TTRewardVideoAd(account, activity, loadDialog, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        return if (initState != 1) null else TTSplashAd(account, activity, container, height, logger)
    }

    override fun isAdSupported(type: String): Boolean {
        // Reports every type as supported without checking the string.
        return true
    }

    override fun initialize(application: Application, controller: AdController, config: AdConfig?, account: AdAccount, channel: String, logger: AdLogger) {
        this.account = account
        this.config = config
        this.logger = logger
        val ttAdConfig = TTAdConfig.Builder()
            .appId(account.unionAppId)
            .useTextureView(false)
            .appName(account.unionAppName)
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许在通知栏显示下载状态
            .supportMultiProcess(controller.supportMultiProcess())
            .directDownloadNetworkType()
            .debug(logger.enabled)
        //已有设备标识或不可读取手机状态时，由自定义控制器提供这些信息
        if (!controller.imei.isNullOrEmpty() || !controller.oaid.isNullOrEmpty() || !controller.canReadPhoneState()) {
            // Each override reads the controller when the SDK calls it instead of copying the
            // values now, so the SDK sees the controller's current answers.
            ttAdConfig.customController(object : TTCustomController() {
                override fun getDevImei(): String? {
                    return controller.imei
                }

                override fun getDevOaid(): String? {
                    return controller.oaid
                }

                override fun isCanUsePhoneState(): Boolean {
                    return controller.canReadPhoneState()
                }
            })
        }
        // Init finishes asynchronously, so the create methods keep returning null until one of
        // these callbacks runs.
        TTAdSdk.init(application, ttAdConfig.build(), object : TTAdSdk.InitCallback {
            override fun success() {
                initState = 1
                logger.d("穿山甲初始化成功，name = ${account.unionAppName}，appId = ${account.unionAppId}，owner = ${account.owner}")
            }

            override fun fail(code: Int, msg: String?) {
                // After a failure, this instance builds no ads unless initialize is called again.
                initState = 0
                logger.e("穿山甲初始化失败：${msg}，name = ${account.unionAppName}，appId = ${account.unionAppId}，owner = ${account.owner}")
            }
        })
    }
}
