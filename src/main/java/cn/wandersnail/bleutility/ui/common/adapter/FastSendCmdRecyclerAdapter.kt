/*
 * Manage mode and the checks live in the presenter, sort mode lives here, and rows are redrawn
 * whenever either changes. Row taps and long presses call into the presenter. In sort mode a touch
 * starts the ItemTouchHelper drag, onItemMove swaps entries in the caller's list, and the holder's
 * onClear asks the presenter to save the order. The ItemTouchHelper has to be passed in through
 * setItemTouchHelper() before a drag can start.
 */
package cn.wandersnail.bleutility.ui.common.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.contract.FastSendCmdContract
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.databinding.CusKeyItemBinding
import cn.wandersnail.bleutility.ui.common.dialog.BottomChoiceDialog
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder
import java.util.Collections

/**
 * Shows the caller's list of commands. A tap goes to the presenter (send, or toggle the check in
 * manage mode); a long press offers edit, fill into the write box and manage; in sort mode a row is
 * dragged on touch and the new order is saved on release.
 */
class FastSendCmdRecyclerAdapter(
    private val presenter: FastSendCmdContract.Presenter,
    private val list: MutableList<CheckableItem<FastSendCmd2>>
) : BaseItemTouchAdapter<CheckableItem<FastSendCmd2>, FastSendCmdRecyclerAdapter.Holder>() {
    private var itemTouchHelper: ItemTouchHelper? = null
    private var sortMode = false
    /**
     * Read through from the presenter, so it always matches the presenter's manage state.
     */
    val isMgrMode: Boolean
        get() = presenter.isManageModeEnabled

    /**
     * Dims the row while it is dragged and restores it when the drag ends; swiping does nothing.
     */
    inner class Holder(val binding: CusKeyItemBinding) : BaseItemTouchViewHolder(binding.root) {
        override fun onDrag() {
            itemView.alpha = 0.6f
        }

        override fun onSwipe() {}

        override fun onClear() {
            itemView.alpha = 1f
            // Runs when the row is released, after the moves made during the drag.
            presenter.saveOrder()
        }
    }

    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    fun setMgrMode(enable: Boolean) {
        presenter.isManageModeEnabled = enable
        // Every row is redrawn because the check icons appear on, or vanish from, all of them.
        notifyDataSetChanged()
    }

    fun setSortMode(enable: Boolean) {
        sortMode = enable
        notifyDataSetChanged()
    }

    fun deleteSelectedItems() {
        presenter.deleteSelectedItems()
    }

    fun decidedSelectedItems() {
        presenter.decidedSelectedItems()
    }

    fun selectAllOrNot() {
        presenter.selectAllOrNot()
        // Any row's check may have changed, so all rows are redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(CusKeyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        val view = holder.itemView
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.setOnClickListener {
            // adapterPosition is NO_POSITION while the row is being removed or laid out anew, and
            // such taps are dropped.
            val pos = holder.adapterPosition
            if (!sortMode && pos != RecyclerView.NO_POSITION) {
                presenter.handleListItemClick(pos)
                // Only the tapped row is redrawn.
                notifyItemChanged(pos)
            }
        }
        view.setOnLongClickListener {
            val pos = holder.adapterPosition
            // Returning false leaves the long press unconsumed in sort or manage mode, where no
            // menu is offered.
            if (sortMode || isMgrMode || pos == RecyclerView.NO_POSITION) {
                return@setOnLongClickListener false
            }
            val cmd = list[pos].data
            val context = view.context
            val items = listOf(context.getString(R.string.edit_cmd), context.getString(R.string.fill_to_write_box), context.getString(R.string.manager))
            // Choices map by index: 0 edits, 1 fills the write box, and any other turns manage
            // mode on.
            BottomChoiceDialog(context as Activity, items) { _, _, which, _ ->
                when (which) {
                    0 -> presenter.editItem(cmd)
                    1 -> presenter.fillItemToWriteInput(cmd)
                    else -> setMgrMode(true)
                }
            }.show()
            true
        }
        view.setOnTouchListener { _, event ->
            if (sortMode && event.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper?.startDrag(holder)
            }
            // Consuming touches in sort mode keeps taps and long presses from firing while rows
            // are dragged.
            sortMode
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        onBindViewHolder(holder, list[position], position)
    }

    override fun onBindViewHolder(holder: Holder, item: CheckableItem<FastSendCmd2>, position: Int) {
        holder.binding.item = item.data
        holder.binding.executePendingBindings()
        // The row view is itself a TextView, so the icons are its compound drawables. The start
        // icon is a checkbox only in manage mode, and the end icon is the sort icon only in sort
        // mode; 0 means no drawable.
        val check = when {
            !isMgrMode -> 0
            item.isChecked -> android.R.drawable.checkbox_on_background
            else -> android.R.drawable.checkbox_off_background
        }
        (holder.itemView as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
            check, 0, if (sortMode) android.R.drawable.ic_menu_sort_by_size else 0, 0
        )
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Swaps the entries in the caller's list itself, then moves the row on screen to match.
        Collections.swap(list, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }
}
