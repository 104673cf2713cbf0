/*
 * Holds the app's remote configuration in memory and keeps it in sync with the MMKV store and the
 * server API. load() must run first: it restores the saved AppConfig JSON, starts EasyAds from it,
 * and then asks for fresh ad data and universal settings, writing the whole config back each time
 * a callback delivers. The other methods only read appConfig or the cached licence, so they return
 * false or null defaults until a universal section has arrived.
 */
package cn.wandersnail.bleutility.model

import android.os.SystemClock
import android.provider.Settings
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.entity.AppConfig
import cn.wandersnail.bleutility.util.AdUtil
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.AdData2
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.OfflineUseLicense
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import cn.wandersnail.internal.uicommon.privacy.PrivacyMgr
import cn.wandersnail.internal.utils.AppInfoUtil

import org.nordaren.easyads.EasyAds

import java.net.URLEncoder

object AppConfigHelper {
    private const val MMKV_KEY_AD_DATA = "app_config::ad_data"
    private const val MMKV_KEY_APP_CONFIG = "app_config::config"
    /**
     * Stays null until load() runs; the asynchronous callbacks in load() replace its adData and
     * universal sections in place.
     */
    var appConfig: AppConfig? = null

    /**
     * 0 is the normal mode; the lite and offline modes set it back to 0 when left.
     */
    var runningMode: Int
        get() = MyApplication.instance.mmkv.decodeInt("running_mode", 0)
        set(value) {
            MyApplication.instance.mmkv.encode("running_mode", value)
        }

    /**
     * The offline-use licence last got from the server, kept with the API's answers.
     */
    val localOfflineUseLicense: OfflineUseLicense?
        get() = Api.cache().get(OfflineUseLicense::class.java)

    /**
     * Re-anchors the licence's clock to the server time, now.
     */
    fun updateLocalOfflineUseLicense(serverTime: Long) {
        // Does nothing when no licence has been cached yet.
        val license = localOfflineUseLicense ?: return
        license.startTime = serverTime
        // Stores the server time together with the monotonic clock reading taken at the same
        // moment.
        license.elapsedRealtime = SystemClock.elapsedRealtime()
        Api.cache().put(license)
    }

    /**
     * Whether this device (its ANDROID_ID) is one of the comma-separated devIds.
     */
    fun isDevIdsMatch(devIds: String?): Boolean {
        val id = Settings.Secure.getString(MyApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)
        // A null devIds gives false, and entries are trimmed, so "a, b" matches an id of "b".
        return devIds?.split(",")?.any { it.trim() == id } == true
    }

    private fun parseAdData(s: String): AdData2? {
        // Any parse failure is logged and turned into null, so callers fall back to a server fetch
        // instead of crashing.
        val adData = try {
            MyApplication.gson.fromJson(s, AdData2::class.java).also {
                Logger.d("NET-API", "解析广告数据 = ${MyApplication.gson.toJson(it)}")
            }
        } catch (t: Throwable) {
            Logger.e("NET-API", "广告数据解析失败：${t.message ?: t.javaClass.simpleName}")
            null
        }
        return adData
    }

    fun getPolicyUrl(): String {
        val defaultUrl = "https://www.appvendor.example/policy/btdebug/index.html?n=${URLEncoder.encode(AppInfoUtil.getAppName().toString(), "UTF-8")}"
        // A server-supplied policyUrl wins; otherwise the default URL carries the URL-encoded app
        // name as its query value.
        return appConfig?.universal?.policyUrl ?: defaultUrl
    }

