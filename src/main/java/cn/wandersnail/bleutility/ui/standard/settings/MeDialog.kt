/*
 * Shows a full-width dialog inflated from me_dialog that is anchored to the bottom and slides in
 * from there; its only exposed hook is the click listener on the logout row.
 */
package cn.wandersnail.bleutility.ui.standard.settings

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.wandersnail.widget.dialog.BaseDialog
import cn.zfs.bledebugger.R

class MeDialog(activity: Activity) : BaseDialog<MeDialog>(activity, R.layout.me_dialog) {
    private val tvLogout = view.findViewById<TextView>(R.id.tvLogout)

    init {
        setSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DialogAnimFromBottom)
    }

    /**
     * Passing null clears any earlier listener on the logout view.
     */
    fun setLogoutClickListener(listener: View.OnClickListener?) {
        tvLogout.setOnClickListener(listener)
    }
}
