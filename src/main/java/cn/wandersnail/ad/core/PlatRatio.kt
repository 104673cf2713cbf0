/*
 * Holds a default ratio plus ratio-and-times pairs, all as nullable strings.
 */
package cn.wandersnail.ad.core

/**
 * 平台比重
 */
class PlatRatio {
    var defaultRatio: String? = null

    var timesRatios: List<TimesRatio>? = null

    class TimesRatio {
        var ratio: String? = null
        var times: String? = null
    }
}
