/*
 * Shows the recommended apps in a RecyclerView above the cancel and exit buttons, all set up in
 * init on a generated binding. Each row is built in code as a LinearLayout holding a 48 dp icon,
 * which Glide loads, and a text view. Tapping a row passes the package name and the detail URLs to
 * MarketUtil. Cancel only dismisses the dialog, while exit dismisses it and then finishes the host
 * activity.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.RecommendAppDialogBinding
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.BaseDialog
import com.bumptech.glide.Glide

/**
 * Recommended apps shown on exit: a tap opens the app's market page, exit finishes the activity.
 */
class RecommendAppDialog(
    activity: Activity,
    apps: List<AppUniversal.RecommendApp>,
    val binding: RecommendAppDialogBinding = RecommendAppDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<RecommendAppDialog>(activity, binding.root) {
    /**
     * Keeps the icon and text views made in onCreateViewHolder, so binding needs no view lookups.
     */
    private class Holder(view: LinearLayout, val iv: ImageView, val tv: TextView) : RecyclerView.ViewHolder(view)

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        binding.btnCancel.setText(R.string.cancel)
        binding.btnExit.setText(R.string.exit)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnExit.setOnClickListener {
            dismiss()
            activity.finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<Holder>() {
            // The count comes straight from the constructor's list, so an empty list gives no
            // rows.
            override fun getItemCount() = apps.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                val pad = UiUtils.dp2px(12f)
                val layout = LinearLayout(activity)
                // The layout params are set explicitly because the row is created in code and
                // never inflated against the parent.
                layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layout.gravity = Gravity.CENTER_VERTICAL
                // The row has 12 dp of padding on every side, and the text adds another 12 dp at
                // its start to keep it clear of the icon.
                layout.setPadding(pad, pad, pad, pad)
                val iv = ImageView(activity)
                layout.addView(iv, UiUtils.dp2px(48f), UiUtils.dp2px(48f))
                val tv = TextView(activity)
                tv.setPadding(pad, 0, 0, 0)
                layout.addView(tv)
                return Holder(layout, iv, tv)
            }

            override fun onBindViewHolder(holder: Holder, position: Int) {
                val app = apps[position]
                Glide.with(activity).load(app.iconUrl).into(holder.iv)
                // The detail goes on a second line only when present: name "A" with detail "B"
                // shows "A\nB", and with a null or empty detail the row shows just "A".
                holder.tv.text = if (app.detail.isNullOrEmpty()) app.name else "${app.name}\n${app.detail}"
                holder.itemView.setOnClickListener {
                    // With a null package name the return leaves the listener before the market is
                    // opened, so the tap does nothing.
                    MarketUtil.navigateToAppMarket(activity, app.pkgName ?: return@setOnClickListener, app.detailUrl, app.defaultDetailUrl)
                }
            }
        }
    }
}
