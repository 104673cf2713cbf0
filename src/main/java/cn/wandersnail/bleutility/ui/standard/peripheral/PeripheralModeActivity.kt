/*
 * Runs the peripheral-mode screen. It reads five UUID and value strings from the launching intent
 * and passes them to PeripheralModeViewModel.init, then mirrors the view model's state. The
 * connectedDevices LiveData switches a ripple animation on while the list is empty and off once a
 * device is present. Each refreshUiEvent rebuilds the log list from getLogs. Export and share
 * write the logs on an RxJava IO thread and report back via runOnUiThread, and leaving through
 * back asks for confirmation and calls release before finish.
 */
package cn.wandersnail.bleutility.ui.standard.peripheral

import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View

import cn.wandersnail.bleutility.databinding.PeripheralModeActivityBinding
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
import cn.wandersnail.bleutility.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.bleutility.ui.standard.BaseBindingActivity
import cn.wandersnail.bleutility.ui.standard.EventObserver
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R

import com.tencent.mmkv.MMKV

import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

class PeripheralModeActivity : BaseBindingActivity<PeripheralModeViewModel, PeripheralModeActivityBinding>() {
    /**
     * Created on the first long press by showSelectDialog and reused afterwards, so isInitialized
     * guards its creation.
     */
    private lateinit var selectableTextDialog: SelectableTextDialog
    /**
     * Lazy with no synchronization; every access shown is on the UI thread, either directly or
     * inside runOnUiThread.
     */
    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) { LoadDialog(this) }
    /**
     * Assigned in onCreate before the menu can be used, and bound to the same view model as the
     * screen.
     */
    private lateinit var settingsDialog: SettingsDialog

    override fun getViewModelClass() = PeripheralModeViewModel::class.java

    /**
     * super is not called, so back never closes the screen by itself; only the positive button
     * releases the view model and then finishes.
     */
    override fun onBackPressed() {
        DefaultAlertDialog(this).setMessage("确定停止广播并退出？")
            .setPositiveButton(R.string.ok) {
                viewModel.release()
                finish()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        settingsDialog = SettingsDialog(this, viewModel)
        // Each of the five extras must be present, because the non-null assertion throws before
        // init runs if any is missing.
        viewModel.init(
            intent.getStringExtra("ad_service_uuid")!!,
            intent.getStringExtra("service_uuid")!!,
            intent.getStringExtra("characteristic_uuid")!!,
            intent.getStringExtra("characteristic_value")!!,
            intent.getStringExtra("notify_value")!!,
        )

        // The isFinishing and isDestroyed check keeps a late emission from touching views of a
        // closing activity.
        viewModel.connectedDevices.observe(this) {
            if (!isFinishing && !isDestroyed) {
                if (it.isEmpty()) {
                    binding.rippleLayout.visibility = View.VISIBLE
                    binding.rippleLayout.startRippleAnimation()
                } else {
                    binding.rippleLayout.visibility = View.GONE
                    binding.rippleLayout.stopRippleAnimation()
                    // Show the log selection hint only once, on the first connection
                    if (!MMKV.defaultMMKV().decodeBool("to_enter_log_selection_tip_shown")) {
                        MMKV.defaultMMKV().encode("to_enter_log_selection_tip_shown", true)
                        binding.layoutToEnterLogSelectTip.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Started here as well because the ripple should run from launch, before connectedDevices
        // has emitted anything.
        binding.rippleLayout.startRippleAnimation()

        val adapter = RealtimeLogListAdapter(this)
        binding.lv.adapter = adapter
        // Clears the adapter without notifying and refills it from the full current log list, so
        // the rows always equal getLogs rather than applying incremental changes.
        viewModel.refreshUiEvent.observe(this, EventObserver {
            if (!isFinishing && !isDestroyed) {
                val oldCount = adapter.count
                adapter.clear(false)
                adapter.addAll(viewModel.getLogs())
                // Scrolls only when autoScroll is on and the size changed. For example, 10 rows
                // before and 12 logs now selects index 11, while a refresh with an equal count
                // keeps the position. autoScroll must already hold a value because of the
                // assertion.
                if (viewModel.autoScroll.value!! && oldCount != viewModel.getLogs().size) {
                    binding.lv.setSelection(adapter.count - 1)
                }
            }
        })
        binding.lv.setOnItemLongClickListener { _, _, position, _ ->
            showSelectDialog(position)
            true
        }
        binding.tvGotIt.setOnClickListener {
            binding.layoutToEnterLogSelectTip.visibility = View.GONE
        }
    }

    /**
     * Non-cancelable, so the callback always runs with the chosen flag before export or share
     * continues.
     */
    private fun alertTimeStamp(callback: (keepTimeStamp: Boolean) -> Unit) {
        DefaultAlertDialog(this)
            .setMessage("日志是否保留时间戳？")
            .setNegativeButton("去掉") {
                callback.invoke(false)
            }
            .setPositiveButton("保留") {
                callback.invoke(true)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The file name uses the current time to the second, for example
     * peripheral_mode_log_20240102030405.txt.
     */
    private fun exportLog(keepTimeStamp: Boolean) {
        val fileName = "peripheral_mode_log_" + SimpleDateFormat(
            "yyyyMMddHHmmss", Locale.ENGLISH
        ).format(System.currentTimeMillis()) + ".txt"
        try {
            // Opened on the calling thread; if opening throws, the outer catch reports missing
            // write permission and no background work is scheduled.
            val os = Utils.openOutputStream(this, "日志", fileName)
            // Set on the IO thread and read afterwards inside runOnUiThread, which is posted only
            // after the write loop finishes.
            var success = false
            Schedulers.io().scheduleDirect {
                try {
                    val bos = BufferedOutputStream(os)
                    for (adLog in viewModel.getLogs()) {
                        val timeStamp = SimpleDateFormat(
                            "HH:mm:ss.SSS", Locale.ENGLISH
                        ).format(adLog.time) + ">"
                        // send is tri-state: true and false add the send or receive label, and
                        // null adds no label.
                        val prefix = when (adLog.send) {
                            true -> getString(R.string.send) + " "
                            false -> getString(R.string.receive) + " "
                            else -> ""
                        }
                        // With timestamps a line reads like 12:30:05.123> followed by a space, the
                        // label and the content. Without timestamps only the content is kept, so
                        // the label is dropped as well.
                        val text = if (keepTimeStamp) {
                            "$timeStamp $prefix${adLog.content}\n"
                        } else {
                            "${adLog.content}\n"
                        }
                        bos.write(text.toByteArray())
                    }
                    bos.close()
                    success = true
                } catch (e: Exception) {
                    // On a write failure the raw stream is closed quietly and success stays false,
                    // which leads to the failure toast.
                    runCatching { os?.close() }
                }
                runOnUiThread {
                    loadDialog.dismiss()
                    if (success) {
                        DefaultAlertDialog(this).setTitle("导出成功").setMessage(
                            "文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/${fileName}"
                        ).setPositiveButton(R.string.ok, null).show()
                    } else {
                        ToastUtils.showShort(R.string.export_fail)
                    }
                }
            }
        } catch (e: Exception) {
            loadDialog.dismiss()
            ToastUtils.showShort("${getString(R.string.export_fail)}: ${getString(R.string.no_write_permission)}")
        }
    }

    /**
     * Shows a toast and returns false when there are no logs, so export and share are not offered
     * at all.
     */
    private fun hasLog(): Boolean {
        if (viewModel.getLogs().isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    /**
     * Writes to a fresh file in cacheDir, deleting any file of the same name first.
     */
    private fun shareLog(keepTimeStamp: Boolean) {
        loadDialog.show()
        Schedulers.io().scheduleDirect {
            val timeStamp = SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.ENGLISH
            ).format(System.currentTimeMillis())
            val fileName = "${AppInfoUtil.getAppName()}_peripheral_mode_log_$timeStamp.txt"
            val file = File(cacheDir, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                val bos = BufferedOutputStream(FileOutputStream(file))
                try {
                    for (adLog in viewModel.getLogs()) {
                        val lineTime = SimpleDateFormat(
                            "HH:mm:ss.SSS", Locale.ENGLISH
                        ).format(adLog.time) + ">"
                        // Unlike export, no send or receive label is written here.
                        val text = if (keepTimeStamp) {
                            "$lineTime ${adLog.content}\n"
                        } else {
                            "${adLog.content}\n"
                        }
                        bos.write(text.toByteArray())
                    }
                } finally {
                    bos.close()
                }
            } catch (e: Exception) {
                // Deleting on failure lets the UI step use file.exists() as the success signal.
                file.delete()
            }
            runOnUiThread {
                loadDialog.dismiss()
                if (file.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    /**
     * The copy taken here means later log changes do not shift the indices used below.
     */
    private fun showSelectDialog(select: Int) {
        val adLogs = ArrayList(viewModel.getLogs())
        // Take up to 3 log entries on each side of the selected one
        var start = select - 3
        if (start < 0) {
            start = 0
        }
        // The window is clamped at both ends. With select 1 and 5 logs it covers indices 0 to 4,
        // and with select 10 and 12 logs it covers 7 to 11.
        var end = select + 3
        if (end >= adLogs.size) {
            end = adLogs.size - 1
        }
        // The first builder keeps timestamps and the second only content, and both are passed to
        // the dialog.
        val stringBuilder = StringBuilder()
        val stringBuilder2 = StringBuilder()
        for (i in start..end) {
            val adLog = adLogs[i]
            val timeStamp = SimpleDateFormat(
                "HH:mm:ss.SSS", Locale.ENGLISH
            ).format(adLog.time) + "> "
            stringBuilder.append("${timeStamp}${adLog.content}\n")
            stringBuilder2.append(adLog.content).append("\n")
        }
        adLogs.clear()
        if (!this::selectableTextDialog.isInitialized) {
            selectableTextDialog = SelectableTextDialog(this)
        }

        selectableTextDialog.show(stringBuilder.toString(), stringBuilder2.toString())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.peripheral_mode, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Export and share first require logs, then run through
            // Utils.checkNetAndWarnUsingStandard, then ask about timestamps. Settings skips the
            // log check.
            R.id.menuExport -> if (hasLog()) {
                Utils.checkNetAndWarnUsingStandard(this) {
                    alertTimeStamp { keep -> exportLog(keep) }
                }
            }

            R.id.menuSettings -> {
                Utils.checkNetAndWarnUsingStandard(this) {
                    settingsDialog.show()
                }
            }

            R.id.menuShare -> if (hasLog()) {
                Utils.checkNetAndWarnUsingStandard(this) {
                    alertTimeStamp { keep -> shareLog(keep) }
                }
            }
        }
        // Returning super's result lets unhandled items, such as the home button, fall through to
        // the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId() = R.layout.peripheral_mode_activity
}
