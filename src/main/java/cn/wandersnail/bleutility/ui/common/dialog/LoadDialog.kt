/*
 * Shows a modal 120dp-square loading box with an optional message; the message starts hidden, and
 * each setText overload shows it again.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.zfs.bledebugger.R

class LoadDialog(activity: Activity) : BaseDialog<LoadDialog>(activity, R.layout.dialog_load) {
    /**
     * Property initializers run before the init block below, so tvMsg is already set when hideText
     * is called there.
     */
    private val tvMsg = view.findViewById<TextView>(R.id.tvMsg)

    init {
        val dp2px = UiUtils.dp2px(120f)
        setSize(dp2px, dp2px)
        setDimAmount(0.3f)
        setCancelable(false)
        hideText()
    }

    fun hideText() {
        tvMsg.visibility = View.GONE
    }
    
    fun setText(resId: Int) {
        tvMsg.setText(resId)
        tvMsg.visibility = View.VISIBLE
    }
    
    fun setText(text: CharSequence) {
        tvMsg.text = text
        tvMsg.visibility = View.VISIBLE
    }
}
