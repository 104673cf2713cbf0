/*
 * Shows a white dialog with a fixed width, a help text and a mailbox address, and offers to copy
 * the address to the clipboard or to open the feedback screen. By default the binding is inflated
 * from the activity, and its root becomes the dialog's view.
 */
package cn.wandersnail.bleutility.ui.mine

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.CustomerServiceDialogBinding
import cn.wandersnail.bleutility.ui.feedback.FeedbackActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

/**
 * "Contact us": shows the service mailbox, copies it, or opens the feedback screen.
 */
class CustomerServiceDialog(
    activity: Activity,
    val binding: CustomerServiceDialogBinding = CustomerServiceDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<CustomerServiceDialog>(activity, binding.root) {
    init {
        // The width is the screen less 60 dp; at 3x density a 1080 px screen gives 900 px.
        setSize(UiUtils.getDisplayScreenWidth() - UiUtils.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(10f)).build()
        binding.tip.text = "使用中遇到问题或有任何建议，欢迎发邮件联系我们，也可以直接提交意见反馈。"
        binding.tvEmail.text = "feedback@mail.example"
        binding.tvCopy.setOnClickListener {
            // as? yields null rather than throwing, and a null manager skips the copy.
            val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Copies whatever tvEmail shows, so the text set above is the only source of the
            // address.
            manager?.setPrimaryClip(ClipData.newPlainText("email", binding.tvEmail.text))
            ToastUtils.showShort(R.string.has_copy_to_clip)
        }
        binding.tvFeedback.setOnClickListener {
            // Dismisses first so the dialog is gone when the user comes back from feedback.
            dismiss()
            Utils.startActivity(activity, Intent(activity, FeedbackActivity::class.java))
        }
    }
}
