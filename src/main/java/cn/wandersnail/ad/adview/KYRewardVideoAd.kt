/*
 * Requests a reward video through the SDK's VideoManager, plays it as soon as it is ready, and
 * turns the SDK's listener callbacks into the base RewardVideoAd state. loadAndShow shows the
 * loading dialog, starts the load timeout and registers this object as the listener. onVideoReady
 * plays the video and cancels the timeout, and onVideoStartPlayed sets isShown. onRewarded sets
 * reward, and onVideoClosed uses both flags to save the display time and report finish or abort.
 * Failures go through onLoadFail, and some error codes are first recorded as a display.
 */
package cn.wandersnail.ad.adview

import android.app.Activity

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.ILoadingDialog
import cn.wandersnail.ad.core.RewardVideoAd

import com.kuaiyou.open.AdManager
import com.kuaiyou.open.VideoManager
import com.kuaiyou.open.interfaces.AdViewVideoListener

class KYRewardVideoAd(
    account: AdAccount,
    activity: Activity,
    loadDialog: ILoadingDialog,
    logger: AdLogger
) : RewardVideoAd(
    account, activity, loadDialog, logger
), AdViewVideoListener {
    /**
     * Replaced by a new manager on each loadAndShow and null before the first one, so the safe
     * call in onVideoReady does nothing without a request.
     */
    private var videoManager: VideoManager? = null

    override fun destroy() {

    }

    override fun loadAndShow(vertical: Boolean) {
        // If the activity has already been collected, nothing happens: no dialog, no request and
        // no failure callback.
        val activity: Activity? = weakActivity.get()
        if (activity != null) {
            val adId = account.getRewardVideoCodeId(0)
            if (adId != null && adId.isNotEmpty()) {
                loadDialog.show()
                // The timeout starts before the SDK request; onVideoReady cancels it.
                startLoadTimeoutRunnable()
                videoManager = AdManager.createVideoAd()
                videoManager!!.loadVideoAd(activity, account.unionAppId, adId)
                // vertical=true passes 1 and false passes 0; this is set after loadVideoAd has
                // been called.
                videoManager!!.setVideoOrientation(
                    if (vertical) {
                        1
                    } else {
                        0
                    }
                )
                videoManager!!.setVideoListener(this)
                logger.d("AdViewRewardVideoAd 开始请求广告")
            } else {
                // A missing or empty code id fails at once, without showing the dialog or starting
                // the timeout.
                onLoadFail()
                logger.e("AdViewRewardVideoAd 没有可用广告位")
            }
        }
    }

    override fun onFailedReceivedVideo(s: String?) {
        logger.e("AdViewRewardVideoAd onFailedReceivedVideo：$s")
        // A null message skips the code check and only reports the failure.
        s?.let {
            // Errors that retrying will not fix are treated as if the ad had been shown
            val codes = arrayOf("102006", "100135", "100133", "106001", "107041", "112001", "107000")
            for (code in codes) {
                // This is a substring match, so a message such as "error 106001: ..." matches;
                // break keeps saveDisplayTime to one call even if several codes appear.
                if (s.contains(code)) {
                    saveDisplayTime()
                    logger.e("AdViewSplashAd 不能重试的错误，当作已显示")
                    break
                }
            }
        }
        onLoadFail()
    }

    override fun onPlayedError(s: String?) {
        logger.e("AdViewRewardVideoAd onPlayedError：$s")
        val activity: Activity? = weakActivity.get()
        // The failure is reported only while the activity is alive, but the dialog is dismissed
        // either way.
        if (activity != null) {
            onLoadFail()
        }
        loadDialog.dismiss()
    }

    override fun onReceivedVideo() {
        logger.d("AdViewRewardVideoAd onReceivedVideo")
        loadDialog.dismiss()
    }

    override fun onRewarded(s: String?) {
        logger.d("AdViewRewardVideoAd onRewarded：$s")
        // onVideoClosed reads this flag to choose onFinish or onAbort.
        reward = true
    }

    override fun onVideoClicked() {
        logger.d("AdViewRewardVideoAd onVideoClicked")
        adStateListener?.onClicked()
    }

    override fun onVideoClosed() {
        logger.d("AdViewRewardVideoAd onVideoClosed")
        loadDialog.dismiss()
        // The display time is saved only if onVideoStartPlayed ran, so a close before playback
        // records nothing.
        if (isShown) {
            saveDisplayTime()
        }
        adStateListener?.onDismiss()
        // After a failure the dismiss listener is still told, but neither onFinish nor onAbort is
        // called.
        if (isFailed) {
            return
        }
        val activity: Activity? = weakActivity.get()
        if (activity != null) {
            activity.runOnUiThread {
                if (reward) {
                    callback?.onFinish(this)
                } else {
                    callback?.onAbort(this)
                }
            }
        }
    }

    override fun onVideoFinished() {
        logger.d("AdViewRewardVideoAd onVideoFinished")
    }

    override fun onVideoReady() {
        logger.d("AdViewRewardVideoAd onVideoReady")
        loadDialog.dismiss()
        val activity: Activity? = weakActivity.get()
        if (activity != null) {
            // If the activity is gone, the video is not played, yet the timeout is still cancelled
            // and onLoad still fires.
            videoManager?.playVideo(activity)
        }
        cancelLoadTimeoutRunnable()
        adStateListener?.onLoad()
    }

    override fun onVideoStartPlayed() {
        logger.d("AdViewRewardVideoAd onVideoStartPlayed")
        loadDialog.dismiss()
        adStateListener?.onShow()
        isShown = true
    }
}
