/*
 * Shows the GATT services and characteristics of one BLE device and turns list taps into read,
 * notification and indication requests on that device's connection. onCreate looks up a shared
 * DevPage by the address of the device passed in the arguments, and onViewCreated binds the page's
 * serviceCell item list to a BleServiceListAdapter and installs callbacks so the cell can refresh
 * the list or mark the chosen write characteristic. While resumed, the fragment is registered as
 * an EasyBLE observer and mirrors connection state onto a loading indicator, a disconnected icon
 * and the list. Taps go to ItemClickListener, which builds a request, tags it and executes it on
 * page.connection.
 */
package cn.wandersnail.bleutility.ui.dev

import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.RequestBuilder
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.ServicesFragmentBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ServiceItem
import cn.wandersnail.bleutility.ui.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.ui.common.adapter.BleServiceListAdapter
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

class ServicesFragment : BaseSimpleBindingFragment<ServicesFragmentBinding>(), EventObserver {
    private lateinit var page: DevPage
    private var adapter: BleServiceListAdapter? = null
    /**
     * Set to the current time when notifications are switched on, and reset to 0 when they are
     * switched off.
     */
    var startNotifyTime = 0L
    /**
     * While true, taps that would enable notifications only show a toast; disabling notifications
     * and the other operations still work.
     */
    var liteLimitNotifyFunc = false

    override fun getLayoutId(): Int {
        return R.layout.services_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device = arguments?.getParcelable<BleDevice>("device")
        // Throws if the "device" argument is missing, so the fragment must be created with a
        // BleDevice under that key.
        page = MyApplication.instance.getPage(device!!.address)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivDisconnected.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        adapter = BleServiceListAdapter(requireContext(), binding.lv, page.serviceCell.itemList)
        binding.lv.adapter = adapter
        adapter!!.setItemClickCallback(ItemClickListener())
        // The cell calls this when its item list changes; the list is hidden while empty and the
        // view is left alone once the fragment is stopped.
        page.serviceCell.onDataSetChangeCallback = {
            if (!isStopped) {
                binding.lv.visibility = if (page.serviceCell.itemList.isEmpty()) View.INVISIBLE else View.VISIBLE
                adapter!!.notifyDataSetChanged()
            }
        }
        page.serviceCell.onWriteCharacteristicSelectedCallback = {
            if (!isStopped) {
                binding.lv.visibility = if (page.serviceCell.itemList.isEmpty()) View.INVISIBLE else View.VISIBLE
                adapter!!.setSelectWriteUuid(it)
            }
        }
        // Restores the highlighted write characteristic only after service discovery, so a reused
        // page shows its earlier selection.
        if (page.connection?.connectionState == ConnectionState.SERVICE_DISCOVERED) {
            page.serviceCell.lastWriteCharacteristic?.apply {
                adapter!!.setSelectWriteUuid(this.characteristic)
            }
        }
        // Applies the current connection state right away instead of waiting for the next observer
        // event.
        page.device?.let { onConnectionStateChanged(it) }
    }

    override fun onResume() {
        super.onResume()
        // Registration happens here and is undone in onPause, so state events reach this fragment
        // only while it is resumed.
        if (this::page.isInitialized && page.device != null) {
            onConnectionStateChanged(page.device!!)
            EasyBLE.getInstance().registerObserver(this)
        }
    }

    override fun onDestroy() {
        if (this::page.isInitialized) {
            // Clears the callbacks so the shared page no longer refers to this fragment's views
            // after it is destroyed.
            page.serviceCell.onWriteCharacteristicSelectedCallback = null
            page.serviceCell.onDataSetChangeCallback = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        EasyBLE.getInstance().unregisterObserver(this)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // The observer receives events for every device, so events for other devices are ignored.
        if (device != page.device) {
            return
        }
        binding.loadingIndicator.visibility = if (device.isConnecting) View.VISIBLE else View.INVISIBLE
        binding.ivDisconnected.visibility = if (device.isDisconnected) View.VISIBLE else View.INVISIBLE
        // The list is hidden whenever the device is not connected; it becomes visible again
        // through the cell callbacks when items arrive.
        if (!device.isConnected) {
            binding.lv.visibility = View.INVISIBLE
        }
    }

    private inner class ItemClickListener : BleServiceListAdapter.OnItemClickCallback {
        override fun onItemClick(operationId: Int, itemNode: ServiceItem) {
            // HID characteristics need the privileged Bluetooth permission
            if (itemNode.characteristic!!.uuid in page.serviceCell.hidUuids) {
                // The value is true when the permission is not granted, so the warning dialog
                // appears when the permission is missing or a rationale should be shown.
                val hasPermission =
                    ContextCompat.checkSelfPermission(
                        context!!,
                        "android.permission.BLUETOOTH_PRIVILEGED"
                    ) != PackageManager.PERMISSION_GRANTED
                if (hasPermission || ActivityCompat.shouldShowRequestPermissionRationale(
                        activity!!,
                        "android.permission.BLUETOOTH_PRIVILEGED"
                    )
                ) {
                    DefaultAlertDialog(activity!!)
                        .setMessage(R.string.no_bluetooth_privileged_perm_warn)
                        .setNegativeButton(R.string.ok, null).show()
                    return
                }
            }
            Utils.checkNetAndWarn(requireActivity())
            val conn = page.connection
            var request: RequestBuilder? = null
            var tag: String? = null
            // 0: read, 1: select for writing, 2/3: notification on/off, 4/5: indication on/off
            if (operationId == 0) {
                if (conn == null) {
                    return
                }
                request = RequestBuilderFactory().getReadCharacteristicBuilder(
                    itemNode.service!!.uuid, itemNode.characteristic!!.uuid
                )
                tag = itemNode.toString()
            } else if (operationId == 1) {
                adapter!!.setSelectWriteUuid(itemNode.characteristic!!.uuid)
                page.serviceCell.onWriteCharacteristicSelected(
                    itemNode.service!!.uuid, itemNode.characteristic!!.uuid
                )
                return
            } else if (operationId == 2 || operationId == 3) {
                if (conn == null) {
                    return
                }
                // Only enabling (operation 2) is blocked by the limit; disabling with operation 3
                // still goes through.
                if (operationId == 2 && liteLimitNotifyFunc) {
                    ToastUtils.showShort("基础版通知功能已达使用时限")
                    return
                }
                startNotifyTime = if (operationId == 2) System.currentTimeMillis() else 0
                request = RequestBuilderFactory().getSetNotificationBuilder(
                    itemNode.service!!.uuid, itemNode.characteristic!!.uuid, operationId == 2
                )
                // Notification and indication requests share the tag form
                // "serviceUuid-characteristicUuid", e.g. "A-B" for service A and characteristic B,
                // while reads use the item's own toString.
                tag = itemNode.service!!.uuid.toString() + "-" + itemNode.characteristic!!.uuid
            } else if (operationId == 4 || operationId == 5) {
                if (conn == null) {
                    return
                }
                request = RequestBuilderFactory().getSetIndicationBuilder(
                    itemNode.service!!.uuid, itemNode.characteristic!!.uuid, operationId == 4
                )
                tag = itemNode.service!!.uuid.toString() + "-" + itemNode.characteristic!!.uuid
            } else {
                return
            }
            // Every branch that reaches this line has returned early on a null connection and has
            // assigned both request and tag, so the non-null assertions hold here.
            conn!!.execute(request!!.setTag(tag).build())
        }
    }
}
