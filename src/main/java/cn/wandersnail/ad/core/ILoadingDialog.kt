package cn.wandersnail.ad.core

/**
 * Shown while a video ad loads.
 */
interface ILoadingDialog {
    fun show()

    fun dismiss()
}
