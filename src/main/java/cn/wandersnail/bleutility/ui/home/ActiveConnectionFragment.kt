/*
 * Shows the active device list and hides or shows an empty placeholder according to the adapter's
 * isEmpty, rechecked when an adapter is set or a data change is reported.
 */
package cn.wandersnail.bleutility.ui.home

import android.view.View

import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.ActiveConnectionFragmentBinding
import cn.wandersnail.bleutility.ui.BaseSimpleBindingFragment

@Deprecated("废弃")
class ActiveConnectionFragment : BaseSimpleBindingFragment<ActiveConnectionFragmentBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.active_connection_fragment
    }

    fun onDataSetChange() {
        // Before the binding is inflated, a reported change does nothing.
        if (isBindingInflated) {
            binding.listView.adapter.run {
                this as ActiveDeviceListAdapter
                binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
            }
        }
    }

    fun setAdapter(adapter: ActiveDeviceListAdapter) {
        binding.listView.adapter = adapter
        onDataSetChange()
    }
}
