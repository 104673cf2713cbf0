/*
 * Supplies item views for a BleDevice list: each holder inflates one item binding, onBind stores
 * the device in the item layout's tag, and the click handlers read that tag back to pass the
 * device to the optional Listener.
 */
package cn.wandersnail.bleutility.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import cn.wandersnail.bleutility.databinding.ActiveDeviceItemBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

@Deprecated("废弃")
class ActiveDeviceListAdapter(context: Context) : BaseListAdapter<BleDevice>(context) {
    var listener: Listener? = null

    override fun createViewHolder(type: Int): BaseViewHolder<BleDevice> {
        return object : BaseViewHolder<BleDevice>() {
            private var binding: ActiveDeviceItemBinding? = null

            override fun createView(): View {
                binding = ActiveDeviceItemBinding.inflate(LayoutInflater.from(context))
                binding!!.itemLayout.setOnClickListener {
                    // The device comes from the tag set in onBind rather than a captured value, so
                    // a reused view reports the device it currently shows.
                    listener?.onItemClick(binding!!.itemLayout.tag as BleDevice)
                }
                binding!!.btnDestroy.setOnClickListener {
                    listener?.onDestroyClick(binding!!.itemLayout.tag as BleDevice)
                }
                return binding!!.root
            }

            override fun onBind(data: BleDevice, position: Int) {
                binding?.device = data
                binding?.itemLayout?.tag = data
                // A disconnected device has its icon, name and address drawn at 0.5 alpha; a
                // connected one at full alpha.
                binding?.deviceIcon?.alpha = if (data.isConnected) 1f else .5f
                binding?.deviceName?.alpha = if (data.isConnected) 1f else .5f
                binding?.deviceAddress?.alpha = if (data.isConnected) 1f else .5f
            }
        }
    }

    /**
     * Both callbacks receive the device tagged on the clicked row; with no listener set, clicks
     * are ignored.
     */
    interface Listener {
        fun onItemClick(device: BleDevice)
        fun onDestroyClick(device: BleDevice)
    }
}
