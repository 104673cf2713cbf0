package cn.wandersnail.internal.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object MarketUtil {
    private val brandMarkets = mapOf(
        "huawei" to "com.huawei.appmarket", "honor" to "com.hihonor.appmarket", "xiaomi" to "com.xiaomi.market",
        "redmi" to "com.xiaomi.market", "oppo" to "com.heytap.market", "oneplus" to "com.heytap.market",
        "realme" to "com.heytap.market", "vivo" to "com.bbk.appstore", "meizu" to "com.meizu.mstore",
        "samsung" to "com.sec.android.app.samsungapps"
    )

    private fun isInstalled(context: Context, pkg: String) = runCatching { context.packageManager.getPackageInfo(pkg, 0) }.isSuccess

    /**
     * The app market of the device's brand, if it is installed.
     */
    fun getMarketPackageName(context: Context): String? =
        brandMarkets[Build.BRAND.lowercase()]?.takeIf { isInstalled(context, it) }

    /**
     * True when the channel is the device's brand and that brand's market is installed.
     */
    fun isBrandChannelMatched(context: Context, channel: String?) =
        Build.BRAND.equals(channel, true) && getMarketPackageName(context) != null

    /**
     * Opens this app's page in a market, the brand's own one if brandMarket.
     */
    fun navigateToAppMarket(context: Context, brandMarket: Boolean = false) =
        navigateToAppMarket(context, context.packageName, if (brandMarket) getMarketPackageName(context) else null, null)

    /**
     * Opens the app's page in a market: the first installed one of [markets] when that is a comma-separated list of
     * market packages, else any. When no market opens it, a browser opens the app's detail page: [markets] itself
     * when the caller passes an address there (its detailUrl; its default address, passed as [detailUrl], serves
     * when that is empty), else [detailUrl].
     */
    fun navigateToAppMarket(context: Context, packageName: String, markets: String?, detailUrl: String?) {
        val marketsIsUrl = markets?.contains("://") == true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!marketsIsUrl) {
            markets?.split(",")?.map { it.trim() }?.firstOrNull { isInstalled(context, it) }?.let { intent.setPackage(it) }
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val url = if (marketsIsUrl) markets else detailUrl
            if (!url.isNullOrEmpty()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
