/*
 * Hosts the active-device list and shows an empty-record image whenever its adapter has no
 * entries.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.view.View

import cn.wandersnail.bleutility.databinding.ActiveConnectionFragmentBinding
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.zfs.bledebugger.R

class ActiveConnectionFragment: BaseSimpleBindingFragment<ActiveConnectionFragmentBinding>() {
    override val layoutId: Int = R.layout.active_connection_fragment

    fun onDataSetChange() {
        // The guard lets the owner call this before the view exists, while setAdapter touches
        // binding without such a check.
        if (isBindingInflated) {
            val adapter = binding.lv.adapter as ActiveDeviceListAdapter
            binding.ivNoRecord.visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
        }
    }

    fun setAdapter(adapter: ActiveDeviceListAdapter) {
        binding.lv.adapter = adapter
        onDataSetChange()
    }
}
