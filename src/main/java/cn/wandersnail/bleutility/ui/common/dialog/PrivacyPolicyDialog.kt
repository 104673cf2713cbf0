package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.PrivacyPolicyDialogBinding
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.common.activity.WebViewActivity
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

/**
 * Policy summary with links to the privacy policy and the user agreement. It cannot be cancelled:
 * the callback gets true on agree and false on refuse, after the dialog has closed.
 */
class PrivacyPolicyDialog(
    activity: Activity,
    val binding: PrivacyPolicyDialogBinding = PrivacyPolicyDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<PrivacyPolicyDialog>(activity, binding.root) {
    private var callback: ((Boolean) -> Unit)? = null

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        binding.tvTip.setText(R.string.privacy_policy_dialog_tip)
        binding.tvPolicy.setOnClickListener {
            open(activity.getString(R.string.privacy_policy), AppConfigHelper.getPolicyUrl())
        }
        binding.tvUserAgreement.setOnClickListener { open("用户协议", AppConfigHelper.getUserAgreementUrl()) }
        binding.btnAgree.setOnClickListener {
            dismiss()
            callback?.invoke(true)
        }
        binding.btnRefuse.setOnClickListener {
            dismiss()
            callback?.invoke(false)
        }
    }

    /** The agreement's address comes with the configuration, which may arrive after the dialog is built. */
    override fun show(): PrivacyPolicyDialog {
        binding.tvUserAgreement.visibility = if (AppConfigHelper.getUserAgreementUrl().isNullOrEmpty()) View.GONE else View.VISIBLE
        return super.show()
    }

    private fun open(title: String, url: String?) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java).also {
            it.putExtra("title", title)
            it.putExtra("url", url)
        })
    }

    fun setCallback(callback: (agreed: Boolean) -> Unit) {
        this.callback = callback
    }
}
