/*
 * Filled by Gson from /app/universal and cached by Api, whose canShowAd and canPay read it.
 */
package cn.wandersnail.internal.api.entity.resp

/**
 * The app's configuration from the server.
 */
class AppUniversal {
    var channel: String? = null
    /**
     * Outside debug mode, Api.canShowAd treats null here as off.
     */
    var canShowAd: Boolean? = null
    var payEnabled: Boolean? = null
    var blacklistClient: Boolean? = null
    var inviteCodePromotion: Boolean? = null
    var policyUrl: String? = null
    var agreementUrl: String? = null
    var icpApp: String? = null
    var minVersion: Int? = null
    var versionOnMarket: Int? = null
    var newFeature: String? = null
    var latestVerInfo: VersionInfo? = null
    var recommendApps: List<RecommendApp>? = null

    /**
     * A missing payEnabled counts as false.
     */
    fun canPay() = payEnabled == true

    class RecommendApp {
        var name: String? = null
        var iconUrl: String? = null
        var pkgName: String? = null
        var detail: String? = null
        var detailUrl: String? = null
        var defaultDetailUrl: String? = null
        var highlyRecommended: Boolean? = null
    }
}
