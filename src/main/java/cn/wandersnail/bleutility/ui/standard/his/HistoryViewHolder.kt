/*
 * Holds the binding for one history row; the drag, swipe and clear hooks are empty, so these
 * gestures do not change the row's view.
 */
package cn.wandersnail.bleutility.ui.standard.his

import cn.wandersnail.bleutility.databinding.WriteHistoryItemBinding
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

class HistoryViewHolder(val binding: WriteHistoryItemBinding) :
    BaseItemTouchViewHolder(binding.root) {
    override fun onClear() {}

    override fun onDrag() {}

    override fun onSwipe() {}
}
