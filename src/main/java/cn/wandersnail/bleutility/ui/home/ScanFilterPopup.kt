/*
 * Deprecated top-anchored dialog that edits the scanFilter of a DevicesViewModel through data
 * binding. The RSSI seek bar maps its progress to the filter's rssi by subtracting 100, and the
 * initial progress is clamped to 0 through 60. Dismissing the dialog calls the view model's
 * updateScanFilter and rescan and hides the soft keyboard.
 */
package cn.wandersnail.bleutility.ui.home

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar

import cn.wandersnail.bleutility.databinding.ScanFilterPopupBinding
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.DialogEventObserver

@Deprecated("废弃")
class ScanFilterPopup(activity: Activity, val viewModel: DevicesViewModel) {
    private val dialog: BaseDialog<BaseDialog<*>>

    init {
        val binding = ScanFilterPopupBinding.inflate(activity.layoutInflater, null, false)
        dialog = BaseDialog<BaseDialog<*>>(activity, binding.root).apply {
            setDimAmount(0.2f)
            // Offset down by the action bar height, so the dialog opens just below the bar.
            setOffset(0, UiUtils.getActionBarSize(activity).toInt())
            setGravity(Gravity.TOP)
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.setViewModel(viewModel)
        binding.rssiSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 40 gives -60. The current filter object is changed in place,
                // so scanFilter observers are not notified.
                val rssi = binding.rssiSeekBar.progress - 100
                binding.rssiLabel.text = rssi.toString()
                viewModel.scanFilter.value!!.rssi = rssi
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // The filter text box accepts at most 8 characters.
        binding.filterEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        val filter = viewModel.scanFilter.value!!

        // Example: rssi -30 gives 70, clamped to 60; -120 gives -20, clamped to 0; -75 gives 25.
        binding.rssiSeekBar.progress = if (filter.rssi + 100 > 60) {
            60
        } else {
            if (filter.rssi + 100 < 0) {
                0
            } else {
                filter.rssi + 100
            }
        }
    }

    fun show() {
        dialog.show()
        // The observer is registered on each show, after the dialog is displayed.
        dialog.registerEventObserver(object : DialogEventObserver {
            override fun onDismiss() {
                viewModel.updateScanFilter()
                viewModel.rescan(false)
                UiUtils.hideSoftInput(dialog.activity)
            }
        })
    }
}
