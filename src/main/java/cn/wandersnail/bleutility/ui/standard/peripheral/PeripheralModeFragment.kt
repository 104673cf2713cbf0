/*
 * Screen where the peripheral settings are edited through data binding to InitializeViewModel and
 * then handed to PeripheralModeActivity. A tap on Start first checks the network, then Bluetooth,
 * then the three UUID fields, and may warn about existing connections before goPeripheralMode puts
 * all five values into the launch intent. Separately, a native ad is loaded into adContainer
 * whenever the fragment becomes visible without one, and it is destroyed with the fragment.
 */
package cn.wandersnail.bleutility.ui.standard.peripheral

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.wandersnail.ad.core.NativeAd
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.databinding.PeripheralModeFragmentBinding
import cn.wandersnail.bleutility.model.NativeAdLoader
import cn.wandersnail.bleutility.ui.standard.BaseBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R

class PeripheralModeFragment : BaseBindingFragment<InitializeViewModel, PeripheralModeFragmentBinding>() {
    companion object {
        /**
         * Extra keys under which goPeripheralMode stores each setting in the launch intent.
         */
        const val EXTRA_AD_SERVICE_UUID = "ad_service_uuid"
        const val EXTRA_SERVICE_UUID = "service_uuid"
        const val EXTRA_CHARACTERISTIC_UUID = "characteristic_uuid"
        const val EXTRA_CHARACTERISTIC_VALUE = "characteristic_value"
        const val EXTRA_NOTIFY_VALUE = "notify_value"
    }

    /**
     * Ad handle received from the loader. While it is non-null, onHiddenChanged does not load
     * another one, and onDestroy releases it.
     */
    private var nativeAd: NativeAd? = null
    override fun getLayoutId(): Int {
        return R.layout.peripheral_mode_fragment
    }

    override fun getViewModelClass(): Class<InitializeViewModel> {
        return InitializeViewModel::class.java
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Loads an ad only on becoming visible when none is held yet.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (nativeAd == null) {
                loadNativeAd()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onHiddenChanged fires only on show/hide transitions, so it is replayed here with the
        // current visibility to cover first display and returning to this screen.
        onHiddenChanged(!isVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes the ViewModel to the layout's binding expressions.
        binding.viewModel = viewModel
        binding.btnStart.setOnClickListener {
            val activity = requireActivity()
            // Nothing below depends on this call's outcome; the click continues either way.
            Utils.checkNetAndWarnUsingStandard(activity)
            val easyBLE = EasyBLE.getInstance()
            if (easyBLE.isBluetoothOn) {
                // Only the three UUID fields are validated; the characteristic and notify values
                // pass unchecked. The first invalid field shows the invalid_uuid toast and ends
                // the click.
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
                // With live connections, the user must confirm: OK releases every connection and
                // then launches; Cancel does nothing.
                if (easyBLE.connections.isNotEmpty()) {
                    DefaultAlertDialog(requireActivity())
                        .setMessage(R.string.open_peripheral_mode_destroy_all_connections_warn)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                EasyBLE.getInstance().releaseAllConnections()
                                goPeripheralMode()
                            }
                        })
                        .show()
                } else {
                    goPeripheralMode()
                }
            } else {
                // Bluetooth is off, so the system enable request is shown; after enabling, the
                // user taps Start again.
                startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        }
    }

    fun goPeripheralMode() {
        val context = requireContext()
        val intent = Intent(requireContext(), PeripheralModeActivity::class.java)
        intent.putExtra(EXTRA_AD_SERVICE_UUID, viewModel.adServiceUuid.value)
        intent.putExtra(EXTRA_SERVICE_UUID, viewModel.serviceUuid.value)
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, viewModel.characteristicUuid.value)
        intent.putExtra(EXTRA_CHARACTERISTIC_VALUE, viewModel.characteristicValue.value)
        intent.putExtra(EXTRA_NOTIFY_VALUE, viewModel.notifyValue.value)
        Utils.startActivity(context, intent)
    }

    private fun loadNativeAd() {
        // Width over height, e.g. 1080/2340 ≈ 0.46 allows the ad, while 1080/1920 = 0.5625 exceeds
        // 0.51 and skips it.
        val ratio: Float =
            UiUtils.getDisplayScreenWidth().toFloat() / UiUtils.getDisplayScreenHeight()
        // Loads only into an empty container; onFail, onClicked and onClosed empty it again.
        if (binding.adContainer.childCount <= 0) {
            // Skip the ad on screens whose width-to-height ratio is too large
            if (ratio > 0.51) return
            // Releases any earlier ad before requesting a new one.
            nativeAd?.destroy()
            // Requested width is the screen width minus 8dp.
            NativeAdLoader.loadAndShowNativeAd(
                requireActivity(),
                UiUtils.getDisplayScreenWidth() - UiUtils.dp2px(8f),
                false,
                1,
                5000,
                {
                    // Keeps the ad so onCached can show it and onDestroy can release it.
                    nativeAd = it.ad
                },
                object : NativeAd.Listener {
                    override fun onLoad(ads: List<NativeAd.Ad>) {

                    }

                    override fun onCached(adView: View) {
                        // Places the ready ad view into the container.
                        nativeAd?.show(binding.adContainer, adView)
                    }

                    override fun onShow(adView: View) {

                    }

                    override fun onFail() {
                        // Clears the container after a failure, a click or a close.
                        binding.adContainer.removeAllViews()
                    }

                    override fun onClicked(adView: View) {
                        binding.adContainer.removeAllViews()
                    }

                    override fun onClosed(adView: View) {
                        binding.adContainer.removeAllViews()
                    }
                })
        }
    }
}
