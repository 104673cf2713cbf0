package cn.wandersnail.ad.core

/**
 * Platform weights and the app versions each platform serves, keyed by [AdPlatform.value].
 */
class AdConfig {
    var platRatios: Map<String, PlatRatio>? = null
    var verRanges: Map<String, VerRange>? = null

    companion object {
        /** Ad requests made in this process; selects the matching [PlatRatio.TimesRatio]. */
        internal var times = 0
        internal var appVersion = 0

        /**
         * Weight of [platform]: 0 outside its version range (a max of 0 means no upper bound), 1 when no
         * ratio is configured.
         */
        fun getPlatRatio(platform: String, config: AdConfig?): Int {
            config?.verRanges?.get(platform)?.let {
                val max = it.maxVer ?: 0
                if (appVersion < (it.minVer ?: 0) || (max > 0 && appVersion > max)) return 0
            }
            val ratio = config?.platRatios?.get(platform) ?: return 1
            val value = ratio.timesRatios?.firstOrNull { it.times?.toIntOrNull() == times }?.ratio ?: ratio.defaultRatio
            return value?.toIntOrNull() ?: 0
        }
    }
}
