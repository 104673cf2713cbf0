/*
 * Shows the records of a Bluetooth advertisement as a list, next to the raw advertisement text, in
 * a dialog that is 90% of the screen width. setData refills the list that the adapter was built on
 * and refreshes it. The copy button puts the current raw text on the clipboard. Each row shows a
 * record's length in decimal and its type and value in hex, prefixed with "0x".
 */
package cn.wandersnail.bleutility.ui.common.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

/**
 * 蓝牙广播内容对话框
 */
class AdvertiseContentDialog(activity: Activity): BaseDialog<AdvertiseContentDialog>(activity, R.layout.dialog_broadcast_content) {
    private val tag = "AdvertiseContentDialog"
    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned, or the list view would stop seeing updates.
     */
    private val dataList = arrayListOf<AdvertiseItem>()
    private val adapter = ListAdapter(activity, dataList)
    /**
     * The copy click reads this view and setData writes it.
     */
    private val tvRawData: TextView? = view.findViewById(R.id.tvRawData)

    init {
        // For example, a 1080px-wide screen gives a width of 972px.
        setSize((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val listView: ListView? = view.findViewById(R.id.lv)
        val tvCopy: TextView? = view.findViewById(R.id.tvCopy)
        // Throws if the layout has no lv view.
        listView!!.adapter = adapter
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(4f))
        view.background = builder.build()

        tvCopy?.setOnClickListener {
            var manager: ClipboardManager? = null
            // If the service is not a ClipboardManager, manager stays null and the setPrimaryClip
            // call below is skipped.
            val service = activity.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE)
            if (service is ClipboardManager) {
                manager = service
            }
            // The clip label comes from the original_data string, and the clip holds whatever raw
            // text is on screen when the button is clicked.
            val data = ClipData.newPlainText(activity.getString(R.string.original_data), tvRawData!!.text.toString())
            manager?.setPrimaryClip(data)
            ToastUtils.showShort(R.string.has_copy_to_clip)
        }
    }

    /**
     * Replaces any earlier items instead of adding to them. An empty list leaves the list view
     * blank.
     */
    fun setData(advItems: ArrayList<AdvertiseItem>, advRawData: String) {
        dataList.clear()
        dataList.addAll(advItems)
        adapter.notifyDataSetChanged()
        tvRawData?.text = advRawData
    }

    private inner class ListAdapter constructor(context: Context, data: List<AdvertiseItem>) :
        BaseListAdapter<AdvertiseItem>(context, data) {
        override fun createViewHolder(viewType: Int): BaseViewHolder<AdvertiseItem> {
            return object : BaseViewHolder<AdvertiseItem>() {
                private var tvLen: TextView? = null
                private var tvType: TextView? = null
                private var tvValue: TextView? = null

                override fun onBind(item: AdvertiseItem, position: Int) {
                    tvLen?.text = item.len.toString()
                    // The single type byte is wrapped in an array so that StringUtils.toHex can
                    // format it.
                    tvType?.text = "0x" + StringUtils.toHex(byteArrayOf(item.type))
                    // The "" separator joins the hex of all value bytes with nothing between them.
                    tvValue?.text = "0x" + StringUtils.toHex(item.value, "")
                }

                override fun createView(): View {
                    // Finds the three TextViews once and keeps them in the holder so that onBind
                    // only sets their text.
                    val view = View.inflate(context, R.layout.item_advertise_content, null)
                    tvLen = view.findViewById(R.id.tvLen)
                    tvType = view.findViewById(R.id.tvType)
                    tvValue = view.findViewById(R.id.tvValue)
                    return view
                }
            }
        }
    }
}
