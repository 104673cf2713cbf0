/*
 * Shows the realtime logs held by DeviceActivity's logFragment on a full screen. A timer copies
 * that fragment's log list into a list adapter and refreshes the receive counters. The buttons
 * pause, reset counters or clear logs directly on the shared fragment, so those changes are
 * visible back on the device screen. Without a live DeviceActivity the screen closes at once, and
 * the timer is stopped on close and on destroy.
 */
package cn.wandersnail.bleutility.ui.lite

import android.os.Bundle
import cn.wandersnail.bleutility.databinding.RealtimeLogsFullScreenActivityBinding
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.zfs.bledebugger.R

class RealtimeLogsFullScreenActivity : BaseSimpleBindingActivity<RealtimeLogsFullScreenActivityBinding>() {
    private var myTimer: AbstractTimer? = null
    override fun getLayoutId() = R.layout.realtime_logs_full_screen_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The is check below also rejects a null result, when no such activity is held.
        val activity = AppHolder.getInstance().getActivity(DeviceActivity::class.java.name)
        if (activity !is DeviceActivity) {
            finish()
            return
        }
        binding.ivClose.setOnClickListener {
            myTimer?.stop()
            finish()
        }
        val logFrag = activity.logFragment
        val logsAdapter = RealtimeLogListAdapter(this)
        myTimer = object : AbstractTimer(true) {
            override fun onTick() {
                // Ignores ticks that still arrive after stop().
                if (myTimer?.isRunning == true) {
                    if (!logFrag.pause) {
                        // The whole list is rebuilt from the fragment each tick. Auto-scroll only
                        // fires when the size changed: going from 40 to 42 logs selects index 41,
                        // while an unchanged count leaves the user's position alone.
                        val oldCount = logsAdapter.count
                        logsAdapter.clear(false)
                        logsAdapter.addAll(logFrag.logs)
                        if (binding.chkAutoScroll.isChecked && oldCount != logFrag.logs.size) {
                            binding.lv.setSelection(logsAdapter.count - 1)
                        }
                    }
                    // Receive counters keep updating even while paused.
                    binding.tvReceiveData.text = getString(R.string.receive_data_pattern, logFrag.receivePackageCount, logFrag.receiveByteCount)
                }
            }
        }
        binding.lv.adapter = logsAdapter
        myTimer!!.start(100, 300)
        binding.btnPauseOrResume.setText(if (logFrag.pause) R.string.resume else R.string.pause)
        binding.btnPauseOrResume.setOnClickListener {
            // The pause flag lives on the fragment, so the state is shared with the device screen.
            logFrag.pause = !logFrag.pause
            binding.btnPauseOrResume.setText(if (logFrag.pause) R.string.resume else R.string.pause)
        }
        binding.btnClearCount.setOnClickListener {
            // Resets the success and fail counters as well, although only the receive counts are
            // shown here.
            logFrag.successPackageCount = 0
            logFrag.failPackageCount = 0
            logFrag.successByteCount = 0
            logFrag.failByteCount = 0
            logFrag.receivePackageCount = 0
            logFrag.receiveByteCount = 0
        }
        binding.btnClearScreen.setOnClickListener {
            // Clears the source list too; otherwise the next tick would refill the adapter.
            logFrag.logs.clear()
            logsAdapter.clear(true)
        }
    }

    override fun onDestroy() {
        myTimer?.stop()
        super.onDestroy()
    }

    override fun autoApplyTheme(): Boolean = false
}
