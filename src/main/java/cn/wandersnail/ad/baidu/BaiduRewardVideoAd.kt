/*
 * Requests a Baidu rewarded video for a weakly held activity and plays it as soon as it loads,
 * showing the inherited loading dialog in the meantime. loadAndShow reads slot 0, attaches an SDK
 * listener, loads, shows the dialog and starts the load timeout; without a slot ID it fails at
 * once. Listener callbacks dismiss the dialog on load, download and show outcomes and store the
 * reward and shown flags. On close they report finish or abort to the callback on the UI thread.
 */
package cn.wandersnail.ad.baidu

import android.app.Activity

import cn.wandersnail.ad.core.AdAccount
import cn.wandersnail.ad.core.AdLogger
import cn.wandersnail.ad.core.ILoadingDialog
import cn.wandersnail.ad.core.RewardVideoAd

internal class BaiduRewardVideoAd(account: AdAccount, activity: Activity, loadDialog: ILoadingDialog, logger: AdLogger) : RewardVideoAd(
    account, activity, loadDialog, logger) {
    /**
     * Visible within the module; it stays null until loadAndShow runs with a non-empty slot ID.
     */
    internal var ad: com.baidu.mobads.sdk.api.RewardVideoAd? = null
    
    override fun destroy() {

    }

    override fun loadAndShow(vertical: Boolean) {
        val activity = weakActivity.get() ?: return
        val codeId = account.getRewardVideoCodeId(0)
        if (!codeId.isNullOrEmpty()) {
            ad = com.baidu.mobads.sdk.api.RewardVideoAd(activity, codeId, object : com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener {
                override fun onAdClick() {
                    logger.d("BaiduRewardVideoAd onAdClick")
                    adStateListener?.onClicked()
                }

                override fun onAdClose(time: Float) {
                    logger.d("BaiduRewardVideoAd onAdClose：$time")
                    // Display time is saved again on close only if onAdShow ran and set isShown.
                    if (isShown) {
                        saveDisplayTime()
                    }
                    loadDialog.dismiss()
                    adStateListener?.onDismiss()
                    // When isFailed is set, close stops after the dismiss event, so the callback
                    // gets neither onFinish nor onAbort.
                    if (isFailed) {
                        return
                    }
                    weakActivity.get()?.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The result depends on the value onRewardVerify stored in reward:
                            // true gives onFinish and anything else gives onAbort.
                            if (reward) {
                                callback?.onFinish(this@BaiduRewardVideoAd)
                            } else {
                                callback?.onAbort(this@BaiduRewardVideoAd)
                            }
                        }
                    })
                }

                override fun onAdFailed(message: String?) {
                    logger.e("BaiduRewardVideoAd onAdFailed：$message")
                    onLoadFail()
                }

                override fun onAdLoaded() {
                    logger.d("BaiduRewardVideoAd onAdLoaded")
                    loadDialog.dismiss()
                    cancelLoadTimeoutRunnable()
                    adStateListener?.onLoad()
                    // The timeout is cancelled and onLoad is sent before the video plays. Skipping
                    // is set to bring up an SDK dialog.
                    ad!!.setShowDialogOnSkip(true)
                    ad!!.show()
                }

                override fun onAdShow() {
                    logger.d("BaiduRewardVideoAd onAdShow")
                    loadDialog.dismiss()
                    adStateListener?.onShow()
                    saveDisplayTime()
                    isShown = true
                }

                override fun onAdSkip(time: Float) {
                    logger.d("BaiduRewardVideoAd onAdSkip")
                }

                override fun onRewardVerify(rewardVerify: Boolean) {
                    logger.d("BaiduRewardVideoAd onRewardVerify：$rewardVerify")
                    reward = rewardVerify
                }

                override fun onVideoDownloadFailed() {
                    logger.e("BaiduRewardVideoAd onVideoDownloadFailed")
                    // The failure is reported only while the activity is still alive. The dialog
                    // is dismissed in every case.
                    if (weakActivity.get() != null) {
                        onLoadFail()
                    }
                    loadDialog.dismiss()
                }

                override fun onVideoDownloadSuccess() {
                    logger.d("BaiduRewardVideoAd onVideoDownloadSuccess")
                    loadDialog.dismiss()
                }

                override fun playCompletion() {
                    logger.d("BaiduRewardVideoAd playCompletion")
                }
            })
            ad!!.apply {
                setDownloadAppConfirmPolicy(1)
            }
            // load runs before the dialog is shown and the timeout is started, all in the same
            // call.
            ad!!.load()
            loadDialog.show()
            startLoadTimeoutRunnable()
            logger.d("BaiduRewardVideoAd 开始请求激励视频广告")
        } else {
            onLoadFail()
            logger.e("BaiduRewardVideoAd 没有可用广告位")
        }
    }
}
