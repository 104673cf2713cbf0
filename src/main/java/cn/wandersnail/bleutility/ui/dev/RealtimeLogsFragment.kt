/*
 * Shows a live list of one BLE device's logs. A periodic timer copies the device page's log cell
 * into the list adapter and refreshes the success, failure and receive counters. In onCreate the
 * fragment gets a DevPage using the device address from its arguments, and the listeners, the
 * timer and onStop all read or write that page's logCell. The view's controls write straight into
 * logCell, and onStop also stores them in the shared common settings. The timer runs between
 * onStart and onStop, and the counters bar slides by animating its top margin to reveal the
 * receive settings.
 */
package cn.wandersnail.bleutility.ui.dev

import cn.wandersnail.bleutility.ui.standard.dev.LogsFullScreenActivity
import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.RealtimeLogsFragmentBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.ui.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.BottomChoiceDialog
import cn.wandersnail.bleutility.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.AbstractTimer
import java.text.SimpleDateFormat
import java.util.Locale

class RealtimeLogsFragment : BaseSimpleBindingFragment<RealtimeLogsFragmentBinding>() {
    /**
     * Measured height of layoutSetting, used as the expanded top margin of the counters bar, so
     * any nonzero top margin means the receive settings are showing.
     */
    private var receiveSettingsViewHeight = 0
    /**
     * Layout params of layoutCount, changed and reassigned on every animation frame;
     * isReceiveSettingsShowing dereferences it with !!, so it must be set in onViewCreated before
     * that runs.
     */
    private var layoutCountLp: ConstraintLayout.LayoutParams? = null
    /**
     * Created in onViewCreated and null before it, so the lifecycle calls on it use safe calls.
     */
    private var myTimer: AbstractTimer? = null
    private var logsAdapter: RealtimeLogListAdapter? = null
    /**
     * Set in onCreate; the timer and onStop check isInitialized before touching it.
     */
    private lateinit var page: DevPage
    /**
     * Created on the first long press and reused after that.
     */
    private var selectableTextDialog: SelectableTextDialog? = null

    private inner class RefreshTimer(purgeAtCancel: Boolean) : AbstractTimer(purgeAtCancel) {
        override fun onTick() {
            // A tick can arrive before onCreate has set the page, so it returns early.
            if (!this@RealtimeLogsFragment::page.isInitialized) {
                return
            }
            // Drops ticks that land after stop() or after the fragment has stopped, because they
            // would touch the binding.
            if (myTimer == null || this@RealtimeLogsFragment.isStopped || myTimer?.isRunning != true) {
                return
            }
            val cell: DevPage.LogCell = page.logCell
            // While paused the list stays frozen, but the counters below still update.
            if (!cell.pause) {
                // The count before reloading decides whether to scroll, e.g. 50 entries before and
                // 52 after scrolls to index 51, and an unchanged count leaves the position alone.
                val preCount = logsAdapter!!.count
                // The whole list is rebuilt from cell.logs on every tick instead of being appended
                // to.
                logsAdapter!!.clear(false)
                logsAdapter!!.addAll(cell.logs)
                if (binding.chkAutoScroll.isChecked) { //自动滚动
                    if (preCount != cell.logs.size) { //数量不一样滚动到底部
                        binding.lv.setSelection(logsAdapter!!.count - 1)
                    }
                }
            }
            binding.tvSuccessCount.text = getString(R.string.success_count_pattern, cell.successPackageCount, cell.successByteCount)
            binding.tvFailCount.text = getString(R.string.failed_count_pattern, cell.failPackageCount, cell.failByteCount)
            binding.tvReceiveData.text = getString(R.string.receive_data_pattern, cell.receivePackageCount, cell.receiveByteCount)
        }
    }

    private fun isReceiveSettingsShowing(): Boolean {
        return layoutCountLp!!.topMargin > 0
    }

