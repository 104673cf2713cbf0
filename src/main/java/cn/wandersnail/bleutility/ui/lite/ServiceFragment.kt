/*
 * Shows a connected BLE device's GATT services and characteristics as an expandable list and turns
 * taps on list rows into read, write-selection and notify/indicate requests. Connection events
 * arrive through the DeviceActivity.FragmentInterface callbacks. On the first service discovery,
 * the list is built from the gatt's services, and notify/indicate is turned back on for
 * characteristics stored for this device address. Setting `device` loads those stored records, so
 * it has to happen before service discovery for them to be used. Replies are matched to rows by
 * request tag: reads use the row's toString(), notify/indicate requests use
 * "serviceUuid-characteristicUuid".
 */
package cn.wandersnail.bleutility.ui.lite

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.collection.ArraySet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.RequestType
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic
import cn.wandersnail.bleutility.databinding.ServiceFragmentBinding
import cn.wandersnail.bleutility.entity.ActionEvent
import cn.wandersnail.bleutility.entity.ServiceItem
import cn.wandersnail.bleutility.ui.common.adapter.BleServiceListAdapter
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Receives connection, request and paging callbacks through DeviceActivity.FragmentInterface and
 * keeps the row state in itemList between connections of the same device.
 */
class ServiceFragment : BaseSimpleBindingFragment<ServiceFragmentBinding>(), DeviceActivity.FragmentInterface {
    // HID characteristics, accessing them requires BLUETOOTH_PRIVILEGED
    private val hidUuids = arrayOf(
        UUID.fromString("00002A4A-0000-1000-8000-00805F9B34FB"),
        UUID.fromString("00002A4B-0000-1000-8000-00805F9B34FB"),
        UUID.fromString("00002A4C-0000-1000-8000-00805F9B34FB"),
        UUID.fromString("00002A4D-0000-1000-8000-00805F9B34FB")
    )
    /**
     * Created in onViewCreated, so callbacks arriving earlier find it null and skip the refresh
     * through the safe calls.
     */
    private var adapter: BleServiceListAdapter? = null
    /**
     * Stored notify/indicate characteristics for the current device address, filled by the device
     * setter and read only when the list is first built on service discovery.
     */
    private val lastNotifyCharas = ArrayList<LastNotifyCharacteristic>()
    /**
     * One flat list in which each service row is followed by its characteristic rows. The adapter
     * holds this same instance, so changes are made in place and then shown with
     * notifyDataSetChanged.
     */
    private var itemList = ArrayList<ServiceItem>()
    /**
     * Stays true until a service discovery produces a non-empty list. After that, later
     * discoveries such as reconnections reuse the existing rows instead of adding them again.
     */
    private var connectInFirstTime = true
    var device: Device? = null
        set(value) {
            field = value
            // Main.immediate applies the loaded records on the main thread, where
            // onConnectionStateChanged reads lastNotifyCharas. The value must be non-null because
            // of value!!.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val result = DataSourceManager.getLastNotifyCharacteristicDataSource().load(value!!.address)
                // On a failed load the previous records are kept unchanged.
                if (result is Result.Success) {
                    lastNotifyCharas.clear()
                    lastNotifyCharas.addAll(result.data)
                }
            }
        }
    /**
     * Set from outside this class; on service discovery its service gets expanded and its
     * characteristic is selected again as the write target.
     */
    var lastWriteCharacteristic: LastWriteCharacteristic? = null

    override fun getLayoutId() = R.layout.service_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the disconnected icon with the theme's colorPrimary.
        binding.ivDisconnected.setColorFilter(Utils.getColorByAttrId(getContext()!!, R.attr.colorPrimary))
        val context = getContext()!!
        binding.lv.also {
            // The adapter gets the same itemList reference, so later edits to the list show up
            // after a refresh.
            adapter = BleServiceListAdapter(context, it, itemList)
            it.adapter = adapter
        }
        adapter?.itemClickCallback = object : BleServiceListAdapter.OnItemClickCallback {
            override fun onItemClick(type: Int, node: ServiceItem) {
                // For the HID characteristics, all four tap types are stopped and a warning is
                // shown when BLUETOOTH_PRIVILEGED is not granted or a rationale should be shown.
                if (node.characteristic!!.uuid in hidUuids) {
                    if (ContextCompat.checkSelfPermission(getContext()!!, "android.permission.BLUETOOTH_PRIVILEGED") != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.shouldShowRequestPermissionRationale(activity!!, "android.permission.BLUETOOTH_PRIVILEGED")
                    ) {
                        DefaultAlertDialog(activity!!)
                            .setMessage(R.string.no_bluetooth_privileged_perm_warn)
                            .setNegativeButton(R.string.ok, null)
                            .show()
                        return
                    }
                }
                // conn is null when EasyBLE has no connection for the device, and the
                // conn?.execute calls below then send nothing.
                val conn = EasyBLE.getInstance().getConnection(device!!)
                when (type) {
                    // read characteristic
                    0 -> {
                        // The tag node.toString() is what onCharacteristicRead uses to find this
                        // row again.
                        conn?.execute(
                            RequestBuilderFactory().getReadCharacteristicBuilder(
                                node.service!!.uuid,
                                node.characteristic!!.uuid
                            )
                                .setTag(node.toString())
                                .build()
                        )
                    }
                    // select write characteristic
                    1 -> {
                        // Highlights the chosen row and posts the service and characteristic UUIDs
                        // so subscribers can write to them.
                        adapter?.selectWriteUuid = node.characteristic?.uuid
                        EventBus.getDefault().post(
                            ActionEvent(
                                "cn.wandersnail.bleutility.ACTION_WRITE_CHARAC_SELECTED",
                                arrayOf(node.service!!.uuid, node.characteristic!!.uuid)
                            )
                        )
                    }
                    // enable notification/indication
                    2 -> {
                        // Indication is chosen over notification when the characteristic supports
                        // it. The tag format must match the one rebuilt in onNotificationChanged.
                        if (node.hasIndicateProperty) {
                            conn?.execute(
                                RequestBuilderFactory().getSetIndicationBuilder(
                                    node.service!!.uuid,
                                    node.characteristic!!.uuid,
                                    true
                                )
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}")
                                    .build()
                            )
                        } else {
                            conn?.execute(
                                RequestBuilderFactory().getSetNotificationBuilder(
                                    node.service!!.uuid,
                                    node.characteristic!!.uuid,
                                    true
                                )
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}")
                                    .build()
                            )
                        }
                    }
                    // disable notification/indication
                    3 -> {
                        // Turns off the same mode the enable branch would have chosen, using the
                        // same indicate-first rule.
                        if (node.hasIndicateProperty) {
                            conn?.execute(
                                RequestBuilderFactory().getSetIndicationBuilder(
                                    node.service!!.uuid,
                                    node.characteristic!!.uuid,
                                    false
                                )
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}")
                                    .build()
                            )
                        } else {
                            conn?.execute(
                                RequestBuilderFactory().getSetNotificationBuilder(
                                    node.service!!.uuid,
                                    node.characteristic!!.uuid,
                                    false
                                )
                                    .setTag("${node.service!!.uuid}-${node.characteristic!!.uuid}")
                                    .build()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the row whose "service-characteristic" tag matches the request and updates its flag. A
     * successful enable is saved for the device address, and a disable deletes the saved record,
     * both on the IO dispatcher. lastNotifyCharas in memory is not updated here.
     */
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        itemList.find {
            request.tag == "${it.service?.uuid}-${it.characteristic?.uuid}"
        }?.notification = isEnabled
        adapter?.notifyDataSetChanged()
        if (isEnabled) {
            val lastNotify = LastNotifyCharacteristic(request.device.address)
            lastNotify.service = request.service!!
            lastNotify.characteristic = request.characteristic!!
            GlobalScope.launch(Dispatchers.IO) {
                DataSourceManager.getLastNotifyCharacteristicDataSource().insert(lastNotify)
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                DataSourceManager.getLastNotifyCharacteristicDataSource()
                    .deleteItem(
                        request.device.address,
                        request.service!!,
                        request.characteristic!!
                    )
            }
        }
    }

    /**
     * Maps each connection state to the loading overlay; states not listed leave the views as they
     * are.
     */
    override fun onConnectionStateChanged(device: Device) {
        when (device.connectionState) {
            // Only hides the disconnected icon; the connecting layout stays as it was.
            ConnectionState.SCANNING_FOR_RECONNECTION -> {
                binding.ivDisconnected.visibility = View.INVISIBLE
            }
            ConnectionState.DISCONNECTED -> {
                binding.layoutConnecting.visibility = View.VISIBLE
                binding.loadingIndicator.visibility = View.INVISIBLE
                binding.ivDisconnected.visibility = View.VISIBLE
            }
            ConnectionState.CONNECTING -> {
                binding.layoutConnecting.visibility = View.VISIBLE
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.ivDisconnected.visibility = View.INVISIBLE
            }
            ConnectionState.SERVICE_DISCOVERED -> {
                binding.layoutConnecting.visibility = View.INVISIBLE
                binding.loadingIndicator.visibility = View.INVISIBLE
                // Collects the services that contain the stored write characteristic or a stored
                // notify characteristic; their rows are expanded below.
                val expandItemUuids = ArraySet<UUID>()
                var hasWriteCharacteristic = false
                val conn = EasyBLE.getInstance().getConnection(device)
                if (connectInFirstTime) {
                    if (conn != null) {
                        // If gatt or its services are null, nothing is added and
                        // connectInFirstTime stays true.
                        conn.gatt?.services?.also { services ->
                            var index = 0
                            for (service in services) {
                                // Numbering example: service A with two characteristics, then
                                // service B with one. A gets index 0 and its characteristics 1 and
                                // 2. The index++ after the loop makes B 3 and its characteristic
                                // 4. Each characteristic row carries its service row's index as
                                // the second argument.
                                itemList.add(ServiceItem(index, 0, 0, false, true, service, null))
                                val serviceIndex = index
                                service.characteristics.forEach { characteristic ->
                                    index++
                                    val item = ServiceItem(index, serviceIndex, 1, false, false, service, characteristic)
                                    if (service.uuid == lastWriteCharacteristic?.service
                                        && characteristic.uuid == lastWriteCharacteristic?.characteristic) {
                                        expandItemUuids.add(service.uuid)
                                    }
                                    // Each stored record matching this characteristic expands its
                                    // service and sends an enable request, so notify/indicate from
                                    // an earlier session is switched back on.
                                    lastNotifyCharas.forEach { charas ->
                                        if (service.uuid == charas.service && characteristic.uuid == charas.characteristic) {
                                            expandItemUuids.add(service.uuid)
                                            
                                            // Unlike the tap handler, this path tries NOTIFY
                                            // before INDICATE, based on the adapter's properties
                                            // string.
                                            if (BleServiceListAdapter.getPropertiesString(item).contains("NOTIFY")) {
                                                conn.execute(
                                                    RequestBuilderFactory().getSetNotificationBuilder(
                                                        item.service!!.uuid,
                                                        item.characteristic!!.uuid,
                                                        true
                                                    )
                                                        .setTag("${item.service!!.uuid}-${item.characteristic!!.uuid}")
                                                        .build()
                                                )
                                            } else if (BleServiceListAdapter.getPropertiesString(item).contains("INDICATE")) {
                                                conn.execute(
                                                    RequestBuilderFactory().getSetIndicationBuilder(
                                                        item.service!!.uuid,
                                                        item.characteristic!!.uuid,
                                                        true
                                                    )
                                                        .setTag("${item.service!!.uuid}-${item.characteristic!!.uuid}")
                                                        .build()
                                                )
                                            }
                                        }
                                    }
                                    itemList.add(item)
                                }
                                index++
                            }
                        }
                        // Stays in first-time mode only if no rows were produced, so an empty
                        // discovery is tried again on the next one.
                        connectInFirstTime = itemList.isEmpty()
                    }
                } else {
                    // On reconnection, each row that had notify/indicate on gets its enable
                    // request sent again, using the same indicate-first rule as a tap.
                    itemList.forEach {
                        if (it.notification && conn != null && it.hasIndicateProperty) {
                            conn.execute(
                                RequestBuilderFactory().getSetIndicationBuilder(
                                    it.service!!.uuid,
                                    it.characteristic!!.uuid,
                                    true
                                )
                                    .setTag("${it.service!!.uuid}-${it.characteristic!!.uuid}")
                                    .build()
                            )
                        } else if (it.notification && conn != null) {
                            conn.execute(
                                RequestBuilderFactory().getSetNotificationBuilder(
                                    it.service!!.uuid,
                                    it.characteristic!!.uuid,
                                    true
                                )
                                    .setTag("${it.service!!.uuid}-${it.characteristic!!.uuid}")
                                    .build()
                            )
                        }
                        // The flag and value are cleared on every row so stale data from the
                        // previous connection disappears. The flag comes back only when
                        // onNotificationChanged reports the re-enable.
                        it.notification = false
                        it.value = null
                    }
                }
                // Applies the collected expansions and checks that the stored write characteristic
                // still exists and lists WRITE among its properties.
                itemList.forEach { serviceItem ->
                    if (serviceItem.isService && expandItemUuids.contains(serviceItem.service!!.uuid)) {
                        serviceItem.isExpand = true
                    }
                    if (!serviceItem.isService
                        && BleServiceListAdapter.getPropertiesString(serviceItem).contains("WRITE")
                        && lastWriteCharacteristic != null
                        && serviceItem.service?.uuid == lastWriteCharacteristic?.service
                        && serviceItem.characteristic?.uuid == lastWriteCharacteristic?.characteristic) {
                        hasWriteCharacteristic = true
                    }
                }
                // Restores the stored write selection by posting the same event that tap type 1
                // posts.
                if (hasWriteCharacteristic) {
                    lastWriteCharacteristic?.let {
                        adapter?.selectWriteUuid = it.characteristic
                        EventBus.getDefault().post(
                            ActionEvent(
                                "cn.wandersnail.bleutility.ACTION_WRITE_CHARAC_SELECTED",
                                arrayOf(it.service, it.characteristic)
                            )
                        )
                    }
                }
                // A single refresh covers the rows built, expanded or reset above.
                adapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    /**
     * Shows a short failure toast for notification, indication and read requests; other request
     * types fail without a message.
     */
    override fun onRequestFailed(request: Request, failType: Int, src: Any?) {
        when (request.type) {
            RequestType.SET_NOTIFICATION -> ToastUtils.showShort(R.string.notification_oper_failed)
            RequestType.SET_INDICATION -> ToastUtils.showShort(R.string.indication_oper_failed)
            RequestType.READ_CHARACTERISTIC -> ToastUtils.showShort(R.string.characteristic_read_failed)
            RequestType.READ_DESCRIPTOR -> ToastUtils.showShort(R.string.descriptor_read_failed)
            else -> {
            }
        }
    }

    /**
     * Stores the read bytes on the row whose toString() equals the request tag. If no row matches,
     * nothing is stored, but the list is still refreshed.
     */
    override fun onCharacteristicRead(request: Request, value: ByteArray) {
        itemList.find {
            request.tag == it.toString()
        }?.value = value
        adapter?.notifyDataSetChanged()
    }

    /**
     * The remaining callbacks are deliberately empty, since this list reacts only to connection
     * state, notification changes, reads and failures.
     */
    override fun onCharacteristicChanged(device: Device, serviceUuid: UUID, characteristicUuid: UUID, value: ByteArray) {
    }

    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
    }

    override fun onConnectFailed(device: Device, type: Int) {
    }

    override fun onConnectTimeout(device: Device, type: Int) {
    }

    override fun onMtuChanged(request: Request, mtu: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

}
