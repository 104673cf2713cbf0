/*
 * Shows the screen where the user edits the peripheral-mode parameters and starts
 * PeripheralModeActivity. The fragment binds InitializeViewModel to the layout. Its start button
 * runs its guards in a fixed order: a network warning, then the Bluetooth state, then the validity
 * of the three UUID fields. Only after these pass does it handle existing connections, asking for
 * confirmation before releasing them. goPeripheralMode then passes the five current values to the
 * activity as intent extras under the keys below.
 */
package cn.wandersnail.bleutility.ui.peripheral

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.PeripheralModeFragmentBinding
import cn.wandersnail.bleutility.ui.BaseBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

/**
 * description: 从模式初始化界面
 */
class PeripheralModeFragment : BaseBindingFragment<InitializeViewModel, PeripheralModeFragmentBinding>() {

    /**
     * These are the keys under which goPeripheralMode stores each value in the launch intent.
     */
    companion object {
        const val EXTRA_AD_SERVICE_UUID = "ad_service_uuid"
        const val EXTRA_SERVICE_UUID = "service_uuid"
        const val EXTRA_CHARACTERISTIC_UUID = "characteristic_uuid"
        const val EXTRA_CHARACTERISTIC_VALUE = "characteristic_value"
        const val EXTRA_NOTIFY_VALUE = "notify_value"
    }

    /**
     * The host sets this through setOnCloseClickListener; if it is left unset, tapping the close
     * icon does nothing.
     */
    private var onCloseClick: (() -> Unit)? = null

    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClick = listener
    }

    override fun getLayoutId() = R.layout.peripheral_mode_fragment

    override fun getViewModelClass() = InitializeViewModel::class.java
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // The close icon keeps its layout visibility unless the arguments hold show_close_btn set
        // to true. A missing arguments bundle counts as false.
        if (arguments?.getBoolean("show_close_btn") == true) binding.ivClose.visibility = View.VISIBLE
        binding.ivClose.setOnClickListener { onCloseClick?.invoke() }
        binding.btnStart.setOnClickListener {
            Utils.checkNetAndWarn(requireActivity())
            // With Bluetooth off, Android 12 (S) and later only get a toast, while older versions
            // launch the system enable request. Either way this tap ends here, and the user must
            // press start again.
            if (!EasyBLE.getInstance().isBluetoothOn) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ToastUtils.showShort("\u84dd\u7259\u672a\u5f00\u542f\uff0c\u8bf7\u624b\u52a8\u5f00\u542f\u84dd\u7259")
                } else {
                    startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                }
                return@setOnClickListener
            }
            // Only the three UUID fields are checked. The characteristic value and notify value
            // pass through as entered.
            if (!viewModel.isUuid(viewModel.adServiceUuid.value!!)) {
                ToastUtils.showShort(R.string.invalid_uuid)
                return@setOnClickListener
            }
            if (!viewModel.isUuid(viewModel.serviceUuid.value!!)) {
                ToastUtils.showShort(R.string.invalid_uuid)
                return@setOnClickListener
            }
            if (!viewModel.isUuid(viewModel.characteristicUuid.value!!)) {
                ToastUtils.showShort(R.string.invalid_uuid)
                return@setOnClickListener
            }
            val connections = EasyBLE.getInstance().connections
            //跳转前先断开所有连接
            if (connections.isNotEmpty()) {
                DefaultAlertDialog(requireActivity())
                    .setMessage(R.string.open_peripheral_mode_destroy_all_connections_warn)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok) {
                        EasyBLE.getInstance().releaseAllConnections()
                        goPeripheralMode()
                    }
                    .show()
            } else {
                goPeripheralMode()
            }
        }
    }

    private fun goPeripheralMode() {
        // The values are read when the button is tapped, so the activity receives whatever the
        // bound fields hold at that moment.
        val intent = Intent(requireContext(), PeripheralModeActivity::class.java)
        intent.putExtra(EXTRA_AD_SERVICE_UUID, viewModel.adServiceUuid.value)
        intent.putExtra(EXTRA_SERVICE_UUID, viewModel.serviceUuid.value)
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, viewModel.characteristicUuid.value)
        intent.putExtra(EXTRA_CHARACTERISTIC_VALUE, viewModel.characteristicValue.value)
        intent.putExtra(EXTRA_NOTIFY_VALUE, viewModel.notifyValue.value)
        Utils.startActivity(requireContext(), intent)
    }
}
