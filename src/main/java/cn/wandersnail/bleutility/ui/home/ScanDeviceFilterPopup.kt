/*
 * Shows a dimmed dialog at the top, just below the action bar, for editing the view model's scan
 * filter. Dismissing it applies the filter, then rescans. scanFilter must hold a value before
 * construction.
 */
package cn.wandersnail.bleutility.ui.home

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.SeekBar
import cn.wandersnail.bleutility.databinding.ScanDeviceFilterPopupBinding
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.DialogEventObserver

class ScanDeviceFilterPopup(activity: Activity, private val viewModel: ScanDeviceViewModel) {
    private val dialog: BaseDialog<BaseDialog<*>>

    init {
        val binding = ScanDeviceFilterPopupBinding.inflate(activity.layoutInflater, null, false)
        dialog = BaseDialog(activity, binding.root)
        dialog.setDimAmount(0.2f)
        dialog.setOffset(0, UiUtils.getActionBarSize(activity).toInt())
        dialog.setGravity(Gravity.TOP)
        dialog.setSize(MATCH_PARENT, WRAP_CONTENT)
        binding.viewModel = viewModel
        binding.rssiSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress maps to RSSI by subtracting 100: progress 40 gives -60.
                val value = binding.rssiSeekBar.progress - 100
                binding.rssiLabel.text = value.toString()
                // Mutates the filter in place and never sets scanFilter again, so its observers
                // aren't notified here.
                val filter = viewModel.scanFilter.value!!
                filter.rssi = value
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        binding.uuidEdit.filters = arrayOf(InputFilter.LengthFilter(8))
        val rssi = viewModel.scanFilter.value!!.rssi
        // Set after the listener is attached, so a change fires onProgressChanged and writes the
        // clamped value back: rssi -20 gives 80, clamped to 60, stored as -40.
        binding.rssiSeekBar.progress = (rssi + 100).coerceAtMost(60).coerceAtLeast(0)
    }

    fun show() {
        dialog.show()
        // On dismiss, the filter is updated before rescan(false) runs.
        dialog.registerEventObserver(object : DialogEventObserver {
            override fun onDismiss() {
                viewModel.updateScanFilter()
                viewModel.rescan(false)
                UiUtils.hideSoftInput(dialog.activity)
            }
        })
    }
}
