/*
 * Shows one scanned device's advertising details in a side panel: the raw advertisement text with
 * a copy button, a list of parsed advertisement fields, and an RSSI-over-time line chart. The view
 * model's rssiList drives the chart through an observer that pageShowing gates. The list adapter
 * reads viewModel.advItems directly and is refreshed by the advItems binding adapter. Closing is
 * requested by posting a string action on the default EventBus.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.AdvRightSlideFragmentBinding
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.ui.standard.BaseBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.zfs.bledebugger.R

import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.m

import org.greenrobot.eventbus.EventBus

class AdvRightSlideFragment : BaseBindingFragment<AdvRightSlideViewModel, AdvRightSlideFragmentBinding>() {
    override val layoutId = R.layout.adv_right_slide_fragment
    /**
     * Nothing in this class changes it. While false, the rssiList observer skips redraws, so
     * samples collected meanwhile only appear on the next emission after it turns true.
     */
    var pageShowing = false

    override fun getViewModelClass(): Class<AdvRightSlideViewModel> = AdvRightSlideViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener {
            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_RIGHT_SLIDE")
        }
        binding.tvCopy.setOnClickListener {
            // The as? cast leaves manager null if the service isn't a ClipboardManager. Then
            // nothing is copied, but the toast below still shows.
            val manager = MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // The clip text is whatever tvRawData displays at click time, labelled with the
            // original_data string.
            val data = ClipData.newPlainText(getString(R.string.original_data), binding.tvRawData.text.toString())
            manager?.setPrimaryClip(data)
            ToastUtils.showShort(R.string.has_copy_to_clip)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = AdvRecyclerAdapter()
        // Matches the entries built in the view model: y is RSSI and x is milliseconds since the
        // device's address was first seen.
        binding.chart.description.text = "dBm/ms"
        binding.chart.isDragEnabled = true
        viewModel.rssiList.observe(viewLifecycleOwner, Observer {
            // Only redraw the chart while the page is visible
            if (pageShowing) {
                // Each emission rebuilds a fresh data set from the whole entry list. Circles,
                // holes and per-point value labels are off, and the line takes the theme's
                // colorPrimary.
                val dataSet = LineDataSet(it, "信号强度").apply {
                    setDrawCircleHole(false)
                    setDrawCircles(false)
                    color = Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary)
                    setDrawValues(false)
                }
                binding.chart.data = m(dataSet)
                // Needed because replacing data alone does not redraw the chart.
                binding.chart.invalidate()
            }
        })
    }

    private inner class AdvItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLen = itemView.findViewById<TextView>(R.id.tvLen)
        val tvType = itemView.findViewById<TextView>(R.id.tvType)
        val tvValue = itemView.findViewById<TextView>(R.id.tvValue)
    }

    private inner class AdvRecyclerAdapter : RecyclerView.Adapter<AdvItemViewHolder>() {
        /**
         * Reports zero rows until advItems has been given a value.
         */
        override fun getItemCount() = viewModel.advItems.value?.size ?: 0

        override fun onBindViewHolder(holder: AdvItemViewHolder, position: Int) {
            viewModel.advItems.value?.get(position)?.let {
                // Length is shown in decimal; the type byte and the value bytes are shown in hex
                // behind a 0x prefix, with the value's bytes joined without separators.
                holder.tvLen.text = it.len.toString()
                holder.tvType.text = "0x${StringUtils.toHex(byteArrayOf(it.type))}"
                holder.tvValue.text = "0x${StringUtils.toHex(it.value, "")}"
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvItemViewHolder {
            // Inflated without a parent, so the row is not attached to the RecyclerView here.
            val view = View.inflate(context, R.layout.item_advertise_content, null)
            return AdvItemViewHolder(view)
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter(value = ["advItems"], requireAll = false)
        @SuppressLint("NotifyDataSetChanged")
        fun updateAdapter(recyclerView: RecyclerView, data: List<AdvertiseItem>?) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
