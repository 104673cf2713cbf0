/*
 * Shows a non-cancelable ad explanation sheet at the bottom of the screen, at full screen width,
 * with a white background rounded by 10dp. Its text depends on AppConfigHelper.canPay(). Pressing
 * OK dismisses the sheet and stores true under "ad_explanation_prompt_shown" in the app's MMKV
 * store. A delayed task then caps the scroll area's height.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.AdExplanationDialogBinding
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

class AdExplanationDialog constructor(
    activity: Activity,
    val binding: AdExplanationDialogBinding = AdExplanationDialogBinding.inflate(
        activity.layoutInflater
    )
) : BaseDialog<AdExplanationDialog>(activity, binding.root) {
    init {
        setSize(UiUtils.getDisplayScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back presses and outside touches do not close it, so btnOk is the only close path set up
        // here.
        setCancelable(false)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DialogAnimFromBottom)
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(10f), UiUtils.dp2pxF(10f))
        view.background = builder.build()

        binding.btnOk.setOnClickListener {
            dismiss()
            // The flag is written only from this click, after dismiss() has been called.
            MyApplication.instance.getMMKV().encode("ad_explanation_prompt_shown", true)
        }
        // When canPay() is true, the text gains a second paragraph about a paid membership that
        // removes ads after a restart.
        binding.tvContent.text = if (AppConfigHelper.canPay()) {
            "广告是我们的主要收入来源，所以没办法去掉，我们只能尽量不让广告影响大家的使用，基本只会在主页面会有一些广告，在调试界面进行通信调试过程不会有广告打扰。\n" +
                    "如果觉得我们的APP还不错，值得付费支持的话，可以开通会员，然后重启APP即可在会员有效期内免除广告。"
        } else {
            "广告是我们的主要收入来源，所以没办法去掉，我们只能尽量不让广告影响大家的使用，基本只会在主页面会有一些广告，在调试界面进行通信调试过程不会有广告打扰。"
        }

        // Limit the scrolling area to at most 75% of the screen height
        binding.contentLayout.postDelayed({
            // Runs 100 ms after posting and reads contentLayout's height at that moment. With a
            // 2000px screen, maxHeight is 1500, so 1800px of content gives the scroll view 1500
            // and 900px stays 900.
            val maxHeight = (UiUtils.getDisplayScreenHeight() * 0.75).toInt()
            val h = binding.contentLayout.height.coerceAtMost(maxHeight)
            binding.scrollView.layoutParams.height = h
        }, 100)
    }
}