    private fun loadAdData(force: Boolean, function: (AdData2) -> Unit) {
        val lastTime = MyApplication.instance.mmkv.decodeLong("last_get_ad_data_millis")
        // A fresh fetch happens when at least 1,800,000 ms (30 min) have passed and force is
        // false, or always in debug mode. If nothing was ever fetched, lastTime decodes to 0, so
        // the gap is huge and an unforced call goes to the server. With force true, the cache is
        // used unless the app is in debug mode.
        val needGetLatestData = (System.currentTimeMillis() - lastTime >= 1000 * 60 * 30 && !force) || MyApplication.instance.isDebugMode
        var notified = false
        if (!needGetLatestData) {//未超过30分钟或force，且不是debug模式时，使用缓存数据
            val json = MyApplication.instance.mmkv.decodeString(MMKV_KEY_AD_DATA, "")
            // An empty or unparseable cache leaves notified false, which sends the request to the
            // server below.
            if (!json.isNullOrEmpty()) {
                parseAdData(json)?.let {
                    function(it)
                    notified = true
                }
            }
        }
        if (!notified) {
            val api = Api.instance()
            api.getAdData2("EasyAds", object : RespDataCallback<AdData2> {
                override fun onResponse(success: Boolean, code: Int, msg: String, data: AdData2?) {
                    val mmkv = MyApplication.instance.mmkv
                    // The timestamp is recorded even when the request fails, so a failed fetch
                    // also holds off the next unforced fetch for 30 minutes.
                    mmkv.encode("last_get_ad_data_millis", System.currentTimeMillis())
                    if (success && data != null) {
                        val json = MyApplication.gson.toJson(data)
                        Logger.d("NET-API", "服务器广告数据 = $json")
                        mmkv.encode(MMKV_KEY_AD_DATA, json)
                        // On failure the callback is never invoked, so callers keep their current
                        // adData.
                        function(data)
                    } else {
                        Logger.e("NET-API", "服务器广告数据获取失败：$msg")
                    }
                }
            })
        }
    }

