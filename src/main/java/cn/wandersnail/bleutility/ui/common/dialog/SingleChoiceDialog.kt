/*
 * Wraps a SingleChoiceListAdapter around the caller's checkable items in a sized, rounded dialog,
 * and the title stays hidden until setTitle supplies one. check rewrites the flags in that shared
 * list and refreshes the adapter. show refreshes it again before opening, so the rows match the
 * list's current flags. Clicks go to the listener the caller sets; the dialog neither checks a row
 * nor dismisses itself.
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.ui.common.adapter.SingleChoiceListAdapter
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

/**
 * A list with one checked row. The list is the caller's own, so check marks the caller changes
 * show on the next show().
 */
class SingleChoiceDialog<T : IText>(activity: Activity, private val list: List<CheckableItem<T>>) :
    BaseDialog<SingleChoiceDialog<T>>(activity, R.layout.single_choice_dialog) {
    private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    private val lv: ListView = view.findViewById(R.id.lv)
    private val adapter = SingleChoiceListAdapter(activity, list)

    init {
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.background = SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8f)).build()
        tvTitle.visibility = View.GONE
        lv.adapter = adapter
    }

    fun setTitle(resId: Int) {
        tvTitle.setText(resId)
        tvTitle.visibility = View.VISIBLE
    }

    /**
     * Checks the row at position and unchecks the others.
     */
    fun check(position: Int) {
        // A position outside the list unchecks every item, so check(-1) clears the selection.
        list.forEachIndexed { i, item -> item.isChecked = i == position }
        adapter.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        lv.onItemClickListener = listener
    }

    override fun show(): SingleChoiceDialog<T> {
        adapter.notifyDataSetChanged()
        return super.show()
    }
}
