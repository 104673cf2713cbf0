/*
 * Shows a dialog anchored at the top, below the action bar, for editing DevicesViewModel's scan
 * filter. Data binding connects the fields, except RSSI, which the seek bar listener writes into
 * the filter directly. The constructor builds the dialog and sets the controls from the current
 * filter. show() opens the dialog, and on dismiss it applies the filter, restarts the scan and
 * hides the keyboard. scanFilter must already hold a value, or the !! throws.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.widget.SeekBar
import cn.wandersnail.bleutility.databinding.ScanFilterPopupBinding
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.DialogEventObserver

class ScanFilterPopup {
    private val dialog: BaseDialog<*>
    private val viewModel: DevicesViewModel

    constructor(activity: Activity, viewModel: DevicesViewModel) {
        this.viewModel = viewModel
        val binding = ScanFilterPopupBinding.inflate(activity.layoutInflater, null, false)
        dialog = BaseDialog<BaseDialog<*>>(activity, binding.root)
        dialog.setDimAmount(0.2f)
        dialog.setOffset(0, UiUtils.getActionBarSize(activity).toInt())
        dialog.setGravity(Gravity.TOP)
        dialog.setSize(-1, -2)
        binding.viewModel = viewModel
        binding.sbRssi.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is offset by 100 to give RSSI, so progress 35 becomes -65.
                val rssi = binding.sbRssi.progress - 100
                binding.tvRssi.text = rssi.toString()
                viewModel.scanFilter.value!!.rssi = rssi
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        binding.etUuid.filters = arrayOf(InputFilter.LengthFilter(8))
        val scanFilter = viewModel.scanFilter.value!!
        // This reverses that mapping and clamps the result to 0..60: RSSI -30 gives 70, clamped to
        // 60, and -120 gives -20, clamped to 0.
        binding.sbRssi.progress = if (scanFilter.rssi + 100 > 60) {
            60
        } else if (scanFilter.rssi + 100 >= 0) {
            scanFilter.rssi + 100
        } else {
            0
        }
    }

    fun show() {
        dialog.show()
        dialog.registerEventObserver(object : DialogEventObserver {
            override fun onDismiss() {
                viewModel.updateScanFilter()
                viewModel.rescan(false)
                UiUtils.hideSoftInput(dialog.activity)
            }
        })
    }
}
