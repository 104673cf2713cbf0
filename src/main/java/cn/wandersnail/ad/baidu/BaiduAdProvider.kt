/*
 * Registers the Baidu platform as a PlatformAdProvider under an ARouter path and builds its ad
 * objects. initialize stores the account, config and logger, initializes the SDK and then sets
 * initState to 1. Each create method returns null until that happens, and otherwise first passes
 * the app's granted runtime permissions on to the SDK. Native ads are not offered: createNativeAd
 * returns null even after initialization, and isAdSupported rejects "native". weightValue reads
 * this platform's share from the config.
 */
package cn.wandersnail.ad.baidu

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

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
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.BDDialogParams
import com.baidu.mobads.sdk.api.MobadsPermissionSettings

@Route(path = "/ad_baidu/provider")
class BaiduAdProvider : PlatformAdProvider {
    /**
     * -1 until initialize finishes, then 1; no other value is set here.
     */
    private var initState = -1
    /**
     * Like logger, this is set only in initialize, so account() before that throws
     * UninitializedPropertyAccessException; the create methods check initState first.
     */
    private lateinit var account: AdAccount
    private var config: AdConfig? = null
    private lateinit var logger: AdLogger

    /**
     * Only sets flags to true, never to false, so a permission revoked later does not clear a flag
     * already set.
     */
    private fun checkPermission(activity: Activity) {
        // Either fine or coarse location is enough to turn on the location flag.
        if (hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            MobadsPermissionSettings.setPermissionLocation(true)
        }
        if (hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true)
        }
        if (hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MobadsPermissionSettings.setPermissionStorage(true)
        }
    }

    private fun hasPermission(activity: Activity, perm: String): Boolean {
        // A permission counts only if it is granted and no rationale is pending for it.
        return ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
    }

    override fun account() = account

    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        if (initState != 1) {
            return null
        }
        checkPermission(activity)
        return BaiduBannerAd(account, activity, container, logger)
    }

    override fun createNativeAd(activity: Activity, width: Int): NativeAd? {
        if (initState != 1) {
            return null
        }
        // Permission flags are still applied even though no native ad is returned.
        checkPermission(activity)
        return null
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        if (initState != 1) {
            return null
        }
        checkPermission(activity)
        return BaiduInstlAd(account, activity, logger)
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, screenHeight: Int): SplashAd? {
        if (initState != 1) {
            return null
        }
        checkPermission(activity)
        return BaiduSplashAd(account, activity, container, screenHeight, logger)
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: ILoadingDialog): RewardVideoAd? {
        if (initState != 1) {
            return null
        }
        checkPermission(activity)
        return BaiduRewardVideoAd(account, activity, loadDialog, logger)
    }

    override fun getInitState(): Int {
        return initState
    }

    /**
     * The fields are stored before the SDK build, and initState is set last, so the factories stay
     * closed if build or init throws.
     */
    override fun initialize(app: Application, controller: AdController, config: AdConfig?, account: AdAccount, channel: String, logger: AdLogger) {
        this.account = account
        this.config = config
        this.logger = logger
        val builder = BDAdConfig.Builder()
            .setAppName(account.unionAppName)
            .setAppsid(account.unionAppId)
            .setDialogParams(BDDialogParams.Builder().setDlDialogType(0)
                .setDlDialogAnimStyle(0).build())
        // Multi-process support comes from the controller and is set just before the config is
        // built against the Application.
        with(builder.setLpMultiProcess(controller.supportMultiProcess()).build(app)) {
            init()
        }
        // The app-list flag is turned on for every install, whatever runtime permissions are held.
        MobadsPermissionSettings.setPermissionAppList(true)
        initState = 1
        logger.d("百度百青藤初始化，appid = ${account.unionAppId}，owner = ${account.owner}")
    }
    
    /**
     * Left empty; all setup happens in initialize.
     */
    override fun init(context: Context?) {}

    override fun isAdSupported(type: String): Boolean {
        // Any string other than exactly "native", including unknown types, is reported as
        // supported.
        return type != "native"
    }

    override fun weightValue(): Int {
        // config may still be null here and is passed on unchanged.
        return AdConfig.getPlatRatio(AdPlatform.BAIDU.value, config)
    }
}
