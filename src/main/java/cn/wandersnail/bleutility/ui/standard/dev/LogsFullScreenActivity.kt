/*
 * Shows a device page's live log list full-screen, refreshed by a repeating timer. onCreate finds
 * the DevPage by the "address" extra and finishes early if it is missing or empty. It then binds
 * the adapter and buttons and starts the timer, which onDestroy stops. Each tick reloads the
 * adapter from the page's logs unless logging is paused.
 */
package cn.wandersnail.bleutility.ui.standard.dev

import android.os.Bundle
import android.text.TextUtils
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.RealtimeLogsFullScreenActivityBinding
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.zfs.bledebugger.R
import java.lang.ref.WeakReference

class LogsFullScreenActivity : BaseSimpleBindingActivity<RealtimeLogsFullScreenActivityBinding>() {
    private lateinit var page: DevPage
    private lateinit var adapter: RealtimeLogListAdapter
    private val myTimer: AbstractTimer = LogTimer(this)

    /**
     * Holds the activity only weakly, so a tick after the activity is collected does nothing.
     */
    private class LogTimer(activity: LogsFullScreenActivity) : AbstractTimer(true) {
        private val weakActivity = WeakReference(activity)

        override fun onTick() {
            weakActivity.get()?.run {
                if (!page.logCell.pause) {
                    // The count is read before clearing, so auto-scroll moves only when the log
                    // count changed: 40 rows then 41 logs scrolls, 41 then 41 does not.
                    val oldCount = adapter.count
                    adapter.clear(false)
                    adapter.addAll(page.logCell.logs)
                    if (binding.chkAutoScroll.isChecked && oldCount != page.logCell.logs.size) {
                        binding.lv.setSelection(adapter.count - 1)
                    }
                }
                // The received-data counters refresh even while paused.
                binding.tvReceiveData.text = getString(
                    R.string.receive_data_pattern, page.logCell.receivePackageCount,
                    page.logCell.receiveByteCount
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val address = intent.getStringExtra("address")
        if (TextUtils.isEmpty(address)) {
            finish()
            return
        }
        // The !! cannot throw, because isEmpty returned above for null.
        page = MyApplication.instance.getPage(address!!)
        adapter = RealtimeLogListAdapter(this)
        binding.lv.adapter = adapter
        binding.ivClose.setOnClickListener {
            myTimer.stop()
            finish()
        }
        binding.btnClearCount.setOnClickListener {
            // Resets only the counters and leaves the log list in place.
            page.logCell.successPackageCount = 0
            page.logCell.failPackageCount = 0
            page.logCell.successByteCount = 0
            page.logCell.failByteCount = 0
            page.logCell.receivePackageCount = 0
            page.logCell.receiveByteCount = 0
        }
        binding.btnClearScreen.setOnClickListener {
            // Clearing the adapter too empties the screen at once, without waiting for the next
            // tick.
            page.logCell.clear()
            adapter.clear(true)
        }
        // Started only after page and adapter are set, since onTick reads both.
        myTimer.start(100, 300)

        binding.btnPauseOrResume.setText(if (page.logCell.pause) R.string.resume else R.string.pause)
        binding.btnPauseOrResume.setOnClickListener {
            page.logCell.pause = !page.logCell.pause
            binding.btnPauseOrResume.setText(if (page.logCell.pause) R.string.resume else R.string.pause)
        }
    }

    override fun onDestroy() {
        myTimer.stop()
        super.onDestroy()
    }

    override fun autoApplyTheme(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.realtime_logs_full_screen_activity
    }
}
