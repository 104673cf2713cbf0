/*
 * Shows WriteHistory2 records in a RecyclerView through data binding and reports taps and swipe
 * deletions through two optional callbacks. Each row gets one click listener when created, and
 * that listener reads the record from the root view's tag, which is refreshed on every bind. The
 * companion binding adapter lets a layout push a new list into the attached adapter.
 */
package cn.wandersnail.bleutility.ui.standard.his

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.bleutility.databinding.WriteHistoryItemBinding
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter

class WriteHistoryAdapter : BaseItemTouchAdapter<WriteHistory2, HistoryViewHolder>() {

    var onItemClickCallback: ((WriteHistory2) -> Unit)? = null
    var onItemDeleteCallback: ((WriteHistory2) -> Unit)? = null

    override fun onItemSwiped(position: Int, direction: Int) {
        // The record is read before calling super so the delete callback still gets the swiped
        // entry even if the base handling changes items.
        val history = items[position]
        super.onItemSwiped(position, direction)
        onItemDeleteCallback?.invoke(history)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, item: WriteHistory2, position: Int) {
        // The root view carries the item so the click listener can find it
        holder.binding.root.tag = item
        holder.binding.history = item
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        // Passing false leaves attaching the row to the RecyclerView itself.
        val binding = WriteHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.setOnClickListener {
            onItemClickCallback?.invoke(it.tag as WriteHistory2)
        }
        return HistoryViewHolder(binding)
    }

    companion object {
        @BindingAdapter("writeHistories")
        @JvmStatic
        fun updateHistory(recyclerView: RecyclerView, items: List<WriteHistory2>?) {
            // A null list is ignored, so the current rows stay; the cast below throws if the
            // RecyclerView holds no WriteHistoryAdapter.
            if (items != null) {
                val adapter = recyclerView.adapter as WriteHistoryAdapter
                adapter.refresh(items)
            }
        }
    }
}
