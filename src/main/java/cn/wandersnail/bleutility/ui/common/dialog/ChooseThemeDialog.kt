/*
 * Builds the whole theme picker in init: a white rounded GridView with five columns, whose adapter
 * lists the indexes from Utils.getAppThemeIndexs() and draws each as a round swatch of its colour
 * resource. The stored index is read once into current, and both the tick in onBind and the click
 * handler compare against that value. A click always closes the dialog. Only a different index is
 * written and followed by the EventBus recreate message, so picking the ticked colour changes
 * nothing.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * Grid of the theme colours; the current one is ticked. Picking another stores its index under
 * "app_theme_index" and asks the open screens to recreate.
 */
class ChooseThemeDialog(activity: Activity) : BaseDialog<ChooseThemeDialog>(activity, GridView(activity)) {
    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val mmkv = MyApplication.instance.mmkv
        // Falls back to 0 when nothing is stored, so index 0 gets the tick on first use.
        val current = mmkv.decodeInt("app_theme_index", 0)
        val size = UiUtils.dp2px(44f)
        val grid = view as GridView
        grid.numColumns = 5
        grid.columnWidth = size
        // Columns keep their 44 dp width and the spare width is spread between them, so the
        // swatches are not stretched out of round.
        grid.stretchMode = GridView.STRETCH_SPACING_UNIFORM
        grid.verticalSpacing = UiUtils.dp2px(12f)
        grid.setPadding(0, UiUtils.dp2px(16f), 0, UiUtils.dp2px(16f))
        grid.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        grid.adapter = object : BaseListAdapter<Int>(activity, Utils.getAppThemeIndexs()) {
            override fun createViewHolder(viewType: Int) = object : BaseViewHolder<Int>() {
                private lateinit var tv: TextView

                override fun createView(): View {
                    tv = TextView(context)
                    tv.layoutParams = AbsListView.LayoutParams(size, size)
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(Color.WHITE)
                    return tv
                }

                override fun onBind(item: Int, position: Int) {
                    tv.background = SolidDrawableBuilder().setNormalColor(ContextCompat.getColor(context, Utils.getAppThemeColorRes(item)))
                        .round(size / 2f).build()
                    tv.text = if (item == current) "✓" else ""
                }
            }
        }
        grid.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            // The position maps back through the same list the adapter shows, so position 2 gives
            // the third theme index, whatever its value is.
            val index = Utils.getAppThemeIndexs()[position]
            if (index != current) {
                mmkv.encode("app_theme_index", index)
                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY")
            }
        }
    }
}
