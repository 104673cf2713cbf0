/*
 * Checks the trimmed code locally, then sends it through Api and handles the result in the
 * response callback. The button is disabled while the request runs, so repeated taps cannot send
 * the code twice, and it is enabled again on any response. On success a toast shows and the screen
 * closes. On failure the server message is appended to the failure text.
 */
package cn.wandersnail.bleutility.ui.invite

import android.os.Bundle
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.InputInviteCodeActivityBinding
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback

/**
 * A newly registered user submits the code of the friend who invited them.
 */
class InputInviteCodeActivity : BaseSimpleBindingActivity<InputInviteCodeActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.input_invite_code_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = "提交邀请码"
        binding.etInviteCode.hint = "请输入邀请码"
        binding.btnSubmit.setText(R.string.submit)
        binding.btnSubmit.setOnClickListener {
            // Null text becomes an empty string, so a blank field, or one holding only spaces,
            // stops at the toast below.
            val code = binding.etInviteCode.text?.toString()?.trim() ?: ""
            if (code.isEmpty()) {
                ToastUtils.showShort("请输入邀请码")
                return@setOnClickListener
            }
            binding.btnSubmit.isEnabled = false
            Api.instance().submitInviteCode(code, object : RespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    binding.btnSubmit.isEnabled = true
                    if (success) {
                        ToastUtils.showShort(R.string.submitted_successfully)
                        finish()
                    } else {
                        ToastUtils.showShort(getString(R.string.submitted_failed) + "，$msg")
                    }
                }
            })
        }
    }
}
