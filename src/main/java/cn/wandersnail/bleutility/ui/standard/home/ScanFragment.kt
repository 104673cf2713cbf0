/*
 * Holds the scan result list inside a pull-to-refresh layout. An empty-state view appears whenever
 * the adapter has no items. The owner supplies the adapter and the refresh callback, and must call
 * onDataSetChange after the data changes.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.view.View
import cn.wandersnail.bleutility.databinding.ScanFragmentBinding
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.zfs.bledebugger.R

class ScanFragment : BaseSimpleBindingFragment<ScanFragmentBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.scan_fragment
    }

    fun onDataSetChange() {
        // Calls made before the binding exists are ignored.
        if (!isBindingInflated) return
        binding.layoutEmpty.visibility = if (binding.lv.adapter.isEmpty) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        binding.refreshLayout.isRefreshing = false
    }

    fun setAdapter(adapter: BaseListAdapter<ScanItem>) {
        binding.lv.adapter = adapter
        onDataSetChange()
    }

    fun setRefreshListener(listener: () -> Unit) {
        binding.refreshLayout.setOnRefreshListener {
            // The spinner stops 200 ms after a pull, however long the listener's work takes.
            binding.refreshLayout.postDelayed({ binding.refreshLayout.isRefreshing = false }, 200)
            listener()
        }
    }
}
