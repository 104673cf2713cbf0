/*
 * Filled by Gson from the ad endpoint's data field; every property is nullable and starts as null,
 * so keys the server leaves out stay null.
 */
package cn.wandersnail.internal.api.entity.resp

/**
 * Ad configuration from the server: the mediation apps, ad codes and show limits.
 */
class AdData2 {
    var requestType: String? = null
    var groMoreAppList: List<AdnApp>? = null
    var groMoreCodeList: List<Code>? = null
    var showCtrlList: List<ShowCtrl>? = null
    var normalAdAppList: List<AdnApp>? = null

    class AdnApp {
        var adnId: String? = null
        var adnName: String? = null
        var adnAppId: String? = null
        var adnAppKey: String? = null
        /**
         * Nullable, so a missing flag stays distinct from false.
         */
        var enabled: Boolean? = null
    }

    class Code {
        var type: String? = null
        var codeId: String? = null
        var enabled: Boolean? = null
        var renderType: Int? = null
        var aspectRatio: String? = null
        /**
         * Nested object read from the same reply, null when this code has none.
         */
        var bottomCode: BottomCode? = null
    }

    class BottomCode {
        var codeId: String? = null
        var appId: String? = null
        var appKey: String? = null
        var adnName: String? = null
    }

    class ShowCtrl {
        var type: String? = null
        var interval: Int? = null
        var dailyMax: Int? = null
    }
}
