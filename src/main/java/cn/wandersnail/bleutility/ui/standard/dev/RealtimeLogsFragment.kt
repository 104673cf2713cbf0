/*
 * Shows a live, filterable log list and traffic counters for one device page, with a counts bar
 * that slides down to reveal a receive-settings panel. A RefreshTimer, started in onStart and
 * stopped in onStop and onDestroy, polls page.logCell on the main thread, rebuilds the list and
 * rewrites the counters. The settings widgets write into page.logCell as they change, and onStop
 * copies their state into the app-wide settings. The top margin of the counts bar is the one
 * shared flag for whether the panel is open: a positive margin means open, and the toggle
 * animation and the saved settings both read it.
 */
package cn.wandersnail.bleutility.ui.standard.dev

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.RealtimeLogsFragmentBinding
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.BottomChoiceDialog
import cn.wandersnail.bleutility.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every view update reads from page.logCell, so the fragment keeps no log data of its own beyond
 * the adapter's copy.
 */
class RealtimeLogsFragment(val page: DevPage) : BaseSimpleBindingFragment<RealtimeLogsFragmentBinding>() {
    private lateinit var selectableTextDialog: SelectableTextDialog
    /**
     * The adapter and timer are created in onViewCreated; onStart uses the timer, which is safe
     * because onStart runs after the view exists.
     */
    private var logsAdapter: RealtimeLogListAdapter? = null
    private var myTimer: AbstractTimer? = null
    /**
     * Layout params of the counts bar; changing topMargin and reassigning them moves the bar and
     * shows or hides the settings panel above it.
     */
    private var layoutCountLp: ConstraintLayout.LayoutParams? = null
    /**
     * Natural height of the settings panel, used as the topMargin when the panel is fully open.
     */
    private var receiveSettingsViewHeight = 0

    private inner class RefreshTimer(callbackOnMainThread: Boolean) : AbstractTimer(callbackOnMainThread) {
        //Periodically copies the page's logs into the list and refreshes the counters
        override fun onTick() {
            // A tick that arrives after the timer stopped or the fragment stopped is ignored, so
            // no views are touched then.
            if (myTimer != null && !this@RealtimeLogsFragment.isStopped && myTimer?.isRunning == true) {
                val cell = page.logCell
                if (!cell.pause) {
                    // The old count is taken before the rebuild so auto-scroll fires only when the
                    // size changes, e.g. 10 entries before and 12 after scrolls to index 11.
                    val size = logsAdapter!!.count
                    logsAdapter!!.clear(false)
                    logsAdapter!!.addAll(cell.logs)
                    if (binding.chkAutoScroll.isChecked && size != cell.logs.size) {
                        binding.lv.setSelection(logsAdapter!!.count - 1)
                    }
                }
                // The counters are refreshed even while the log list is paused.
                binding.tvSuccessCount.text = getString(
                    R.string.success_count_pattern,
                    cell.successPackageCount,
                    cell.successByteCount
                )
                binding.tvFailCount.text = getString(
                    R.string.failed_count_pattern, cell.failPackageCount,
                    cell.failByteCount
                )
                binding.tvReceiveData.text = getString(
                    R.string.receive_data_pattern,
                    cell.receivePackageCount,
                    cell.receiveByteCount
                )
            }
        }
    }

    private fun isReceiveSettingsShowing(): Boolean {
        return layoutCountLp!!.topMargin > 0
    }

