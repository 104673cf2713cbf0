/*
 * Sends the chosen quick-send commands one after another or in a loop while showing a live log for
 * the device. The view model holds the channel and loads the commands by id, and the layout binds
 * to it. The log is polled by a timer from the device's page, which comes from MyApplication and
 * is shared with other screens, so pausing or clearing here affects that shared log cell. When the
 * view model's loop flag goes false, the shared write queue is emptied.
 */
package cn.wandersnail.bleutility.ui.standard.fastsend

import android.os.Bundle
import android.os.ParcelUuid
import androidx.lifecycle.Observer

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.MultiFastSendActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.standard.BaseBindingActivity
import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.zfs.bledebugger.R

import java.lang.ref.WeakReference

/**
 * 依次发送或循环发送
 */
class MultiFastSendActivity : BaseBindingActivity<MultiFastSendViewModel, MultiFastSendActivityBinding>() {
    /**
     * Looked up by device address, so it is the same page object other screens use for this
     * device.
     */
    private lateinit var page: DevPage
    private lateinit var adapter: RealtimeLogListAdapter
    /**
     * Created with the activity but started only in onCreate, after page and adapter are assigned,
     * since onTick reads both lateinit fields.
     */
    private val myTimer: AbstractTimer = LogTimer(this)

    companion object {
        /**
         * Long类型数组
         */
        const val EXTRA_IDS = "ids"
    }

    override fun getLayoutId(): Int {
        return R.layout.multi_fast_send_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val device = intent.getParcelableExtra<BleDevice>("device")
        val writeService = intent.getParcelableExtra<ParcelUuid>("writeService")
        val writeCharacteristic = intent.getParcelableExtra<ParcelUuid>("writeCharacteristic")
        if (device == null || writeService == null || writeCharacteristic == null) {
            finish()
            return
        }
        binding.viewModel = viewModel
        viewModel.device = device
        viewModel.service = writeService.uuid
        viewModel.characteristics = writeCharacteristic.uuid
        // 加载记录
        val ids = intent.getLongArrayExtra(EXTRA_IDS)
        // Loads the commands for the ids passed as a long array under EXTRA_IDS.
        viewModel.loadCmds(ids)
        page = MyApplication.instance.getPage(device.address)
        //日志列表
        adapter = RealtimeLogListAdapter(this)
        binding.lv.adapter = adapter
        myTimer.start(100, 300)
        //暂停或继续
        binding.btnPauseOrResume.setText(if (page.logCell.pause) R.string.resume else R.string.pause)
        binding.btnPauseOrResume.setOnClickListener {
            page.logCell.pause = !page.logCell.pause
            binding.btnPauseOrResume.setText(if (page.logCell.pause) R.string.resume else R.string.pause)
        }
        //清屏
        binding.btnClearScreen.setOnClickListener {
            page.logCell.clear()
            adapter.clear(true)
        }
        viewModel.loop.observe(this, Observer {
            if (!it) {
                // 发送停止，清空队列，本界面和外部界面共用writeCell，这里需要注意
                // 如果本界面停止，就要把外部界面准备好的值清掉，以免给外部的发送造成困扰
                page.writeCell.clearWriteQueue()
            }
        })
    }

    /**
     * Holds the activity weakly so the running timer does not keep a destroyed activity in memory;
     * ticks do nothing once it is gone.
     */
    private class LogTimer(activity: MultiFastSendActivity) : AbstractTimer(true) {
        private val weakActivity = WeakReference(activity)

        override fun onTick() {
            weakActivity.get()?.run {
                // While paused the list is left as it was, so the shown log freezes even though
                // the log cell may still change.
                if (page.logCell.pause) {
                    return
                }
                // The adapter is rebuilt from the full log each tick. It scrolls only when the
                // count changed and auto-scroll is checked, so a user reading older entries isn't
                // pulled down when nothing new arrives; e.g. 20 rows growing to 21 selects index
                // 20.
                val oldSize = adapter.count
                adapter.clear(false)
                adapter.addAll(page.logCell.logs)
                if (binding.chkAutoScroll.isChecked && oldSize != page.logCell.logs.size) {
                    binding.lv.setSelection(adapter.count - 1)
                }
            }
        }
    }

    override fun onDestroy() {
        // Stopping the timer before teardown ends further ticks against this activity.
        myTimer.stop()
        super.onDestroy()
    }

    override fun getViewModelClass(): Class<MultiFastSendViewModel> {
        return MultiFastSendViewModel::class.java
    }
}
