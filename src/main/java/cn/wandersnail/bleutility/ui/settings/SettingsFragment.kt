/*
 * Builds the settings list and routes taps on it. getItems reads persisted values from
 * MyApplication.instance.mmkv and the app flags into SettingItem rows. onViewCreated copies these
 * rows into the list behind a SettingListAdapter and sends item clicks to the companion's
 * onSettingItemClick. That method matches rows by their displayed text and either opens an
 * activity or shows a SingleChoiceDialog, which writes the choice back to mmkv and refreshes the
 * adapter. Tapping the title rapidly flips isInternalFuncEnabled and rebuilds the list in place. A
 * host can show a close button through the show_close_btn argument and handle it with
 * setOnCloseClickListener.
 */
package cn.wandersnail.bleutility.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.SettingsFragmentBinding
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.entity.StringValue
import cn.wandersnail.bleutility.model.BleConnConfigMgr
import cn.wandersnail.bleutility.ui.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.ui.common.activity.LogsManageActivity
import cn.wandersnail.bleutility.ui.common.activity.MoreSettingsActivity
import cn.wandersnail.bleutility.ui.common.activity.MyFavorActivity
import cn.wandersnail.bleutility.ui.common.adapter.SettingListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.SingleChoiceDialog
import cn.wandersnail.bleutility.ui.perm.PrivacyActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import org.greenrobot.eventbus.EventBus

class SettingsFragment : BaseSimpleBindingFragment<SettingsFragmentBinding>() {
    /**
     * Count of consecutive title taps that each came less than 180 ms after the previous one.
     */
    private var clickTitleCount = 0
    /**
     * Time in ms of the last title tap; starting at 0 makes the first tap always count as slow.
     */
    private var lastClickTitleTime = 0L
    private var onCloseClick: (() -> Unit)? = null

