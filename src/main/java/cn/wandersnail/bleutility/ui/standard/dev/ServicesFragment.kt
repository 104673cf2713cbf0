/*
 * Shows the services and characteristics of the device on a DevPage as a list, and turns taps on
 * list items into read, write-selection and indication or notification requests. The
 * BleServiceListAdapter reads page.serviceCell.itemList directly, and two callbacks installed on
 * serviceCell refresh the list and the selected write UUID while the fragment is not stopped;
 * onDestroy clears both callbacks. Connection events arrive only between onResume and onPause, and
 * onResume replays the current state first so that the views match the device. onViewCreated needs
 * page.device to be non-null.
 */
package cn.wandersnail.bleutility.ui.standard.dev

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.bleutility.databinding.ServicesFragmentBinding
import cn.wandersnail.bleutility.entity.ServiceItem
import cn.wandersnail.bleutility.ui.common.adapter.BleServiceListAdapter
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import cn.zfs.bledebugger.R

class ServicesFragment(val page: DevPage) : BaseSimpleBindingFragment<ServicesFragmentBinding>(), EventObserver {
    /**
     * Null until onViewCreated, so onResume skips the list refresh before the view exists.
     */
    private var adapter: BleServiceListAdapter? = null
    override fun getLayoutId() = R.layout.services_fragment

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // The observer is registered globally, so events for other devices are ignored here.
        if (device == page.device) {
            binding.loadingIndicator.visibility = if (device.isConnecting) View.VISIBLE else View.INVISIBLE
            binding.ivDisconnected.visibility = if (device.isDisconnected) View.VISIBLE else View.INVISIBLE
            // The list is only hidden here; it becomes visible again through the data-change
            // callback or onResume when items exist.
            if (!device.isConnected) {
                binding.lv.visibility = View.INVISIBLE
            }
        }
    }

    override fun onDestroy() {
        // The page's serviceCell holds these lambdas, so clearing them stops later calls into this
        // fragment's binding and adapter.
        page.serviceCell.onWriteCharacteristicSelectedCallback = null
        page.serviceCell.onDataSetChangeCallback = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so no events are handled while the fragment is
        // paused.
        EasyBLE.getInstance().unregisterObserver(this)
    }

    override fun onResume() {
        super.onResume()
        adapter?.let {
            binding.lv.visibility = if (page.serviceCell.itemList.isEmpty()) View.INVISIBLE else View.VISIBLE
            it.notifyDataSetChanged()
        }
        // State changes during a pause were missed, so the current state is applied before
        // observing resumes.
        page.device?.let {
            onConnectionStateChanged(it)
        }
        EasyBLE.getInstance().registerObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivDisconnected.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        // The adapter shares serviceCell's item list, so changes to that list show only after
        // notifyDataSetChanged.
        adapter = BleServiceListAdapter(requireContext(), binding.lv, page.serviceCell.itemList).apply {
            this.itemClickCallback = ItemClickListener()
        }
        binding.lv.adapter = adapter
        // Updates are skipped while the fragment is stopped; onResume then refreshes the
        // visibility and the adapter.
        page.serviceCell.onDataSetChangeCallback = {
            if (!isStopped) {
                binding.lv.visibility = if (page.serviceCell.itemList.isEmpty()) View.INVISIBLE else View.VISIBLE
                adapter!!.notifyDataSetChanged()
            }
        }
        page.serviceCell.onWriteCharacteristicSelectedCallback = {
            if (!isStopped) {
                binding.lv.visibility = if (page.serviceCell.itemList.isEmpty()) View.INVISIBLE else View.VISIBLE
                adapter!!.selectWriteUuid = it
            }
        }
        // The previously chosen write characteristic is highlighted again only once services have
        // been discovered.
        if (page.connection?.connectionState == ConnectionState.SERVICE_DISCOVERED) {
            page.serviceCell.lastWriteCharacteristic?.let {
                adapter!!.selectWriteUuid = it.characteristic
            }
        }
        // Throws if the page has no device; this call sets the initial loading, disconnected and
        // list views.
        onConnectionStateChanged(page.device!!)
    }

    private inner class ItemClickListener : BleServiceListAdapter.OnItemClickCallback {
        override fun onItemClick(type: Int, node: ServiceItem) {
            with(page.serviceCell) {
                // For a characteristic in hidUuids, the action is refused with a warning dialog if
                // BLUETOOTH_PRIVILEGED is not granted or a rationale should be shown. The same
                // check applies to every action type.
                if (hidUuids.contains(requireNotNull(node.characteristic).uuid)
                    && (ContextCompat.checkSelfPermission(this@ServicesFragment.context!!,
                        "android.permission.BLUETOOTH_PRIVILEGED"
                    ) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.shouldShowRequestPermissionRationale(this@ServicesFragment.activity!!,
                        "android.permission.BLUETOOTH_PRIVILEGED"
                    ))
                ) {
                    DefaultAlertDialog(this@ServicesFragment.activity!!)
                        .setMessage(R.string.no_bluetooth_privileged_perm_warn)
                        .setNegativeButton(R.string.ok, null).show()
                    return
                }
            }
            Utils.checkNetAndWarnUsingStandard(requireActivity())
            val connection = page.connection
            // Any type other than 0 to 3 does nothing, and with a null connection types 0, 2 and 3
            // are silently dropped.
            when (type) {
                //读
                0 -> {
                    if (connection != null) {
                        val request =
                            RequestBuilderFactory().getReadCharacteristicBuilder(node.service!!.uuid, node.characteristic!!.uuid)
                                .setTag(node.toString()).build()
                        connection.execute(request)
                    }
                }
                //写
                1 -> {
                    // Only marks the write target locally and tells serviceCell; no request is
                    // sent to the device.
                    adapter!!.selectWriteUuid = node.characteristic!!.uuid
                    page.serviceCell.onWriteCharacteristicSelected(node.service!!.uuid, node.characteristic!!.uuid)
                }
                //启用 Indicate 或 Notification
                2 -> {
                    // Indication takes precedence, so a characteristic with both properties always
                    // gets indication enabled.
                    if (node.hasIndicateProperty) {//启用 indicate
                        if (connection != null) {
                            val request =
                                RequestBuilderFactory().getSetIndicationBuilder(node.service!!.uuid, node.characteristic!!.uuid, true)
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}").build()
                            connection.execute(request)
                        }
                    } else {//启用 notification
                        if (connection != null) {
                            val request =
                                RequestBuilderFactory().getSetNotificationBuilder(node.service!!.uuid, node.characteristic!!.uuid, true)
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}").build()
                            connection.execute(request)
                        }
                    }
                }
                //禁用 Indicate 或 Notification
                3 -> {
                    // Mirrors the enable branch with false, so disabling picks the same mechanism
                    // that enabling chose.
                    if (node.hasIndicateProperty) {//禁用 indicate
                        if (connection != null) {
                            val request =
                                RequestBuilderFactory().getSetIndicationBuilder(node.service!!.uuid, node.characteristic!!.uuid, false)
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}").build()
                            connection.execute(request)
                        }
                    } else {//禁用 notification
                        if (connection != null) {
                            val request =
                                RequestBuilderFactory().getSetNotificationBuilder(node.service!!.uuid, node.characteristic!!.uuid, false)
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}").build()
                            connection.execute(request)
                        }
                    }
                }
            }
        }
    }
}
