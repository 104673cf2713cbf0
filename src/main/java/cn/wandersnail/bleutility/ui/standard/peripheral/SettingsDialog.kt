/*
 * Builds a top-anchored settings panel for peripheral mode that edits display and notify-response
 * options held in PeripheralModeViewModel. Clicks and radio changes write straight into the view
 * model, and a second single-choice dialog picks the notify delay. show() first copies the view
 * model's current values back into the views. When the panel is dismissed, the view model's values
 * are gathered into a PeripheralModeSettings object and stored as JSON in the default MMKV
 * instance.
 */
package cn.wandersnail.bleutility.ui.standard.peripheral

import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.bleutility.databinding.PeripheralModeSettingsDialogBinding
import cn.wandersnail.bleutility.entity.IntText
import cn.wandersnail.bleutility.ui.common.dialog.SingleChoiceDialog
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.DialogEventObserver
import cn.zfs.bledebugger.R
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

class SettingsDialog(activity: FragmentActivity, private val viewModel: PeripheralModeViewModel) {
    private val binding = PeripheralModeSettingsDialogBinding.inflate(activity.layoutInflater, null, false)
    private val dialog: BaseDialog<*> = BaseDialog<BaseDialog<*>>(activity, binding.root)

    private fun updateSettings() {
        binding.tvHex.isSelected = viewModel.showHex.value == true
        binding.tvAscii.isSelected = viewModel.showHex.value != true
        if (viewModel.notifyRespModeLoop) {
            binding.rgNotifyRespMode.check(R.id.rbLoop)
        } else {
            binding.rgNotifyRespMode.check(R.id.rbWriteReply)
        }
        binding.tvNotifyDelay.text = viewModel.notifyDelay.toString()
    }

    init {
        dialog.setDimAmount(0.2f)
        // Pushes the panel down by the action bar height so it opens just under the bar rather
        // than over it.
        dialog.setOffset(0, UiUtils.getActionBarSize(activity).toInt())
        dialog.setGravity(Gravity.TOP)
        dialog.setSize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        binding.viewModel = viewModel
        binding.tvHex.setOnClickListener {
            binding.tvHex.isSelected = true
            binding.tvAscii.isSelected = false
            viewModel.showHex.value = true
        }
        binding.tvAscii.setOnClickListener {
            binding.tvAscii.isSelected = true
            binding.tvHex.isSelected = false
            viewModel.showHex.value = false
        }
        // Also runs when updateSettings calls check with a different button, so the delay row's
        // enabled state follows the restored mode.
        binding.rgNotifyRespMode.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbLoop) {
                binding.delaySelectLayout.isEnabled = true
                viewModel.notifyRespModeLoop = true
            } else {
                binding.delaySelectLayout.isEnabled = false
                viewModel.notifyRespModeLoop = false
            }
        }

        // Delay choices: 10 ms steps below 100, then 100 ms steps up to 2000
        val list = mutableListOf<CheckableItem<IntText>>()
        // Yields 50, 60, 70, 80, 90, then 100 to 1900 by hundreds: 24 entries in all, with 2000
        // itself excluded by the loop test.
        var delay = 50
        while (delay < 2000) {
            list.add(CheckableItem(IntText(delay)))
            delay += if (delay < 100) 10 else 100
        }

        val choiceDialog = SingleChoiceDialog(activity, list)
        choiceDialog.setOnItemClickListener { _, _, position, _ ->
            val item = list[position]
            val delay = (item.data as IntText).value
            binding.tvNotifyDelay.text = delay.toString()
            viewModel.notifyDelay = delay
            choiceDialog.dismiss()
        }
        binding.delaySelectLayout.setOnClickListener {
            for (item in list) {
                // Marks only the entry equal to the current delay; if the stored delay is not one
                // of the listed values, no entry is checked.
                item.isChecked = (item.data as IntText).value == viewModel.notifyDelay
            }
            choiceDialog.show()
        }

        viewModel.pause.observe(activity) {
            binding.btnPauseOrResume.setText(if (it) R.string.resume else R.string.pause)
        }
        dialog.registerEventObserver(object : DialogEventObserver {
            // Saving happens here, on every dismissal; the non-null assertions throw if any of
            // those LiveData values is still null.
            override fun onDismiss() {
                val settings = PeripheralModeSettings()
                settings.autoScroll = viewModel.autoScroll.value!!
                settings.notifyDelay = viewModel.notifyDelay
                settings.simplify = viewModel.simplify.value!!
                settings.showHex = viewModel.showHex.value!!
                settings.notifyRespModeLoop = viewModel.notifyRespModeLoop
                MMKV.defaultMMKV().encode("slave_mode_settings", JSON.toJSONString(settings))
            }
        })
    }

    fun show() {
        // Refreshes the views from the view model first, because the same dialog instance is
        // reused across shows.
        updateSettings()
        dialog.show()
    }
}