    /**
     * Stores the callback run by the close button; if none is set, tapping it does nothing.
     */
    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClick = listener
    }
    
    /**
     * Label for one scan-period choice: values of zero or below get the fixed continuous label,
     * others are seconds, so 12 renders as "12s".
     */
    private class Period(var value: Int): IText {
        override fun getText(): String =
            if (value <= 0) {
                "不间断"
            } else {
                "${value}s"
            }
    }

    companion object {
        /**
         * Handles a click on an item of the settings list.
         */
        @JvmStatic
        fun onSettingItemClick(
            items: ArrayList<SettingItem>,
            fragment: SettingsFragment,
            myApplication: MyApplication,
            adapter: SettingListAdapter,
            parent: AdapterView<*>, view: View, position: Int, id: Long
        ) {
            // Rows are dispatched by their displayed text, not by position, so each label here
            // must equal the text getItems puts in the row; the when has no else, so a row whose
            // text matches no branch does nothing on tap.
            val item = items[position]
            when (item.content) {
                fragment.getString(R.string.ble_scanner) -> {
                    val list = ArrayList<CheckableItem<StringValue>>()
                    list.add(CheckableItem(StringValue(fragment.getString(R.string.auto))))
                    list.add(CheckableItem(StringValue(fragment.getString(R.string.legacy))))
                    list.add(CheckableItem(StringValue(fragment.getString(R.string.le_scanner))))
                    list.add(CheckableItem(StringValue(fragment.getString(R.string.classic_bluetooth))))
                    val dialog = SingleChoiceDialog(fragment.requireActivity(), list)
                    dialog.setTitle(R.string.select_scanner)
                    // The current scanner type is passed straight in as a position, so the order
                    // of the four options above is what ties a position to a stored scanner_type
                    // value.
                    dialog.check(Utils.getCurrentScannerType())
                    dialog.setOnItemClickListener { _, _, which, _ ->
                        dialog.dismiss()
                        // The picked position itself is saved as scanner_type; it only takes
                        // effect after a restart, hence the prompt that follows.
                        myApplication.mmkv.encode("scanner_type", which)
                        DefaultAlertDialog(fragment.requireActivity())
                            .setMessage("设置将在重启后生效，可点击下方按钮重启，如自动重启失败请手动重启。是否自动重启？")
                            .setPositiveButton("立刻重启") {
                                // A plain string event on the default EventBus; whichever
                                // subscriber handles this action performs the recreate.
                                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY")
                            }
                            .setNegativeButton("暂不", null)
                            .setCancelable(false)
                            .show()
                    }
                    dialog.show()
                }
                fragment.getString(R.string.scan_period) -> {
                    // Defaults to 12 when nothing is stored, matching the default used in
                    // getItems.
                    val current = myApplication.mmkv.decodeInt("scan_period", 12)
                    val periods = ArrayList<CheckableItem<Period>>()
                    periods.add(CheckableItem(Period(-1), current == -1))
                    // Gives 4, 6, … 120, which is 59 entries; with the leading -1 entry the dialog
                    // has 60 rows, so row 0 is -1 and row k ≥ 1 is 2k + 2 seconds.
                    for (i in 4..120 step 2) {
                        periods.add(CheckableItem(Period(i), current == i))
                    }
                    val dialog = SingleChoiceDialog(fragment.requireActivity(), periods)
                    dialog.setOnItemClickListener { _, _, which, _ ->
                        dialog.dismiss()
                        // The period is looked up through periods[which], so the stored value is
                        // the seconds (or -1), not the row index.
                        myApplication.mmkv.encode("scan_period", periods[which].data.value)
                        adapter.refresh(fragment.getItems())
                    }
                    dialog.show()
                }
                fragment.getString(R.string.line_break) -> {
                    // Each value equals its index, so the stored line_break is 0–3 and matches the
                    // position passed to check below.
                    val values = intArrayOf(0, 1, 2, 3)
                    val list = ArrayList<CheckableItem<StringValue>>()
                    list.add(CheckableItem(StringValue(fragment.getLineBreakDescription(0))))
                    list.add(CheckableItem(StringValue(fragment.getLineBreakDescription(1))))
                    list.add(CheckableItem(StringValue(fragment.getLineBreakDescription(2))))
                    list.add(CheckableItem(StringValue(fragment.getLineBreakDescription(3))))
                    val dialog = SingleChoiceDialog(fragment.requireActivity(), list)
                    dialog.setTitle(R.string.set_line_break)
                    dialog.check(myApplication.mmkv.decodeInt("line_break", 0))
                    dialog.setOnItemClickListener { _, _, which, _ ->
                        dialog.dismiss()
                        myApplication.mmkv.encode("line_break", values[which])
                        adapter.refresh(fragment.getItems())
                    }
                    dialog.show()
                }
                fragment.getString(R.string.my_favor) -> {
                    fragment.startActivity(Intent(fragment.requireActivity(), MyFavorActivity::class.java))
                }
                fragment.getString(R.string.view_log) -> {
                    fragment.startActivity(Intent(fragment.requireActivity(), LogsManageActivity::class.java))
                }
                fragment.getString(R.string.more_settings) -> {
                    fragment.startActivity(Intent(fragment.requireActivity(), MoreSettingsActivity::class.java))
                }
                "隐私权限" -> {
                    fragment.startActivity(Intent(fragment.requireActivity(), PrivacyActivity::class.java))
                }
                "调试日志" -> {
                    fragment.startActivity(Intent(fragment.requireActivity(), DebugLogActivity::class.java))
                }
            }
        }
    }
    
    /**
     * Rebuilds the rows from persisted state on every call; the order here is the on-screen order,
     * and the internal rows are appended last only while isInternalFuncEnabled is true.
     */
    private fun getItems(): ArrayList<SettingItem> {
        val items = ArrayList<SettingItem>()
        items.add(SettingItem(getString(R.string.ble_scanner), Utils.getScannerTypeDescription(requireContext(), Utils.getCurrentScannerType())))
        val app = MyApplication.instance
        // Same formatting rule as Period.getText, applied to the stored value with default 12.
        val periodValue = app.mmkv.decodeInt("scan_period", 12)
        items.add(
            SettingItem(
                getString(R.string.scan_period),
                if (periodValue <= 0) {
                    "不间断"
                } else {
                    "${periodValue}s"
                }
            )
        )
        items.add(SettingItem(getString(R.string.cyclic_scan), "", false, true, app.mmkv.decodeBool("cyclic_scan", false)))
        items.add(SettingItem(getString(R.string.auto_reconnect), "", false, true, BleConnConfigMgr.isAutoReconnect()))
        items.add(SettingItem(getString(R.string.line_break), getLineBreakDescription(app.mmkv.decodeInt("line_break", 0))))
        items.add(SettingItem(getString(R.string.view_log), "", true))
        items.add(SettingItem(getString(R.string.my_favor), "", true))
        items.add(SettingItem("隐私权限", "", true))
        items.add(SettingItem(getString(R.string.more_settings), "", true))
        if (app.isInternalFuncEnabled) {
            items.add(SettingItem("调试日志", "", true))
            items.add(SettingItem("调试模式", "", false, true, app.isDebugModeEnabled))
        }
        return items
    }

    /**
     * Maps the stored line_break to its label; any value other than 1, 2 or 3, including 0, shows
     * the "none" string.
     */
    private fun getLineBreakDescription(lineBreakType: Int): String {
        return when (lineBreakType) {
            1 -> "\\r\\n (0x0D0A)"
            2 -> "\\n (0x0A)"
            3 -> "\\r (0x0D)"
            else -> getString(R.string.none)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.settings_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = getItems()
        // A separate mutable copy is handed to the adapter so that the title toggle can clear and
        // refill it in place, while the adapter keeps the same backing list.
        val list = ArrayList(items)
        val adapter = SettingListAdapter(requireActivity(), list)
        val app = MyApplication.instance
        // The close button is shown only when the argument is exactly true; a missing bundle or
        // key leaves its visibility as laid out.
        if (arguments?.getBoolean("show_close_btn") == true) binding.ivClose.visibility = View.VISIBLE
        binding.ivClose.setOnClickListener { onCloseClick?.invoke() }
        // Tapping the title 15 times in quick succession toggles the internal functions
        binding.titleView.setOnClickListener {
            // A tap within 180 ms of the previous one extends the streak, and a slower tap
            // restarts it at 0. The first tap only sets the timestamp, so the count reaches 15 on
            // the 16th rapid tap.
            if (System.currentTimeMillis() - lastClickTitleTime < 180) {
                clickTitleCount++
            } else {
                clickTitleCount = 0
            }
            lastClickTitleTime = System.currentTimeMillis()
            if (clickTitleCount >= 15) {
                clickTitleCount = 0
                // The toast text is chosen from the flag before it is flipped on the next line.
                ToastUtils.showShort("内部功能已" + if (app.isInternalFuncEnabled) { "关闭" } else { "开启" })
                app.isInternalFuncEnabled = !app.isInternalFuncEnabled
                // Refilling the adapter's own list, rather than creating a new one, keeps the
                // click positions below in step with the visible rows as the internal rows appear
                // or disappear.
                list.clear()
                list.addAll(getItems())
                adapter.notifyDataSetChanged()
            }
        }
        binding.listView.adapter = adapter
        // Clicks are resolved against list, the same instance the adapter displays, so a position
        // always indexes the row the user tapped.
        binding.listView.onItemClickListener = RejectFastItemClickListener(600,
            AdapterView.OnItemClickListener { parent, itemView, position, id ->
                onSettingItemClick(list, this, app, adapter, parent, itemView, position, id)
            })
    }

}
