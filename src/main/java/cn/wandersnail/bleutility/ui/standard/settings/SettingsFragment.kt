/*
 * Builds the settings screen as a list of labelled rows whose subtitles are read from MMKV and
 * helper classes, and handles a tap on a row by opening another screen or a single-choice dialog.
 * Taps are matched by the row's label text, so getItems and the click handler must agree on the
 * same string resources. Dialog choices are written back to MMKV, then the list is rebuilt through
 * getItems or an EventBus string is posted so other components can react. The top area and avatar
 * follow the view model's login state and events.
 */
package cn.wandersnail.bleutility.ui.standard.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.SettingsFragmentBinding
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.entity.StringValue
import cn.wandersnail.bleutility.model.BleConnConfigMgr
import cn.wandersnail.bleutility.ui.common.activity.LogsManageActivity
import cn.wandersnail.bleutility.ui.common.activity.MoreSettingsActivity
import cn.wandersnail.bleutility.ui.common.activity.MyFavorActivity
import cn.wandersnail.bleutility.ui.common.adapter.SettingListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.SingleChoiceDialog
import cn.wandersnail.bleutility.ui.standard.BaseBindingFragment
import cn.wandersnail.bleutility.ui.standard.EventObserver
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import cn.zfs.bledebugger.R
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class SettingsFragment : BaseBindingFragment<SettingsViewModel, SettingsFragmentBinding>() {
    /**
     * Created lazily on first access, which happens while the view is set up because the logout
     * listener below is attached to it.
     */
    private val meDialog by lazy { MeDialog(requireActivity()) }

    override fun getLayoutId() = R.layout.settings_fragment

    override fun getViewModelClass() = SettingsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        viewModel.init(requireActivity())
        binding.layoutTop.setOnClickListener {
            // A null login state counts as logged out, so the tap starts a login.
            if (viewModel.isLoggedIn.value == true) {
                meDialog.show()
            } else {
                viewModel.login(requireActivity())
            }
        }
        viewModel.onAvatarUrlGet.observe(viewLifecycleOwner, EventObserver {
            Glide.with(requireContext()).load(it).into(binding.ivAvatar)
        })
        viewModel.onLoginFailed.observe(viewLifecycleOwner, EventObserver {
            ToastUtils.showShort(R.string.login_failed)
        })
        // Logout also resets the avatar image here, since the avatar is otherwise only set when
        // the view model reports a URL.
        meDialog.setLogoutClickListener {
            viewModel.logout()
            binding.ivAvatar.setImageResource(R.drawable.default_avatar)
            meDialog.dismiss()
        }

        // This list stays the one indexed by click positions, even after adapter.refresh is given
        // freshly built lists.
        val items = getItems()
        val adapter = SettingListAdapter(requireActivity(), items)
        binding.lv.adapter = adapter
        binding.lv.onItemClickListener = RejectFastItemClickListener(600, object : RejectableItemClickCallback {
            override fun onAccept(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Rows are matched by label text rather than position because the lite-edition row
                // is present only when ads can show, which shifts the positions of the rows after
                // it.
                val content = items[position].content
                when (content) {
                    getString(R.string.switch_to_lite_no_ads) -> {
                        // The flag is written before the event is posted, so code handling the
                        // event can already read the new value.
                        MMKV.defaultMMKV().encode("is_current_lite", true)
                        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_SWITCH_APP_TO_LITE_EDITION")
                    }
                    getString(R.string.view_log) -> {
                        startActivity(Intent(requireActivity(), LogsManageActivity::class.java))
                    }
                    getString(R.string.ble_scanner) -> {
                        // The chosen position is stored as scanner_type as it is, so the order of
                        // these four entries is the stored value.
                        val list = ArrayList<CheckableItem<StringValue>>()
                        list.add(CheckableItem(StringValue(getString(R.string.auto))))
                        list.add(CheckableItem(StringValue(getString(R.string.legacy))))
                        list.add(CheckableItem(StringValue(getString(R.string.le_scanner))))
                        list.add(CheckableItem(StringValue(getString(R.string.classic_bluetooth))))
                        val dialog = SingleChoiceDialog(requireActivity(), list)
                        dialog.setTitle(R.string.select_scanner)
                        dialog.check(Utils.getCurrentScannerType())
                        dialog.setOnItemClickListener { _, _, position, _ ->
                            dialog.dismiss()
                            MMKV.defaultMMKV().encode("scanner_type", position)
                            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY")
                        }
                        dialog.show()
                    }
                    getString(R.string.my_favor) -> {
                        startActivity(Intent(requireActivity(), MyFavorActivity::class.java))
                    }
                    getString(R.string.scan_period) -> {
                        // Defaults to 12 seconds when nothing is stored yet.
                        val period = MMKV.defaultMMKV().decodeInt("scan_period", 12)
                        val list = ArrayList<CheckableItem<Period>>()
                        // The option list is -1 followed by 4, 6, … 120, which makes 60 entries.
                        // An entry is checked only on exact equality, so a stored value outside
                        // this set leaves nothing checked.
                        list.add(CheckableItem(Period(-1), period == -1))
                        for (value in 4..120 step 2) {
                            list.add(CheckableItem(Period(value), period == value))
                        }
                        val dialog = SingleChoiceDialog(requireActivity(), list)
                        dialog.setOnItemClickListener { _, _, position, _ ->
                            dialog.dismiss()
                            // Reads the value from the entry rather than the position. Position 0
                            // gives -1, and position k gives 2k+2, for example position 4 gives 10
                            // seconds.
                            MMKV.defaultMMKV().encode("scan_period", list[position].data.value)
                            // Rebuilds all rows so the scan-period subtitle shows the new value.
                            adapter.refresh(getItems())
                            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_RESCAN")
                        }
                        dialog.show()
                    }
                    getString(R.string.more_settings) -> {
                        startActivity(Intent(requireActivity(), MoreSettingsActivity::class.java))
                    }
                    getString(R.string.line_break) -> {
                        val list = ArrayList<CheckableItem<StringValue>>()
                        // The position in the dialog equals the stored code, so dialog.check can
                        // take the stored value directly as an index.
                        val integers = arrayOf(0, 1, 2, 3)
                        integers.forEach {
                            list.add(CheckableItem(StringValue(getLineBreakDescription(it))))
                        }
                        val dialog = SingleChoiceDialog(requireActivity(), list)
                        dialog.setTitle(R.string.set_line_break)
                        dialog.check(MMKV.defaultMMKV().decodeInt("line_break", 0))
                        dialog.setOnItemClickListener { _, _, position, _ ->
                            dialog.dismiss()
                            MMKV.defaultMMKV().encode("line_break", integers[position])
                            adapter.refresh(getItems())
                        }
                        dialog.show()
                    }
                }
            }
        })
    }

    /**
     * Produces the rows in display order. Each subtitle is read again from MMKV or helpers on
     * every call, which is why the dialogs call this again after saving.
     */
    internal fun getItems(): ArrayList<SettingItem> {
        val items = ArrayList<SettingItem>()
        var item = SettingItem(getString(R.string.ble_scanner), Utils.getScannerTypeDescription(requireContext(), Utils.getCurrentScannerType()))
        items.add(item)
        val period = MMKV.defaultMMKV().decodeInt("scan_period", 12)
        // Uses the same formatting as Period.getText, with the fixed label for values of 0 or less
        // and the second count otherwise. For example, 12 becomes "12s".
        val periodText = if (period <= 0) "不间断" else "${period}s"
        item = SettingItem(getString(R.string.scan_period), periodText)
        items.add(item)
        // A row built with a stored boolean but no subtitle. Its checked state comes from the
        // cyclic_scan key, with false as the default.
        item = SettingItem(getString(R.string.cyclic_scan), "", false, true, MMKV.defaultMMKV().decodeBool("cyclic_scan", false))
        items.add(item)
        // Same row form as above, but its state comes from BleConnConfigMgr instead of MMKV.
        item = SettingItem(getString(R.string.auto_reconnect), "", false, true, BleConnConfigMgr.isAutoReconnect())
        items.add(item)
        val lineBreak = MMKV.defaultMMKV().decodeInt("line_break", 0)
        val description = getLineBreakDescription(lineBreak)
        item = SettingItem(getString(R.string.line_break), description)
        items.add(item)
        item = SettingItem(getString(R.string.view_log), "", true)
        items.add(item)
        item = SettingItem(getString(R.string.my_favor), "", true)
        items.add(item)
        // Added only when the application says ads can show.
        if (MyApplication.instance.canAdShow()) {
            item = SettingItem(getString(R.string.switch_to_lite_no_ads), "", true)
            items.add(item)
        }
        item = SettingItem(getString(R.string.more_settings), "", true)
        items.add(item)
        return items
    }

    /**
     * Maps the stored line_break code to a label: 1 is CR LF, 2 is LF, 3 is CR, and 0 or any other
     * value is the localized "none" string.
     */
    internal fun getLineBreakDescription(lineBreak: Int): String {
        return when (lineBreak) {
            2 -> {
                "\\n (0x0A)"
            }
            3 -> {
                "\\r (0x0D)"
            }
            1 -> {
                "\\r\\n (0x0D0A)"
            }
            else -> getString(R.string.none)
        }
    }

    /** Scan period option in seconds; a value <= 0 means scanning without pause. */
    internal class Period(var value: Int) : IText {
        /**
         * Displayed by SingleChoiceDialog for each option and kept in step with the subtitle
         * format built in getItems.
         */
        override fun getText(): String {
            return if (value <= 0) "不间断" else "${value}s"
        }
    }
}
