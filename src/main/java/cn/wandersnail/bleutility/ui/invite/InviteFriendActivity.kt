/*
 * Asks for the invite code once, on creation, and wires the share button only after a non-empty
 * code arrives. The share sends plain text naming the app and carrying the code through the system
 * chooser. A failed request, or a success with a null or empty code, shows the server message in
 * the code label instead.
 */
package cn.wandersnail.bleutility.ui.invite

import android.content.Intent
import android.os.Bundle
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.InviteFriendActivityBinding
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback

/**
 * Shows the user's invite code from the server and shares an invitation carrying it.
 */
class InviteFriendActivity : BaseSimpleBindingActivity<InviteFriendActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.invite_friend_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = "邀请有奖"
        Api.instance().getInviteCode(object : RespDataCallback<String> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: String?) {
                if (success && !data.isNullOrEmpty()) {
                    binding.tvInviteCode.text = "我的邀请码：$data"
                    binding.btnShare.isEnabled = true
                    // The listener captures data, so the shared text carries the code from this
                    // response.
                    binding.btnShare.setOnClickListener {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, "邀请你使用${getString(R.string.app_name)}，注册后填写我的邀请码：$data")
                        startActivity(Intent.createChooser(intent, getString(R.string.share)))
                    }
                } else {
                    binding.tvInviteCode.text = "邀请码获取失败，$msg"
                }
            }
        })
    }
}
