/*
 * Sizes the dialog to 85% of the screen width on a white rounded background, loads the app's icon
 * from its URL with Glide, and fills the name and detail from the recommend entry. Both buttons
 * hand the click to the callback and dismiss only when it returns true. A callback that returns
 * false keeps the dialog on screen, for example while it handles the click in its own way.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.HighRecommendAppDialogBinding
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.widget.dialog.BaseDialog
import com.bumptech.glide.Glide

/**
 * One recommended app with its details. Each button asks the callback, which returns true to
 * close the dialog.
 */
class HighRecommendAppDialog(
    activity: Activity,
    app: AppUniversal.RecommendApp,
    callback: Callback,
    val binding: HighRecommendAppDialogBinding = HighRecommendAppDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<HighRecommendAppDialog>(activity, binding.root) {
    interface Callback {
        fun onIgnore(): Boolean

        fun onViewDetail(): Boolean
    }

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        // The load runs asynchronously and is tied to the activity's lifecycle, so the icon
        // appears only once Glide has finished.
        Glide.with(activity).load(app.iconUrl).into(binding.ivIcon)
        binding.tvName.text = app.name
        binding.tvDetail.text = app.detail
        binding.btnIgnore.setText(R.string.ignore)
        binding.btnViewDetail.setText(R.string.view)
        binding.btnIgnore.setOnClickListener {
            if (callback.onIgnore()) dismiss()
        }
        binding.btnViewDetail.setOnClickListener {
            if (callback.onViewDetail()) dismiss()
        }
    }
}
