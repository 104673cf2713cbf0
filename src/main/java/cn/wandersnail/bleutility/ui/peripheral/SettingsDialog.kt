/*
 * Shows a settings panel anchored to the top for the phone-as-peripheral screen, whose controls
 * write directly into the shared PeripheralModeViewModel. Display mode, notify response mode and
 * notify delay are edited through listeners registered once in init. The pause label follows the
 * viewModel's pause LiveData. show() first copies the viewModel state into the views. Dismissing
 * the dialog serializes the current settings to JSON and stores them in MMKV, so every close saves
 * the last choices.
 */
package cn.wandersnail.bleutility.ui.peripheral

import cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.PeripheralModeSettingsDialogBinding
import cn.wandersnail.bleutility.entity.IntText
import cn.wandersnail.bleutility.ui.common.dialog.SingleChoiceDialog
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.DialogEventObserver

/**
 * 监听手机作为外设模式设置弹框
 */
class SettingsDialog(
    activity: FragmentActivity,
    private val viewModel: PeripheralModeViewModel
) {
    private val binding = PeripheralModeSettingsDialogBinding.inflate(activity.layoutInflater, null, false)
    private val dialog = BaseDialog<BaseDialog<*>>(activity, binding.root).apply {
        setDimAmount(0.2f)
        // Shifts the panel down by the action bar height so it opens just below the bar rather
        // than over it.
        setOffset(0, UiUtils.getActionBarSize(activity).toInt())
        setGravity(Gravity.TOP)
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        binding.viewModel = viewModel
        // The hex and string labels act as a two-way toggle: the tapped one becomes selected, the
        // other is cleared, and showHex records which one was tapped.
        binding.tvHex.setOnClickListener {
            binding.tvHex.isSelected = true
            binding.tvString.isSelected = false
            viewModel.showHex.value = true
        }
        binding.tvString.setOnClickListener {
            binding.tvString.isSelected = true
            binding.tvHex.isSelected = false
            viewModel.showHex.value = false
        }
        binding.rgNotifyRespMode.setOnCheckedChangeListener { _, checkedId ->
            val loop = checkedId == R.id.rbLoop
            // The delay row is enabled only while the loop option is checked.
            binding.layoutNotifyDelay.isEnabled = loop
            viewModel.notifyRespModeLoop = loop
        }
        val delayList = mutableListOf<CheckableItem<IntText>>()
        var i = 50
        // Builds the delay choices in steps of 10 below 100 and steps of 100 from there, stopping
        // before 2000. This gives 50, 60, 70, 80, 90, 100, 200 … 1900, which is 24 entries.
        while (i < 2000) {
            delayList.add(CheckableItem(IntText(i)))
            if (i >= 100) {
                i += 100
            } else {
                i += 10
            }
        }
        val selectDlg = SingleChoiceDialog(
            activity,
            delayList
        )
        selectDlg.setOnItemClickListener {_, _, position, _ ->
            val value = delayList[position].data.value
            binding.tvNotifyDelay.text = value.toString()
            viewModel.notifyDelay = value
            selectDlg.dismiss()
        }
        binding.layoutNotifyDelay.setOnClickListener {
            // The entry matching the current notifyDelay is re-marked on every open, so the picker
            // reflects a value set elsewhere. If no entry matches, none is checked.
            delayList.forEach {
                it.checked = (it.data as IntText).value == viewModel.notifyDelay
            }
            selectDlg.show()
        }
        // The observer uses the activity as its owner, so the label keeps updating for the
        // activity's lifetime, even while the dialog is hidden.
        viewModel.pause.observe(activity) {
            binding.tvPause.setText(if (it) {
                R.string.resume
            } else {
                R.string.pause
            })
        }
        dialog.registerEventObserver(object : DialogEventObserver {
            override fun onDismiss() {
                val settings = PeripheralModeSettings()
                // autoScroll, simplify and showHex must be non-null at dismiss time, because each
                // is unwrapped with !!.
                settings.autoScroll = viewModel.autoScroll.value!!
                settings.notifyDelay = viewModel.notifyDelay
                settings.simplify = viewModel.simplify.value!!
                settings.showHex = viewModel.showHex.value!!
                settings.notifyRespModeLoop = viewModel.notifyRespModeLoop
                //保存设置
                MyApplication.getInstance().getMMKV().encode("slave_mode_settings", MyApplication.getGson().toJson(settings))
            }
        })
    }

    private fun updateSettings() {
        binding.tvHex.isSelected = viewModel.showHex.value == true
        binding.tvString.isSelected = viewModel.showHex.value != true
        // RadioGroup.check calls the checked-change listener only when the selection actually
        // changes, and that listener also updates the delay row and notifyRespModeLoop.
        binding.rgNotifyRespMode.check(if (viewModel.notifyRespModeLoop) R.id.rbLoop else R.id.rbWriteReply)
        binding.tvNotifyDelay.text = viewModel.notifyDelay.toString()
    }

    fun show() {
        updateSettings()
        dialog.show()
    }
}