    private fun loadAppUniversal(force: Boolean, function: (AppUniversal) -> Unit) {
        val mmkv = MyApplication.instance.mmkv
        val lastTime = mmkv.decodeLong("last_get_app_universal_millis")
        // Uses the same 30-minute and force rule as loadAdData, but here it only decides the first
        // argument passed to queryInitData.
        val needGetLatestData = (System.currentTimeMillis() - lastTime >= 1000 * 60 * 30 && !force) || MyApplication.instance.isDebugMode
        val fromCache = !needGetLatestData
        val from = if (fromCache) "缓存" else "服务器"
        Api.instance().queryInitData(!fromCache, true, object : RespDataCallback<AppUniversal> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                universal: AppUniversal?
            ) {
                if (universal != null) {
                    if (!fromCache) {
                        // Only a server fetch resets the 30-minute window; answers served from the
                        // cache leave it unchanged.
                        MyApplication.instance.mmkv.encode("last_get_app_universal_millis", System.currentTimeMillis())
                    }
                    function(universal)
                    Logger.d("NET-API", "${from}App配置 = ${MyApplication.gson.toJson(universal)}")
                } else {
                    Logger.e("NET-API", "${from}App配置获取失败：$msg")
                }
            }
        })
    }

    fun canAdShow(): Boolean {
        val universal = appConfig?.universal
        // VIP users never see ads, and the universal config must explicitly allow them before the
        // API is asked.
        if (!Utils.isVip() && universal != null && universal.canShowAd == true) {
            return Api.instance().canShowAd(MyApplication.instance.isDebugMode)
        }
        return false
    }

    fun canPay(): Boolean {
        val universal = appConfig?.universal
        if (universal != null && universal.canPay()) {
            return Api.instance().canPay(MyApplication.instance.isDebugMode)
        }
        return false
    }

    fun getNewestApkInfo(): VersionInfo? {
        return appConfig?.universal?.latestVerInfo
    }

    fun getUserAgreementUrl(): String? {
        return appConfig?.universal?.agreementUrl
    }

    fun initEasyAds() {
        val app = MyApplication.instance
        appConfig?.adData?.let { data ->
            if (app.policyAgreed) {
                val adsData = AdUtil.toEasyAdsData(data)
                if (adsData != null) {
                    EasyAds.init(app, app.mmkv, app, adsData)
                }
            }
        }
    }

    /**
     * 是否为黑名单用户或APP
     */
    fun isBlacklist(): Boolean {
        return isBlacklistUser() || isBlacklistClient()
    }

    /**
     * 是否为黑名单APP
     */
    fun isBlacklistClient(): Boolean {
        return appConfig?.universal?.blacklistClient == true
    }

    /**
     * 是否为黑名单用户
     */
    fun isBlacklistUser(): Boolean {
        return Utils.getLoginVO()?.blacklistUser == true
    }

    /**
     * True once a universal section has been restored or fetched. Before that, the checks here
     * return their defaults.
     */
    fun isReady(): Boolean {
        return appConfig?.universal != null
    }

    fun load() {
        val mmkv = MyApplication.instance.mmkv
        val configStr = mmkv.decodeString(MMKV_KEY_APP_CONFIG)
        // With no saved config, the method starts from an empty AppConfig and relies on the
        // fetches below.
        if (configStr == null) {
            appConfig = AppConfig()
        } else {
            try {
                val config = MyApplication.gson.fromJson(configStr, AppConfig::class.java)
                appConfig = config
                val universal = config.universal
                // When universal is null, this comparison holds only if getChannel() also returns
                // null.
                if (universal?.channel == AppInfoUtil.getChannel()) {
                    if (config.adData == null) {
                        // Passing true makes these calls prefer the cached answers, filling a
                        // missing section quickly before the normal refresh below.
                        loadAdData(true) {
                            appConfig?.adData = it
                        }
                    }
                    if (config.universal == null) {
                        loadAppUniversal(true) {
                            appConfig?.universal = it
                        }
                    }
                    PrivacyMgr.userAgreementUrl = getUserAgreementUrl()
                    PrivacyMgr.policyUrl = getPolicyUrl()
                } else {
                    // A config saved under another channel is discarded together with its fetch
                    // timestamp, so the next universal request goes to the server.
                    appConfig = AppConfig()
                    mmkv.remove("last_get_app_universal_millis")
                    mmkv.removeValueForKey(MMKV_KEY_APP_CONFIG)
                    Logger.e("AppConfig", "配置加载失败：已保存配置与当前APP渠道不一致")
                }
            } catch (e: Exception) {
                // If parsing succeeded and a later step threw, the parsed config is kept. Only the
                // saved copy is removed.
                if (appConfig == null) {
                    appConfig = AppConfig()
                }
                mmkv.removeValueForKey(MMKV_KEY_APP_CONFIG)
                Logger.e("AppConfig", "配置加载失败：${e.message ?: e.javaClass.name}")
            }
        }
        // Runs before the network refresh, so it uses whatever ad data was restored; data that
        // arrives later is stored but not used to start EasyAds here.
        initEasyAds()
        loadAdData(false) {
            appConfig?.adData = it
            appConfig?.let { appConfig ->
                mmkv.encode(MMKV_KEY_APP_CONFIG, MyApplication.gson.toJson(appConfig))
            }
        }
        loadAppUniversal(false) {
            appConfig?.universal = it
            // Each refresh writes the whole config back, so the next load() can restore both
            // sections.
            appConfig?.let { appConfig ->
                PrivacyMgr.userAgreementUrl = getUserAgreementUrl()
                PrivacyMgr.policyUrl = getPolicyUrl()
                mmkv.encode(MMKV_KEY_APP_CONFIG, MyApplication.gson.toJson(appConfig))
            }
        }
        if (!Api.instance().isLoginRequired) {
            Api.instance().getUserInfo(true, null)
        }
    }

    fun marketHasNew(): Boolean {
        val universal = appConfig?.universal
        if (universal != null && universal.versionOnMarket != null) {
            // A market version of 0 or lower never counts as newer.
            return AppInfoUtil.getVersionCode(MyApplication.instance) < universal.versionOnMarket!!
        }
        return false
    }

    fun needForceUpdateApp(): Boolean {
        val universal = appConfig?.universal ?: return false
        val minVerCode = universal.minVersion ?: 0
        val versionOnMarket = universal.versionOnMarket ?: 0
        val latestVerInfo = universal.latestVerInfo
        val verCode = latestVerInfo?.versionCode ?: 0L
        val curVerCode = AppInfoUtil.getVersionCode(MyApplication.instance)

        // Example: current 10, latest 12 with force set gives true. minVersion 11 with market
        // version 11 also gives true, but minVersion 11 with market version 10 gives false,
        // because the market has nothing to install.
        return (curVerCode < verCode && latestVerInfo?.force == true)
                || (minVerCode > curVerCode && versionOnMarket > curVerCode)
    }
}
