/*
 * Converts a server ad configuration into an EasyAdsData through its builder, copying mediation
 * networks, ad slot codes with optional fallback codes, display limits and normal ad apps, and
 * filling missing values with defaults. Build failures are logged and turn into null.
 */
package cn.wandersnail.bleutility.util

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.internal.api.entity.resp.AdData2
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.EasyAdsData
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.bean.GroMoreCode
import org.nordaren.easyads.bean.NormalAdApp

object AdUtil{
    fun toEasyAdsData(data: AdData2): EasyAdsData? {
        val builder = EasyAdsData.Builder()
        // Falls back to "GroMore" when no request type is given.
        builder.setRequestType(data.requestType?: "GroMore")
        data.groMoreAppList?.forEach {
            // The "pangle" entry sets the GroMore app itself rather than adding a network, and it
            // is dropped if its app id is empty.
            if ("pangle" == it.adnName) {
                if (!it.adnAppId.isNullOrEmpty()) {
                    builder.setGroMoreApp(it.adnAppId!!, it.enabled == true)
                }
            } else {
                val adn = GroMoreADN()
                adn.id = it.adnId ?: ""
                adn.appId = it.adnAppId ?: ""
                adn.name = it.adnName ?: ""
                adn.appKey = it.adnAppKey ?: ""
                adn.isEnabled = it.enabled == true
                builder.addGroMoreADN(adn)
            }
        }
        data.groMoreCodeList?.forEach {
            val code = GroMoreCode()
            // A missing flag means disabled, missing strings become empty and a missing render
            // type becomes 0.
            code.isEnabled = (it.enabled ?: false)
            code.type = it.type ?: ""
            code.codeId = it.codeId ?: ""
            code.renderType = it.renderType ?: 0
            code.aspectRatio = it.aspectRatio ?: ""
            it.bottomCode?.apply {
                val bottomCode = GroMoreCode.BottomCode()
                bottomCode.codeId = codeId ?: ""
                bottomCode.appId = appId ?: ""
                bottomCode.appKey = appKey ?: ""
                bottomCode.adnName = adnName ?: ""
                code.bottomCode = bottomCode
            }
            builder.addGroMoreCode(code)
        }
        data.showCtrlList?.forEach {
            if (!it.type.isNullOrEmpty()) {
                // Entries without a type are skipped; the interval defaults to 60 and the daily
                // maximum to -1.
                builder.addShowCtrl(it.type!!, it.interval ?: 60, it.dailyMax ?: -1)
            }
        }
        val gson = MyApplication.gson
        data.normalAdAppList?.forEach {
            // A Gson round-trip copies the fields whose JSON names match, then appId and appKey
            // are taken from adnAppId and adnAppKey.
            val app = gson.fromJson(gson.toJson(it), NormalAdApp::class.java)
            app.appId = it.adnAppId
            app.appKey = it.adnAppKey
            builder.addNormalAdApp(app)
        }
        return try {
            builder.build()
        } catch (e: Throwable) {
            EasyAds.getLogger().d("EasyAds广告配置填充失败")
            null
        }
    }
}
