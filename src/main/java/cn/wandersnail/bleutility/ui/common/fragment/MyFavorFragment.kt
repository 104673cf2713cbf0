/*
 * Lists favourite devices from MyFavorModel in a RecyclerView that uses the platform's two-line
 * list item. The model delivers the full list to an observer, which replaces the local copy,
 * refreshes the adapter and shows or hides the empty-state image. Edits and deletions go back to
 * the model, and the refreshed list comes back through the same observer.
 */
package cn.wandersnail.bleutility.ui.common.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.MyFavorFragmentBinding
import cn.wandersnail.bleutility.model.MyFavorModel
import cn.wandersnail.bleutility.ui.BaseSimpleBindingFragment
import cn.wandersnail.widget.dialog.DefaultAlertDialog

/**
 * Favourite devices: a tap edits the alias and auto-connect, a long press removes the favourite.
 */
class MyFavorFragment : BaseSimpleBindingFragment<MyFavorFragmentBinding>() {
    private val model = MyFavorModel()
    /**
     * This is the adapter's backing list, and in this class only the observer writes to it.
     */
    private val devices = ArrayList<FavorDevice>()

    override fun getLayoutId(): Int = R.layout.my_favor_fragment

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host set its title before this toolbar became the action bar.
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        model.observeDataChange(requireActivity(), Observer {
            // Clearing before adding replaces the contents instead of appending, so a second
            // delivery of the same three devices still leaves three rows.
            devices.clear()
            devices.addAll(it)
            adapter.notifyDataSetChanged()
            // An empty list shows the no-record image in place of rows.
            binding.ivNoRecord.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    private fun showEditDialog(device: FavorDevice) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_favor, null)
        val etAlias = view.findViewById<EditText>(R.id.etAlias)
        val chkAutoConnect = view.findViewById<CheckBox>(R.id.chkAutoConnect)
        etAlias.setText(device.alias)
        chkAutoConnect.isChecked = device.autoConnect
        DefaultAlertDialog(requireActivity())
            .setTitle(device.name.ifEmpty { device.addr })
            .setContentViewPadding(0, 0, 0, 0)
            .setContentView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                // The device object from devices is changed in place before update, so the local
                // list holds the new values even before the model delivers again; the row redraws
                // only on the next notify.
                device.alias = etAlias.text.toString()
                device.autoConnect = chkAutoConnect.isChecked
                model.update(device)
            }
            .show()
    }

    private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(android.R.id.text1)
        val tvSubtitle: TextView = view.findViewById(android.R.id.text2)
    }

    /**
     * Like the other property initialisers, it runs when the fragment is constructed, long before
     * onViewCreated attaches it to the RecyclerView.
     */
    private val adapter = object : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount() = devices.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val device = devices[position]
            // The title falls back from alias to name to "N/A", so an empty alias with the name
            // "Sensor" shows "Sensor".
            holder.tvTitle.text = device.alias.ifEmpty { device.name.ifEmpty { "N/A" } }
            // Devices with auto-connect get a fixed label two spaces after the address.
            holder.tvSubtitle.text = if (device.autoConnect) "${device.addr}  自动连接" else device.addr
            holder.itemView.setOnClickListener { showEditDialog(device) }
            holder.itemView.setOnLongClickListener {
                DefaultAlertDialog(requireActivity())
                    .setMessage(R.string.confirm_delete_favor_msg)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok) { model.delete(device.addr) }
                    .show()
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }
}
