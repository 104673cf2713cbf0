/*
 * Feeds BleDevice entries to a list view, with each row holder inflating its own binding and
 * sending row taps and destroy-button taps to one shared Listener. Each bind stores the device in
 * the row's tag, and both click handlers read the device back from that tag.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import cn.wandersnail.bleutility.databinding.ActiveDeviceItemBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

class ActiveDeviceListAdapter(context: Context) : BaseListAdapter<BleDevice>(context) {
    var listener: Listener? = null

    override fun createViewHolder(position: Int): BaseViewHolder<BleDevice> {
        return object : BaseViewHolder<BleDevice> {
            /**
             * Set in createView, so the safe calls in onBind do nothing if binding is still null.
             */
            private var binding: ActiveDeviceItemBinding? = null

            override fun createView(): View {
                binding = ActiveDeviceItemBinding.inflate(LayoutInflater.from(context))
                binding!!.itemView.setOnClickListener {
                    listener?.onItemClick(binding!!.itemView.tag as BleDevice)
                }
                binding!!.btnDestroy.setOnClickListener {
                    listener?.onDestroyClick(binding!!.itemView.tag as BleDevice)
                }
                return binding!!.root
            }

            override fun onBind(item: BleDevice, position: Int) {
                binding?.device = item
                // The item view carries the device so the click listeners can find it
                binding?.itemView?.tag = item
                // Rows for disconnected devices are dimmed to half opacity, for example
                // isConnected false gives 0.5f for the icon background, name and address.
                binding?.iconBg?.alpha = if (item.isConnected) 1f else 0.5f
                binding?.tvName?.alpha = if (item.isConnected) 1f else 0.5f
                binding?.tvAddr?.alpha = if (item.isConnected) 1f else 0.5f
            }
        }
    }

    /**
     * Callbacks get the device from the row's most recent bind.
     */
    interface Listener {
        fun onDestroyClick(device: BleDevice)
        fun onItemClick(device: BleDevice)
    }
}