    //Shows the pressed log together with up to 3 entries before and after it
    private fun showSelectDialog(position: Int) {
        // The logs are copied so indices stay fixed while new entries arrive.
        val logs = ArrayList(page.logCell.logs)
        // For example, with 10 logs and position 1, start is 0 and end is 4.
        val start = if (position - 3 < 0) {
            0
        } else {
            position - 3
        }
        // With 10 logs and position 8, end is clamped to 9.
        val end = if (position + 3 >= logs.size) {
            logs.size - 1
        } else {
            position + 3
        }
        val sb = StringBuilder()
        val plainText = StringBuilder()
        for (i in start..end) {
            val data = logs[i]
            // The dialog gets two texts: this one with timestamps and the plain one with content
            // only.
            sb.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(data.time) + "> " + data.content).append("\n")
            plainText.append(data.content).append("\n")
        }
        logs.clear()
        // The dialog is created on the first long press and reused afterwards.
        if (!this::selectableTextDialog.isInitialized) {
            selectableTextDialog = SelectableTextDialog(requireActivity())
        }
        selectableTextDialog.show(sb.toString(), plainText.toString())
    }

    private fun toggleReceiveSettingsView() {
        // Direction comes from the current margin: at 0 it opens to the panel height, otherwise it
        // closes to 0.
        val start = layoutCountLp?.topMargin ?: 0
        val end = if (start == 0) {
            receiveSettingsViewHeight
        } else {
            0
        }
        // The callback receives each step's value; layoutParams must be reassigned for the new
        // margin to be applied.
        Utils.startAnimator(start, end) {
            layoutCountLp?.topMargin = it
            binding.layoutCount.layoutParams = layoutCountLp
            // The indicator arrow flips only when the animation reaches its end value.
            if (start != 0 && it == 0) {
                binding.ivReceiveIndicator.rotation = 0f
            } else if (start == 0 && it == receiveSettingsViewHeight) {
                binding.ivReceiveIndicator.rotation = 180f
            }
        }
    }

    /**
     * Called from onStop so the current widget state outlives this view and becomes the default
     * for other pages; the filter keyword is kept only on this page's logCell.
     */
    private fun updatePageSettings() {
        MyApplication.instance.commonDevPageSettings.apply {
            autoScroll = binding.chkAutoScroll.isChecked
            showEncoding = binding.tvShowEncoding.text.toString()
            showWrite = binding.chkShowWrite.isChecked
            hideDataSource = binding.chkHideSourceAndTarget.isChecked
            showReceiveSetting = isReceiveSettingsShowing()
            MyApplication.instance.updateCommonDevPageSettings(this)
        }
        page.logCell.apply {
            autoScroll = binding.chkAutoScroll.isChecked
            showEncoding = binding.tvShowEncoding.text.toString()
            showWrite = binding.chkShowWrite.isChecked
            hideSrcAndDest = binding.chkHideSourceAndTarget.isChecked
            keyword = binding.etFilter.text?.toString() ?: ""
            showReceiveSetting = isReceiveSettingsShowing()
        }
    }

    override fun getLayoutId() = R.layout.realtime_logs_fragment

    override fun onDestroy() {
        myTimer?.stop()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The timer is restarted on every onStart with a delay of 100 and a period of 300, and
        // paused again in onStop.
        myTimer?.start(100, 300)
    }

    override fun onStop() {
        super.onStop()
        myTimer?.stop()
        updatePageSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logsAdapter = RealtimeLogListAdapter(requireContext())
        myTimer = RefreshTimer(true)
        binding.lv.adapter = logsAdapter
        binding.lv.setOnItemLongClickListener { _, _, position, _ ->
            showSelectDialog(position)
            true
        }
        binding.tvShowEncoding.setOnClickListener {
            var encoding = binding.tvShowEncoding.text.toString()
            // An encoding the device cannot handle is reset to "hex" before the picker opens, so
            // the picker starts from a valid choice.
            if (!Utils.isEncodingSupported(encoding)) {
                page.logCell.showEncoding = "hex"
                encoding = "hex"
            }
            Utils.showSelectEncodingDialog(requireActivity(), encoding) {
                page.logCell.showEncoding = it
                binding.tvShowEncoding.text = it
            }
        }
        layoutCountLp = binding.layoutCount.layoutParams as ConstraintLayout.LayoutParams
        // Measuring with 0 for both specs means unspecified, which yields the panel's natural
        // height before any layout pass.
        binding.layoutSetting.measure(0, 0)
        receiveSettingsViewHeight = binding.layoutSetting.measuredHeight
        binding.layoutCount.setOnClickListener {
            toggleReceiveSettingsView()
        }
        binding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The keyword is pushed to logCell on every edit; the list picks up the result on
                // the next timer tick.
                page.logCell.keyword = binding.etFilter.text.toString()
            }

        })
        binding.ivMenu.setOnClickListener {
            // The first label follows the current pause state, so choosing position 0 always flips
            // it.
            val items = mutableListOf(
                getString(
                    if (page.logCell.pause)
                        R.string.resume
                    else
                        R.string.pause
                ), getString(R.string.clear_screen), getString(R.string.clear_count)
            )
            BottomChoiceDialog(requireActivity(), items) { _, _, position, _ ->
                when (position) {
                    0 -> page.logCell.pause = !page.logCell.pause
                    1 -> {
                        // The adapter is cleared as well, so the screen empties at once rather
                        // than on the next tick.
                        page.logCell.clear()
                        logsAdapter?.clear(true)
                    }
                    2 -> page.logCell.clearCount()
                }
            }.show()
        }
        binding.ivFullScreen.setColorFilter(Utils.getColorByAttrId(requireContext(), R.attr.colorPrimary))
        binding.ivFullScreen.setOnClickListener {
            Utils.checkNetAndWarnUsingStandard(requireActivity()) {
                val intent = Intent(requireContext(), LogsFullScreenActivity::class.java)
                // The full-screen activity receives the device address under the "address" key.
                intent.putExtra("address", page.device!!.address)
                Utils.startActivity(requireContext(), intent)
            }
        }
        // These listeners are registered before the state is restored below, so restoring also
        // writes the same values back into logCell.
        binding.chkShowWrite.setOnCheckedChangeListener { _, isChecked ->
            page.logCell.showWrite = isChecked
        }
        binding.chkHideSourceAndTarget.setOnCheckedChangeListener { _, isChecked ->
            page.logCell.hideSrcAndDest = isChecked
        }
        binding.chkAutoScroll.setOnCheckedChangeListener { _, isChecked ->
            page.logCell.autoScroll = isChecked
        }
        binding.tvShowEncoding.text = page.logCell.showEncoding
        binding.chkAutoScroll.isChecked = page.logCell.autoScroll
        binding.chkShowWrite.isChecked = page.logCell.showWrite
        binding.etFilter.setText(page.logCell.keyword)
        binding.etFilter.setSelection(page.logCell.keyword.length)
        binding.chkHideSourceAndTarget.isChecked = page.logCell.hideSrcAndDest
        // The panel starts in the layout's initial state and is toggled only if logCell remembers
        // the opposite.
        if (isReceiveSettingsShowing() != page.logCell.showReceiveSetting) {
            toggleReceiveSettingsView()
        }
        // The tip is shown at most once per install: the flag is saved as soon as the tip is
        // displayed.
        if (!MMKV.defaultMMKV().decodeBool("to_enter_log_selection_tip_shown")) {
            binding.layoutToEnterLogSelectTip.visibility = View.VISIBLE
            MMKV.defaultMMKV().encode("to_enter_log_selection_tip_shown", true)
        }
        binding.tvGotIt.setOnClickListener {
            binding.layoutToEnterLogSelectTip.visibility = View.GONE
        }
    }
}
