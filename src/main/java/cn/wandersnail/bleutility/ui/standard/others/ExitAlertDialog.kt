/*
 * Confirmation dialog sized to 84% of the screen width, with negative and positive text buttons
 * whose labels and click handlers callers can replace.
 */
package cn.wandersnail.bleutility.ui.standard.others

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.zfs.bledebugger.R

/**
 * 退出警告对话框
 *
 */
class ExitAlertDialog(activity: Activity) : BaseDialog<ExitAlertDialog>(activity, R.layout.exit_alert_dialog) {
        private val tvNegative: TextView = view.findViewById(R.id.tvNegative)
        private val tvPositive: TextView = view.findViewById(R.id.tvPositive)

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.84).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Installs a default so the negative button dismisses the dialog even when no listener is
        // given.
        setNegativeClickListener(null)
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        tvNegative.setOnClickListener {
            // Dismisses before calling the listener; each call replaces the handler set by the
            // previous one.
            dismiss();listener?.onClick(it)
        }
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        tvPositive.setOnClickListener {
            dismiss(); listener?.onClick(it)
        }
    }

    fun setNegativeText(resId: Int) {
        tvNegative.setText(resId)
    }

    fun setPositiveText(resId: Int) {
        tvPositive.setText(resId)
    }
}
