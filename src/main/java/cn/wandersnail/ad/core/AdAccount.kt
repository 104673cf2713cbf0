package cn.wandersnail.ad.core

/**
 * An app registered on one platform, with its ad code ids by type ("splash", "banner", "instl", "native",
 * "reward_video"). Interstitial ids: 0 normal, 1 full screen, 2 full-screen video.
 */
class AdAccount(
    val platform: String,
    val unionAppId: String,
    val unionAppName: String,
    val appKey: String?,
    val owner: String,
    private val codes: Map<String, List<String?>>
) {
    private fun code(type: String, index: Int) = codes[type]?.getOrNull(index)

    fun getSplashCodeId(index: Int) = code("splash", index)

    fun getBannerCodeId(index: Int) = code("banner", index)

    fun getInstlCodeId(index: Int) = code("instl", index)

    fun getNativeCodeId(index: Int) = code("native", index)

    fun getRewardVideoCodeId(index: Int) = code("reward_video", index)
}
