package cn.wandersnail.ad.core

import cn.wandersnail.ad.adview.KYAdProvider
import cn.wandersnail.ad.baidu.BaiduAdProvider
import cn.wandersnail.ad.bytedance.TTAdProvider
import cn.wandersnail.ad.sigmob.SigMobAdProvider

/**
 * Ad platforms; [value] is the name used in the ad config.
 */
enum class AdPlatform(val value: String, internal val create: () -> PlatformAdProvider) {
    BYTE_DANCE("pangle", ::TTAdProvider),
    BAIDU("baidu", ::BaiduAdProvider),
    SIG_MOB("sigmob", ::SigMobAdProvider),
    AD_VIEW("adview", ::KYAdProvider)
}
