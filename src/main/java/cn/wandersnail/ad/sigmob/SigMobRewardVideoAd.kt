/*
 * Loads one SigMob rewarded video from the first configured code id and plays it as soon as the
 * load succeeds. loadAndShow builds the SDK ad and its listener, then starts the load, the loading
 * dialog and the load timeout. A successful load closes the dialog, plays the video when the SDK
 * reports it ready, and cancels the timeout. When playback starts, isShown is set. Closing the
 * video records the display time and, unless isFailed is set, reports onFinish or onAbort to
 * callback. destroy releases the SDK ad.
 */
package cn.wandersnail.ad.sigmob

import android.app.Activity

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.ILoadingDialog
import cn.wandersnail.ad.core.RewardVideoAd

import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.sigmob.windad.WindAdError

class SigMobRewardVideoAd(
    account: AdAccount,
    activity: Activity,
    loadDialog: ILoadingDialog,
    logger: AdLogger
) : RewardVideoAd(account, activity, loadDialog, logger) {

    /**
     * Holds the SDK ad from loadAndShow until destroy. Each call to loadAndShow replaces it.
     */
    private var ad: WindRewardedVideoAd? = null

    override fun loadAndShow(vertical: Boolean) {
        // Nothing happens, not even a failure report, if the activity has already been collected.
        weakActivity.get()?.apply {
            val activity = this
            val codeId = account.getRewardVideoCodeId(0)
            // Without a code id no request is made, so the loading dialog and the timeout are
            // never started.
            if (codeId.isNullOrEmpty()) {
                onLoadFail()
                logger.e("SigMobRewardVideoAd 没有可用广告位")
                return
            }
            ad = WindRewardedVideoAd(
                this,
                WindRewardAdRequest(
                    codeId,
                    null,
                    null
                )
            ).apply {
                setWindRewardedVideoAdListener(object : WindRewardedVideoAdListener {
                    override fun onVideoAdClicked(p0: String?) {
                        logger.d("SigMobRewardVideoAd onVideoAdClicked")
                        adStateListener?.onClicked()
                    }

                    override fun onVideoAdLoadSuccess(p0: String?) {
                        logger.d("SigMobRewardVideoAd onVideoAdLoadSuccess")
                        loadDialog.dismiss()
                        // The video is shown only when the SDK reports it ready. Otherwise nothing
                        // plays, but onLoad is still reported below.
                        if (ad?.isReady == true) {
                            ad?.show(activity, null)
                        }
                        cancelLoadTimeoutRunnable()
                        adStateListener?.onLoad()
                    }

                    override fun onVideoAdLoadError(error: WindAdError?, p1: String?) {
                        logger.e("SigMobRewardVideoAd onVideoAdLoadError:$error")
                        loadDialog.dismiss()
                        onLoadFail()
                    }

                    override fun onVideoAdPlayStart(p0: String?) {
                        logger.d("SigMobRewardVideoAd onVideoAdPlayStart")
                        loadDialog.dismiss()
                        cancelLoadTimeoutRunnable()
                        adStateListener?.onShow()
                        // isShown later decides whether onVideoAdClosed saves the display time, so
                        // only a video that began playing counts as displayed.
                        isShown = true
                    }

                    override fun onVideoAdPlayEnd(p0: String?) {
                        logger.d("SigMobRewardVideoAd onVideoAdPlayEnd")
                    }

                    override fun onVideoAdClosed(info: WindRewardInfo?, p1: String?) {
                        logger.d("SigMobRewardVideoAd onVideoAdClosed")
                        loadDialog.dismiss()
                        if (isShown) {
                            saveDisplayTime()
                        }
                        // After a failure the close still saves the display time, but it skips
                        // onDismiss and the reward callback.
                        if (isFailed) {
                            return
                        }
                        adStateListener?.onDismiss()
                        // The callback runs on the UI thread through the activity. If the activity
                        // is gone, neither onFinish nor onAbort is called.
                        weakActivity.get()?.runOnUiThread {
                            // A true isComplete means the video was watched to the end. A false
                            // value or a null info counts as an abort.
                            if (info?.isComplete == true) {
                                callback?.onFinish(this@SigMobRewardVideoAd)
                            } else {
                                callback?.onAbort(this@SigMobRewardVideoAd)
                            }
                        }
                    }

                    override fun onVideoAdPlayError(error: WindAdError?, p1: String?) {
                        logger.e("SigMobRewardVideoAd onVideoAdPlayError：$error")
                        onLoadFail()
                    }

                    override fun onVideoAdPreLoadSuccess(p0: String?) {
                        logger.d("SigMobRewardVideoAd onVideoAdPreLoadSuccess")
                    }

                    override fun onVideoAdPreLoadFail(p0: String?) {
                        logger.e("SigMobRewardVideoAd onVideoAdPreLoadFail")
                    }
                })
            }
            // The load starts before the dialog and the timeout. Its result comes back only
            // through the listener above.
            ad?.loadAd()
            loadDialog.show()
            startLoadTimeoutRunnable()
            logger.d("SigMobRewardVideoAd 开始请求广告")
        }
    }

    override fun destroy() {
        // Clearing the field makes the ad?.isReady and ad?.show calls inside the listener do
        // nothing after destroy.
        ad?.destroy()
        ad = null
    }
}
