/*
 * Shows a list of strings at the bottom of the screen, sliding in from the bottom. Tapping a row
 * passes the click to the caller's listener and then closes the dialog. The height is worked out
 * from the number of items, and the white background has only its top corners rounded.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.bleutility.R
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

class BottomChoiceDialog(
    activity: Activity,
    items: List<String>,
    listener: AdapterView.OnItemClickListener
) : BaseDialog<BottomChoiceDialog>(activity, R.layout.listview) {

    init {
        // The height is 44dp per item plus one pixel per item. At density 3, three items give
        // 3*132+3 = 399px, and an empty list gives 0.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, items.size * UiUtils.dp2px(44f) + items.size)
        setAnimation(R.style.DialogAnimFromBottom)
        setGravity(Gravity.BOTTOM)
        // dp2px(0f) is 0, so the content has no padding on any side.
        val padding = UiUtils.dp2px(0f)
        setPadding(padding, 0, padding, padding)
        val listView = view.findViewById<ListView>(R.id.lv)
        listView.setOnItemClickListener { parent, v, position, id ->
            listener.onItemClick(parent, v, position, id)
            dismiss()
        }
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(6f))
        // All corners are first rounded to 6dp, then the two bottom corners are set back to 0 so
        // that only the top stays rounded.
        builder.roundRightBottom(0f, 0f)
        builder.roundLeftBottom(0f, 0f)
        view.background = builder.build()
        listView.adapter = Adapter(context, items)
    }

    /**
     * A nested class rather than an inner one, so it keeps no reference to the dialog. Each row is
     * a TextView built in code.
     */
    private class Adapter(context: Context, list: List<String>) :
        BaseListAdapter<String>(context, list) {
        override fun createViewHolder(viewType: Int): BaseViewHolder<String> {
            return object : BaseViewHolder<String>() {
                private var tv: TextView? = null

                override fun createView(): View {
                    tv = TextView(context)
                    // The 44dp row height must match the 44dp per item used in setSize, or rows
                    // would be cut off or leave a gap.
                    tv!!.minHeight = UiUtils.dp2px(44f)
                    tv!!.layoutParams = AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UiUtils.dp2px(44f)
                    )
                    tv!!.gravity = Gravity.CENTER
                    tv!!.setBackgroundResource(R.drawable.list_item_bg)
                    return tv!!
                }

                override fun onBind(item: String, position: Int) {
                    tv?.text = item
                }
            }
        }
    }
}
