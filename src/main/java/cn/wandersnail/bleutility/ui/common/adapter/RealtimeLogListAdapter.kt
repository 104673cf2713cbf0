/*
 * Keeps sent, received and other log lines in the inherited items list and draws each as a padded
 * TextView in the item's colour. Every mutator except clear(false) calls notifyDataSetChanged, so
 * the list redraws at once. The timestamp switch is adapter state read during binding, so toggling
 * it redraws every row with or without the time prefix.
 */
package cn.wandersnail.bleutility.ui.common.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Log lines in their colours, each led by its time ("HH:mm:ss.SSS> ") unless timestamps are off.
 */
class RealtimeLogListAdapter(context: Context?) : BaseListAdapter<RealtimeLogListAdapter.Item>(context) {
    /**
     * Formats epoch milliseconds in the default time zone, so a time of 1500 in a UTC zone prints
     * as 00:00:01.500.
     */
    private val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH)
    private var showTimestamp = true

    /**
     * send: true for sent data, false for received data, null for other lines.
     */
    class Item(val time: Long, val content: String, val color: Int) {
        var send: Boolean? = null
    }

    fun setShowTimestamp(show: Boolean) {
        showTimestamp = show
        notifyDataSetChanged()
    }

    fun add(item: Item) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun addAll(list: Collection<Item>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * With notify false the caller refreshes later: clear(false) followed by addAll(list) redraws
     * only once.
     */
    fun clear(notify: Boolean) {
        items.clear()
        if (notify) {
            notifyDataSetChanged()
        }
    }

    override fun createViewHolder(viewType: Int): BaseViewHolder<Item> {
        return object : BaseViewHolder<Item>() {
            private lateinit var tv: TextView

            override fun createView(): View {
                tv = TextView(context)
                val pad = UiUtils.dp2px(4f)
                // Padding is 4 dp at the top and bottom and twice that, 8 dp, at the sides.
                tv.setPadding(pad * 2, pad, pad * 2, pad)
                return tv
            }

            override fun onBind(item: Item, position: Int) {
                tv.setTextColor(item.color)
                tv.text = if (showTimestamp) "${format.format(item.time)}> ${item.content}" else item.content
            }
        }
    }
}
