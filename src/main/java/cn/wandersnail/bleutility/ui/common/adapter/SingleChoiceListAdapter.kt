/*
 * Shows a list of CheckableItem entries as rows, each with a text label, a radio button and a
 * divider. Every holder inflates the same layout, and onBind copies the item's text and checked
 * state onto it. The divider is hidden on the last row.
 */
package cn.wandersnail.bleutility.ui.common.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import cn.wandersnail.bleutility.R
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

/**
 * @param list 包含[IText]类型数据的[CheckableItem]列表
 */
class SingleChoiceListAdapter<T: IText>(context: Context, list: List<CheckableItem<T>>) : BaseListAdapter<CheckableItem<T>>(context, list) {
    
    override fun createViewHolder(viewType: Int): BaseViewHolder<CheckableItem<T>> {
        return object : BaseViewHolder<CheckableItem<T>>(){
            private var divider: View? = null
            private var tvValue: TextView? = null
            private var rbSelect: RadioButton? = null
            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_choice, null)
                tvValue = view.findViewById(R.id.tvValue)
                rbSelect = view.findViewById(R.id.rbSelect)
                divider = view.findViewById(R.id.divider)
                return view
            }

            override fun onBind(data: CheckableItem<T>, position: Int) {
                // When getData returns null, the text is set to null.
                tvValue?.text = data.getData()?.getText()
                rbSelect?.isChecked = data.isChecked()
                // Hides the divider only on the last row. With a count of 5, position 4 hides it
                // and positions 0 to 3 show it.
                divider?.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
