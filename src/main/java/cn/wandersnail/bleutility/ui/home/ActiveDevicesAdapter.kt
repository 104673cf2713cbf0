/*
 * RecyclerView adapter over its own copy of the device list, which setData replaces in full. Each
 * row's binding records its position when bound, and the row, destroy and favor click handlers use
 * that position to fetch the device for the Listener.
 */
package cn.wandersnail.bleutility.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.bleutility.databinding.ActiveDeviceItemBinding
import cn.wandersnail.bleutility.entity.BleDevice

class ActiveDevicesAdapter(private val context: Context) : RecyclerView.Adapter<ActiveDevicesAdapter.ViewHolder>() {
    private val list = arrayListOf<BleDevice>()
    var listener: Listener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = list[position]
        holder.binding.device = device
        // The click listeners are created once per holder in onCreateViewHolder, so they need this
        // stored position to find the device of whichever row the holder shows now.
        holder.binding.position = position
        holder.binding.deviceIcon.alpha = if (device.isConnected) 1f else .5f
        holder.binding.deviceName.alpha = if (device.isConnected) 1f else .5f
        holder.binding.deviceAddress.alpha = if (device.isConnected) 1f else .5f
        // Applies pending data-binding expressions such as device right away rather than on the
        // next frame.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ActiveDeviceItemBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.root.setOnClickListener {
            listener?.onItemClick(list[binding.position!!])
        }
        binding.btnDestroy.setOnClickListener {
            listener?.onDestroyClick(list[binding.position!!])
        }
        binding.btnFavor.setOnClickListener {
            listener?.onFavorClick(list[binding.position!!])
        }
        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<BleDevice>) {
        // Copies the items instead of keeping the caller's list, so later changes to that list
        // don't reach the adapter until setData runs again.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    interface Listener {
        fun onItemClick(item: BleDevice)
        fun onDestroyClick(item: BleDevice)
        fun onFavorClick(item: BleDevice)
    }

    class ViewHolder(val binding: ActiveDeviceItemBinding) : RecyclerView.ViewHolder(binding.root)
}
