/*
 * Binds each CheckableItem's string into a row inflated from logs_manage_list_item, and each
 * holder finds its date label and check box once when its view is created. The presenter's mode is
 * read during binding and not stored here, so a change of manage mode shows on a row only after
 * that row is bound again, for example after the adapter reports a data change.
 */
package cn.wandersnail.bleutility.ui.common.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.contract.LogsManageContract
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

/**
 * One row per log date; the check box shows only in manage mode.
 */
class LogsManageListAdapter(context: Context, private val presenter: LogsManageContract.Presenter) :
    BaseListAdapter<CheckableItem<String>>(context) {

    override fun createViewHolder(viewType: Int): BaseViewHolder<CheckableItem<String>> {
        return object : BaseViewHolder<CheckableItem<String>>() {
            private lateinit var tvDate: TextView
            private lateinit var chk: CheckBox

            override fun createView(): View {
                val view = View.inflate(context, R.layout.logs_manage_list_item, null)
                tvDate = view.findViewById(R.id.tvDate)
                chk = view.findViewById(R.id.chk)
                return view
            }

            override fun onBind(item: CheckableItem<String>, position: Int) {
                tvDate.text = item.data
                chk.visibility = if (presenter.isManageModeEnabled) View.VISIBLE else View.GONE
                // The check state is set on every bind, so a reused row cannot keep the mark of an
                // item it showed earlier.
                chk.isChecked = item.isChecked
            }
        }
    }
}
