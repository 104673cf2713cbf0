package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import cn.wandersnail.ad.core.ILoadingDialog

/**
 * Loading mask shown while a video ad loads.
 */
class LoadingDialog(activity: Activity) : ILoadingDialog {
    private val dialog = LoadDialog(activity)

    override fun show() {
        dialog.show()
    }

    override fun dismiss() {
        dialog.dismiss()
    }
}
