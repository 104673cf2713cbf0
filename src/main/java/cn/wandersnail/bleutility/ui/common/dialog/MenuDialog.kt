/*
 * Builds a small list anchored at the top end of the screen. It sits below the action bar with a
 * light dim, and its rows are single TextViews that show the item's icon at the start and its
 * text. Clicks are not handled here; callers register a listener, and the dialog passes it
 * straight to the ListView, which reports the tapped position.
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

/**
 * Drop-down menu at the top right, one row per item with its icon and text.
 */
class MenuDialog(activity: Activity, items: List<Item>) : BaseDialog<MenuDialog>(activity, R.layout.listview) {
    /**
     * Both values are resource ids: icon is a drawable and text is a string.
     */
    class Item(val icon: Int, val text: Int)

    private val lv: ListView = view.findViewById(R.id.lv)

    init {
        /**
         * The height is the item count times the 48 dp row height, so three items give 144 dp.
         */
        setSize(UiUtils.dp2px(160f), items.size * UiUtils.dp2px(48f))
        setGravity(Gravity.TOP or Gravity.END)
        /**
         * The dialog is offset 8 dp from the end edge and one action bar height from the top, so
         * the menu opens just under the toolbar.
         */
        setOffset(UiUtils.dp2px(8f), UiUtils.getActionBarSize(activity).toInt())
        setDimAmount(0.1f)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(4f)).build()
        lv.adapter = Adapter(activity, items)
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        lv.onItemClickListener = listener
    }

    private class Adapter(context: Context, list: List<Item>) : BaseListAdapter<Item>(context, list) {
        override fun createViewHolder(viewType: Int): BaseViewHolder<Item> {
            return object : BaseViewHolder<Item>() {
                private lateinit var tv: TextView

                override fun createView(): View {
                    tv = TextView(context)
                    tv.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(48f))
                    tv.gravity = Gravity.CENTER_VERTICAL
                    tv.setPadding(UiUtils.dp2px(16f), 0, UiUtils.dp2px(16f), 0)
                    tv.compoundDrawablePadding = UiUtils.dp2px(10f)
                    tv.setBackgroundResource(R.drawable.list_item_bg)
                    return tv
                }

                override fun onBind(item: Item, position: Int) {
                    // The relative variant puts the icon at the start edge, which is the right
                    // side in right-to-left layouts.
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
                    tv.setText(item.text)
                }
            }
        }
    }
}
