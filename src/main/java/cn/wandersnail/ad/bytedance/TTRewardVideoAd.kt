/*
 * Wraps the rewarded video SDK so that one call to loadAndShow both requests and plays a rewarded
 * video. The request sends the ad loader's callbacks back to this object. A successful load stops
 * the load timeout; once the video is cached it is shown with this object as its interaction and
 * download listener. The reward flag and isShown, set during playback, decide what happens on
 * close: the display time is saved, and either onFinish or onAbort is sent to the callback on the
 * UI thread.
 */
package cn.wandersnail.ad.bytedance

import android.app.Activity
import android.util.DisplayMetrics
import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.ILoadingDialog
import cn.wandersnail.ad.core.RewardVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener

/**
 * 描述：穿山甲激励视频广告管理类<br></br>
 */
class TTRewardVideoAd(
    account: AdAccount,
    activity: Activity,
    loadDialog: ILoadingDialog,
    logger: AdLogger
) : RewardVideoAd(account, activity, loadDialog, logger), TTAdNative.RewardVideoAdListener,
    RewardAdInteractionListener, TTAppDownloadListener {
    /**
     * Built from the application context, so the loader does not hold the activity itself.
     */
    private val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity.applicationContext)

    override fun loadAndShow(vertical: Boolean) {
        // If the activity has already been collected, it returns silently, with no failure
        // callback and no dialog.
        val activity = weakActivity.get() ?: return
        val rewardVideoCodeId = account.getRewardVideoCodeId(0)
        if (!rewardVideoCodeId.isNullOrEmpty()) {
            try {
                val resources = activity.resources
                val displayMetrics: DisplayMetrics = resources.displayMetrics
                val widthPixels = displayMetrics.widthPixels.toFloat()
                val density = displayMetrics.density
                // Converts pixels to dp with 0.5 added; for example, 1920 px at density 3 gives
                // 640.5. The width below is handled the same way, so 1080 px gives 360.5.
                val heightPixels = displayMetrics.heightPixels / density + 0.5f
                val adSlot = AdSlot.Builder()
                    .setCodeId(rewardVideoCodeId) //广告位id
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励名称
                    .setRewardAmount(1) //奖励数量
                    .setExpressViewAcceptedSize(widthPixels / density + 0.5f, heightPixels)
                    .setUserID("user123") //用户id
                    .setOrientation(if (vertical) 1 else 2)
                    .build()
                //加载激励视频广告
                mTTAdNative.loadRewardVideoAd(adSlot, this@TTRewardVideoAd)
                // The dialog and load timeout start only after the request is issued;
                // onRewardVideoAdLoad cancels the timeout.
                loadDialog.show()
                startLoadTimeoutRunnable()
                logger.d("ByteDanceRewardVideoAd 开始请求广告")
            } catch (e: Exception) {
                // Any exception while building the slot or sending the request is reported as a
                // load failure.
                onLoadFail()
            }
        } else {
            onLoadFail()
            logger.e("ByteDanceRewardVideoAd 没有可用广告位")
        }
    }

    override fun onAdVideoBarClick() {
        logger.d("ByteDanceRewardVideoAd onAdVideoBarClick")
        adStateListener?.onClicked()
    }

    override fun onAdClose() {
        logger.d("ByteDanceRewardVideoAd onAdClose")
        loadDialog.dismiss()
        // Display time is saved only if onAdShow ran before the close.
        if (isShown) saveDisplayTime()
        adStateListener?.onDismiss()
        // Once the ad is marked failed, neither onFinish nor onAbort is delivered.
        if (isFailed) return
        weakActivity.get()?.runOnUiThread {
            // The reward value last set by onRewardVerify decides between finish and abort.
            if (reward) callback?.onFinish(this@TTRewardVideoAd)
            else callback?.onAbort(this@TTRewardVideoAd)
        }
    }

    override fun onAdShow() {
        logger.d("ByteDanceRewardVideoAd onAdShow")
        loadDialog.dismiss()
        adStateListener?.onShow()
        isShown = true
    }

    override fun onVideoComplete() {
        logger.d("ByteDanceRewardVideoAd onVideoComplete")
    }

    override fun onVideoError() {
        logger.e("ByteDanceRewardVideoAd onVideoError")
        // Failure is reported only while the activity is alive, but the dialog is dismissed either
        // way.
        if (weakActivity.get() != null) onLoadFail()
        loadDialog.dismiss()
    }

    override fun destroy() {

    }

    override fun onActivityResume() {

    }

    override fun onActivityStop() {

    }

    override fun onError(code: Int, msg: String?) {
        logger.e("ByteDanceRewardVideoAd onPlayedError: $code, $msg")
        // Load-listener error, so the request is treated as a failed load.
        onLoadFail()
    }

    override fun onSkippedVideo() {
        logger.d("ByteDanceRewardVideoAd onSkippedVideo")
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        code: Int,
        msg: String?
    ) {
        logger.d("ByteDanceRewardVideoAd onRewardVerify: $rewardVerify, $rewardAmount, $rewardName, $code, $msg")
        // Overwritten on each verify, so the last result wins at close.
        reward = rewardVerify
    }

    /**
     * 广告加载成功
     */
    override fun onRewardVideoAdLoad(ad: com.bytedance.sdk.openadsdk.TTRewardVideoAd?) {
        logger.d("ByteDanceRewardVideoAd onRewardVideoAdLoad")
        // Cancelling here keeps the load timeout from firing after a successful load.
        cancelLoadTimeoutRunnable()
        loadDialog.dismiss()
        adStateListener?.onLoad()
    }

    /**
     * 激励视频的缓存已经加载完毕，在这里播放视频广告
     */
    override fun onRewardVideoCached(mttRewardVideoAd: com.bytedance.sdk.openadsdk.TTRewardVideoAd?) {
        logger.d("ByteDanceRewardVideoAd onRewardVideoCached")
        loadDialog.dismiss()
        val activity: Activity? = weakActivity.get()
        // With no live activity or a null ad, nothing is shown and no failure is reported.
        if (activity != null) {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.setRewardAdInteractionListener(this)
                mttRewardVideoAd.setDownloadListener(this)
                // Listeners are attached before showing so that show, reward and close events
                // reach this object.
                mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes")
            }
        }
    }

    /**
     * This no-argument overload does nothing; playback starts in the overload that receives the
     * ad.
     */
    override fun onRewardVideoCached() {

    }

    /**
     * Download events from the ad are received here but cause no action.
     */
    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {

    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {

    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {

    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {

    }

    override fun onIdle() {

    }

    override fun onInstalled(fileName: String?, appName: String?) {

    }
}
