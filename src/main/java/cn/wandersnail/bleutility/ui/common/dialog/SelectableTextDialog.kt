/*
 * Keeps the displayed text and the text to copy apart. show(showText, selectText) puts the first
 * into the view, stores the second and then opens the dialog. The copy button always copies the
 * stored string and never what the view shows, so the display can hold styling or prefixes that
 * the clipboard does not get.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import cn.wandersnail.bleutility.R
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

/**
 * Shows log lines as selectable text; the copy button puts the plain lines on the clipboard.
 */
class SelectableTextDialog(activity: Activity) : BaseDialog<SelectableTextDialog>(activity, R.layout.selectable_text_dialog) {
    private val tvContent: TextView = view.findViewById(R.id.tvContent)
    private var copyText = ""

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        // The scroll area is fixed at 60% of the screen height, for example 1200 px on a 2000 px
        // display, however short or long the text is.
        view.findViewById<ScrollView>(R.id.scrollView).layoutParams.height = (UiUtils.getDisplayScreenHeight() * 0.6).toInt()
        view.findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // The safe cast yields null if the service cannot be obtained, and then nothing is
            // copied, yet the toast still appears.
            manager?.setPrimaryClip(ClipData.newPlainText("log", copyText))
            ToastUtils.showShort(R.string.has_copy_to_clip)
        }
    }

    fun show(showText: String, selectText: String) {
        tvContent.text = showText
        copyText = selectText
        show()
    }
}