    private fun showSelectDialog(position: Int) {
        // Works on a copy so the index loop below reads a fixed list.
        val logs: MutableList<RealtimeLogListAdapter.Item> = ArrayList(page.logCell.logs)
        // The window covers up to three entries on each side, clamped to the list, e.g. position 1
        // of 10 gives 0..4 and position 8 gives 5..9.
        var begin = position - 3
        if (begin < 0) {
            begin = 0
        }
        var end = position + 3
        if (end >= logs.size) {
            end = logs.size - 1
        }
        val showText = StringBuilder()
        val selectText = StringBuilder()
        for (i in begin..end) {
            val item: RealtimeLogListAdapter.Item = logs[i]
            // The shown text prefixes each entry with its time, while the selectable text holds
            // only the content.
            showText.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time) + "> " + item.content).append("\n")
            selectText.append(item.content).append("\n")
        }
        logs.clear()
        if (selectableTextDialog == null) {
            selectableTextDialog = SelectableTextDialog(requireActivity())
        }
        selectableTextDialog!!.show(showText.toString(), selectText.toString())
    }

    private fun toggleReceiveSettingsView() {
        // The margin at the start decides the direction: 0 expands to receiveSettingsViewHeight,
        // anything else collapses to 0.
        var margin = layoutCountLp?.topMargin ?: 0
        val preMargin: Int = margin
        val endMargin = if (margin == 0) receiveSettingsViewHeight else 0
        Utils.startAnimator(margin, endMargin) { value ->
            margin = value
            layoutCountLp?.topMargin = margin
            binding.layoutCount.layoutParams = layoutCountLp
            // The indicator only turns once the animation reaches its target value, to 0 degrees
            // when collapsed or 180 when expanded.
            if (preMargin != 0 && margin == 0) {
                binding.ivReceiveIndicator.rotation = 0f
            } else if (preMargin == 0 && margin == receiveSettingsViewHeight) {
                binding.ivReceiveIndicator.rotation = 180f
            }
        }
    }

    /**
     * Copies the widget state into the app-wide common settings, saved through
     * updateCommonDevPageSettings, and into this page's logCell, where the filter keyword is also
     * stored.
     */
    private fun updatePageSettings() {
        val instance = MyApplication.instance
        instance.commonDevPageSettings.apply {
            autoScroll = binding.chkAutoScroll.isChecked
            showEncoding = binding.tvShowEncoding.text.toString()
            showWrite = binding.chkShowWrite.isChecked
            hideDataSource = binding.chkHideSourceAndTarget.isChecked
            showTimestamp = binding.chkTimestamp.isChecked
            showReceiveSetting = isReceiveSettingsShowing()
            instance.updateCommonDevPageSettings(this)
        }
        page.logCell.autoScroll = binding.chkAutoScroll.isChecked
        page.logCell.showEncoding = binding.tvShowEncoding.text.toString()
        page.logCell.showWrite = binding.chkShowWrite.isChecked
        page.logCell.showTimestamp = binding.chkTimestamp.isChecked
        page.logCell.hideSrcAndDest = binding.chkHideSourceAndTarget.isChecked
        // A null filter text becomes an empty keyword.
        page.logCell.keyword = if (binding.etFilter.text == null) "" else binding.etFilter.text.toString()
        page.logCell.showReceiveSetting = isReceiveSettingsShowing()
    }

    override fun getLayoutId() = R.layout.realtime_logs_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires a "device" argument, and the !! throws if it is missing.
        val device = arguments?.getParcelable<BleDevice>("device")
        page = MyApplication.instance.getPage(device!!.address)
    }

    override fun onDestroy() {
        myTimer?.stop()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        myTimer?.start(100, 300)
    }

    override fun onStop() {
        super.onStop()
        // Stops refreshing before the state is saved.
        myTimer?.stop()
        if (this::page.isInitialized) {
            updatePageSettings()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        logsAdapter = RealtimeLogListAdapter(context)
        myTimer = RefreshTimer(true)
        binding.lv.adapter = logsAdapter
        binding.lv.setOnItemLongClickListener { _, _, position, _ ->
            showSelectDialog(position)
            true
        }
        binding.tvShowEncoding.setOnClickListener {
            var encoding = binding.tvShowEncoding.text.toString()
            // An unsupported encoding falls back to hex, both for the dialog's initial choice and
            // in logCell.
            if (!Utils.isEncodingSupported(encoding)) {
                encoding = "hex"
                page.logCell.showEncoding = encoding
            }
            Utils.showSelectEncodingDialog(requireActivity(), encoding) { selected ->
                page.logCell.showEncoding = selected
                binding.tvShowEncoding.text = selected
            }
        }
        layoutCountLp = binding.layoutCount.layoutParams as ConstraintLayout.LayoutParams
        // With a spec value of 0 (UNSPECIFIED) the settings layout reports its natural height even
        // while the counters bar covers it.
        binding.layoutSetting.measure(0, 0)
        receiveSettingsViewHeight = binding.layoutSetting.measuredHeight
        binding.layoutCount.setOnClickListener {
            toggleReceiveSettingsView()
        }
        binding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The filter keyword is updated on every edit, not only when the fragment stops.
                page.logCell.keyword = binding.etFilter.text.toString()
            }
        })
        binding.ivMenu.setOnClickListener {
            val sources: MutableList<String> = ArrayList()
            // The label of the first entry follows the pause state shown at the moment the menu
            // opens.
            sources.add(if (page.logCell.pause) getString(R.string.resume) else getString(R.string.pause))
            sources.add(getString(R.string.clear_screen))
            sources.add(getString(R.string.clear_count))
            BottomChoiceDialog(requireActivity(), sources, AdapterView.OnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> page.logCell.pause = !page.logCell.pause
                    1 -> {
                        page.logCell.clear()
                        // The adapter is cleared as well, so the list empties right away instead
                        // of on the next tick.
                        logsAdapter?.clear(true)
                    }
                    2 -> page.logCell.clearCount()
                }
            }).show()
        }
        binding.ivFullScreen.apply {
            setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
            setOnClickListener {
                // The full-screen activity opens only from the checkNetAndWarn callback and gets
                // the device address as "address".
                Utils.checkNetAndWarn(requireActivity()) {
                    val intent = Intent(requireContext(), LogsFullScreenActivity::class.java)
                    intent.putExtra("address", page.device!!.address)
                    Utils.startActivity(requireContext(), intent)
                }
            }
        }
        binding.chkShowWrite.setOnCheckedChangeListener { _, isChecked -> page.logCell.showWrite = isChecked }
        binding.chkHideSourceAndTarget.setOnCheckedChangeListener { _, isChecked -> page.logCell.hideSrcAndDest = isChecked }
        binding.chkAutoScroll.setOnCheckedChangeListener { _, isChecked -> page.logCell.autoScroll = isChecked }
        // Timestamp display is also pushed to the adapter, because the adapter formats the rows
        // itself.
        binding.chkTimestamp.setOnCheckedChangeListener { _, isChecked ->
            page.logCell.showTimestamp = isChecked
            logsAdapter?.setShowTimestamp(isChecked)
        }
        // The listeners are attached first, so these restoring assignments also fire them and
        // write the same values back into logCell and the adapter.
        binding.tvShowEncoding.text = page.logCell.showEncoding
        binding.chkAutoScroll.isChecked = page.logCell.autoScroll
        binding.chkShowWrite.isChecked = page.logCell.showWrite
        binding.chkTimestamp.isChecked = page.logCell.showTimestamp
        logsAdapter?.setShowTimestamp(page.logCell.showTimestamp)
        binding.etFilter.setText(page.logCell.keyword)
        // Puts the cursor at the end of the restored keyword.
        binding.etFilter.setSelection(page.logCell.keyword.length)
        binding.chkHideSourceAndTarget.isChecked = page.logCell.hideSrcAndDest
        // Animates the bar to match the saved receive-settings state when it differs from the
        // layout's initial margin.
        if (isReceiveSettingsShowing() != page.logCell.showReceiveSetting) {
            toggleReceiveSettingsView()
        }
        // The tip is shown once, as its flag is stored when the tip first appears rather than when
        // it is dismissed.
        if (!MyApplication.instance.getMMKV().decodeBool("to_enter_log_selection_tip_shown")) {
            binding.layoutToEnterLogSelectTip.visibility = View.VISIBLE
            MyApplication.instance.getMMKV().encode("to_enter_log_selection_tip_shown", true)
        }
        binding.tvGotIt.setOnClickListener {
            binding.layoutToEnterLogSelectTip.visibility = View.GONE
        }
    }
}
