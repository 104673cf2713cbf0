/*
 * Shows the advertisement details of one scanned BLE device in a slide panel. It binds the view
 * model to the layout, lists the parsed advertising records in a RecyclerView, and draws the
 * device's RSSI history as a line chart. The back button posts a string event on EventBus, and the
 * copy button puts the raw-data text on the clipboard. The chart redraws only while pageShowing is
 * true. The adapter keeps no list of its own and reads advItems from the LiveData on every bind.
 */
package cn.wandersnail.bleutility.ui.home

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.AdvRightSlideFragmentBinding
import cn.wandersnail.bleutility.ui.BaseBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import org.greenrobot.eventbus.EventBus

class AdvRightSlideFragment : BaseBindingFragment<AdvRightSlideViewModel, AdvRightSlideFragmentBinding>() {

    /**
     * Gates chart redraws: while false, RSSI updates from the view model leave the chart showing
     * its previous data.
     */
    var pageShowing = false

    override fun getViewModelClass(): Class<AdvRightSlideViewModel> = AdvRightSlideViewModel::class.java
    override fun getLayoutId() = R.layout.adv_right_slide_fragment

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener {
            // The close request is sent as a plain string on the default EventBus, so any receiver
            // must match this exact text.
            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_ADV_SLIDE")
        }
        binding.tvCopy.setOnClickListener {
            val cmb = MyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Copies whatever tvRawData currently shows, labelled with the original_data string;
            // if the service is not a ClipboardManager the copy is skipped but the toast still
            // appears.
            cmb?.setPrimaryClip(ClipData.newPlainText(getString(R.string.original_data), binding.tvRawData.text.toString()))
            ToastUtils.showShort(R.string.has_copy_to_clip)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val adapter = AdvRecyclerAdapter()
        // Any new advItems value triggers a full rebind, and the adapter reads the list fresh from
        // the LiveData.
        viewModel.advItems.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        binding.recyclerView.adapter = adapter
        binding.chart.description.text = "dBm/ms"
        binding.chart.setDragEnabled(true)
        viewModel.rssiList.observe(viewLifecycleOwner) {
            if (pageShowing) {
                // Each update builds a new data set from the whole entry list. The x values are
                // milliseconds since the device was first seen and the y values are RSSI, which
                // matches the "dBm/ms" description.
                val dataSet = LineDataSet(it, "信号强度")
                dataSet.setDrawCircleHole(false)
                dataSet.setDrawCircles(false)
                dataSet.setColor(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
                dataSet.setDrawValues(false)
                val data = LineData(dataSet)
                binding.chart.data = data
                binding.chart.invalidate()
            }
        }
    }

    private inner class AdvRecyclerAdapter : RecyclerView.Adapter<AdvItemViewHolder>() {
        /**
         * A null list, as before any scan item arrives, shows zero rows.
         */
        override fun getItemCount(): Int = viewModel.advItems.value?.size ?: 0

        override fun onBindViewHolder(holder: AdvItemViewHolder, position: Int) {
            viewModel.advItems.value?.get(position)?.apply {
                holder.tvLen.text = len.toString()
                // The single type byte is wrapped in a one-element array so it can go through the
                // same hex formatter as the value bytes.
                holder.tvType.text = "0x${StringUtils.toHex(byteArrayOf(type))}"
                holder.tvValue.text = "0x${StringUtils.toHex(value, "")}"
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvItemViewHolder {
            // The view is inflated with no parent, so the item view gets no layout params from the
            // RecyclerView.
            return AdvItemViewHolder(View.inflate(context, R.layout.item_advertise_content, null))
        }
    }

    private inner class AdvItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLen: TextView = itemView.findViewById(R.id.tvLen)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvValue: TextView = itemView.findViewById(R.id.tvValue)
    }
}
