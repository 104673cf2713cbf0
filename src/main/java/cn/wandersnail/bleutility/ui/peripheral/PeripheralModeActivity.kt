/*
 * Runs the peripheral-mode screen by reading UUIDs and values from the launching intent, checking
 * Bluetooth advertise and connect permissions on Android 12 and later, and only then passing those
 * values to the view model's init. Observers on the view model drive the UI: connectedDevices
 * switches a waiting animation and a one-time tip, and refreshUiEvent rebuilds the log list from
 * viewModel.logs. Export and share menu items go through hasLog, then Utils.checkNetAndWarn, then
 * a timestamp choice, and write the logs on the app executor before reporting back on the UI
 * thread. A long press shows the surrounding log entries, and Back asks before calling release and
 * finishing.
 */
package cn.wandersnail.bleutility.ui.peripheral

import cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.PeripheralModeActivityBinding
import cn.wandersnail.bleutility.ui.BaseBindingActivity
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PeripheralModeActivity : BaseBindingActivity<PeripheralModeViewModel, PeripheralModeActivityBinding>() {
    /**
     * Created on first use with no synchronization; it is shown and dismissed from main-thread
     * code only, including the runOnUiThread blocks of exportLog and shareLog.
     */
    private val loadDialog: LoadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadDialog(this)
    }
    private val permissionsRequester by lazy {
        WithExplanationPermissionRequester(this)
    }
    /**
     * Assigned in onCreate after binding.viewModel is set, so the settings menu item can rely on
     * it being initialized.
     */
    private lateinit var settingsDialog: SettingsDialog

    override fun getLayoutId() = R.layout.peripheral_mode_activity
    override fun getViewModelClass() = PeripheralModeViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        settingsDialog = SettingsDialog(this, viewModel)
        
        // All five extras are force-unwrapped when init runs, so a launch missing any of them
        // throws NullPointerException, either here or later in the permission callback.
        val adServiceUuid = intent.getStringExtra("ad_service_uuid")
        val serverServiceUuid = intent.getStringExtra("service_uuid")
        val charUuid = intent.getStringExtra("characteristic_uuid")
        val charValue = intent.getStringExtra("characteristic_value")
        val notifyValue = intent.getStringExtra("notify_value")
        
        // The callback gets the permissions still denied. An empty list means both were granted
        // and init runs. Otherwise the time is stored under the same MMKV key the deny button
        // writes, which the date check below reads.
        permissionsRequester.setCallback { list ->
            if (list.isEmpty()) {
                viewModel.init(adServiceUuid!!, serverServiceUuid!!, charUuid!!, charValue!!, notifyValue!!)
            } else {
                MyApplication.instance.getMMKV().encode("deny_gatt_server_permissions_time", System.currentTimeMillis())
            }
        }
        
        // BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT are runtime permissions only from API 31. On
        // older devices, or when both are already held, init runs at once in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S 
            && !permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT))
        ) {
            val lastDenyTime = MyApplication.instance.getMMKV().decodeLong("deny_gatt_server_permissions_time")
            // If the stored deny time counts as the same as now under DateUtils.isSame(Calendar.DATE, …), only
            // a toast is shown, no dialog appears and init never runs on this launch.
            if (DateUtils.isSame(Calendar.DATE, System.currentTimeMillis(), lastDenyTime)) {
                ToastUtils.showShort("APP未获得蓝牙广播或连接权限，无法开启外围模式")
            } else {
                permissionsRequester.getExplanationDialog().setExplanation("蓝牙广播和连接权限是开启外围模式的必需权限，否则无法被其他蓝牙设备搜索并连接")
                // The dialog cannot be cancelled, so the user must pick a button. Deny records the
                // time, and the positive button starts the system request, whose result reaches
                // the callback set above.
                DefaultAlertDialog(this)
                    .setTitle("权限申请")
                    .setMessage("蓝牙广播和连接权限是开启外围模式的必需权限，否则无法被其他蓝牙设备搜索并连接，应用需要先获取此权限，请授权")
                    .setNegativeButton(R.string.deny) {
                        MyApplication.instance.getMMKV().encode("deny_gatt_server_permissions_time", System.currentTimeMillis())
                    }
                    .setPositiveButton("立即授权") {
                        permissionsRequester.checkAndRequest(mutableListOf(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT))
                    }
                    .setCancelable(false)
                    .show()
            }
        } else {
            viewModel.init(adServiceUuid!!, serverServiceUuid!!, charUuid!!, charValue!!, notifyValue!!)
        }

        // Updates are ignored once the activity is finishing or destroyed. An empty list shows the
        // animated waiting view. The first time any device is connected, the tip appears and the
        // MMKV flag is set, so later launches never show it again.
        viewModel.connectedDevices.observe(this) {
            if (!isFinishing && !isDestroyed) {
                if (it.isEmpty()) {
                    binding.loadView.visibility = View.VISIBLE
                    binding.loadView.startAnimation()
                } else {
                    binding.loadView.visibility = View.GONE
                    binding.loadView.stopAnimation()
                    if (!MyApplication.instance.getMMKV().decodeBool("to_enter_log_selection_tip_shown")) {
                        MyApplication.instance.getMMKV().encode("to_enter_log_selection_tip_shown", true)
                        binding.tip.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Starts the animation before connectedDevices delivers any value, so the waiting view
        // animates from launch.
        binding.loadView.startAnimation()
        val adapter = RealtimeLogListAdapter(this)
        binding.list.adapter = adapter
        // Each event replaces the adapter contents with the whole logs list. It scrolls to the
        // last row only when auto-scroll is on and the count changed: oldCount 10 with 11 logs
        // moves to row 10, while 10 with 10 leaves the position alone.
        viewModel.refreshUiEvent.observe(this, EventObserver {
            if (!isFinishing && !isDestroyed) {
                val oldCount = adapter.count
                adapter.clear(false)
                adapter.addAll(viewModel.logs)
                if (viewModel.autoScroll.value!! && oldCount != viewModel.logs.size) {
                    binding.list.setSelection(adapter.count - 1)
                }
            }
        })
        // Returning true consumes the long press so no ordinary click follows it.
        binding.list.setOnItemLongClickListener { _, _, position, _ ->
            showSelectDialog(position)
            true
        }
        
        binding.closeTip.setOnClickListener { 
            binding.tip.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.peripheral_mode, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * 提示是否保留时间戳
     */
    private fun alertTimeStamp(callback: (Boolean) -> Unit) {
        DefaultAlertDialog(this)
            .setMessage("日志是否保留时间戳？")
            .setNegativeButton("去掉") {
                callback(false)
            }
            .setPositiveButton("保留") {
                callback(true)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Shows a toast and returns false on an empty log list, so export and share stop before any
     * dialog appears.
     */
    private fun hasLog(): Boolean {
        if (viewModel.logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    /**
     * The stream is opened on the calling thread. A failure there, including a null result hitting
     * the !!, reaches the outer catch and shows the write-permission message. The writing itself
     * runs on the executor.
     */
    fun exportLog(withTimeStamp: Boolean) {
        val fileName = "peripheral_mode_log_${SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())}.txt"
        try {
            val stream: OutputStream = Utils.openOutputStream(this, "日志", fileName)!!
            var exportSuccess = false
            MyApplication.instance.executor.execute {
                try {
                    val outputStream = BufferedOutputStream(stream)
                    viewModel.logs.forEach {
                        var timeStr = "${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time)}>"
                        // send is handled as a nullable flag: true adds the send label, false adds
                        // the receive label, and null adds no label.
                        val prefix = when (it.send) {
                            true -> "${getString(R.string.send)} "
                            false -> "${getString(R.string.receive)} "
                            else -> ""
                        }
                        // With timestamps a line reads like "12:03:04.567> <label> content".
                        // Without them, only the content and a newline are written.
                        if (withTimeStamp) {
                            timeStr = "$timeStr $prefix${it.content}\n"
                        } else {
                            timeStr = "${it.content}\n"
                        }
                        outputStream.write(timeStr.toByteArray())
                    }
                    outputStream.close()
                    // Set only after every line is written and the buffered stream has closed
                    // without error. The UI-thread block reads it afterwards to choose between the
                    // success dialog and the failure toast.
                    exportSuccess = true
                } catch (e: Exception) {
                    // On failure the underlying stream is closed and any error from that close is
                    // swallowed. exportSuccess stays false, so the failure toast is shown.
                    runCatching { stream.close() }
                }
                runOnUiThread {
                    loadDialog.dismiss()
                    if (exportSuccess) {
                        DefaultAlertDialog(this)
                            .setTitle("导出成功")
                            .setMessage("文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/${fileName}")
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        ToastUtils.showShort(R.string.export_fail)
                    }
                }
            }
        } catch (e: Exception) {
            loadDialog.dismiss()
            ToastUtils.showShort(getString(R.string.export_fail) + ": " + getString(R.string.no_write_permission))
        }
    }

    /**
     * Writes to the cache directory on the executor. Whether the file exists afterwards is the
     * success signal: the catch deletes a partial file, so sharing happens only after a complete
     * write.
     */
    fun shareLog(withTimeStamp: Boolean) {
        loadDialog.show()
        MyApplication.instance.executor.execute {
            val timeStr = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
            val fileName = "${AppInfoUtil.getAppName()}_peripheral_mode_log_$timeStr.txt"
            var outputFile = File(cacheDir, fileName)
            // Removes a file left by an earlier share in the same second, since the name has
            // one-second resolution.
            if (outputFile.exists()) {
                outputFile.delete()
            }
            try {
                val stream = BufferedOutputStream(FileOutputStream(outputFile))
                try {
                    viewModel.logs.forEach {
                        // Unlike exportLog, these lines carry no send or receive label, only the
                        // time prefix and the content.
                        var time = "${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time)}>"
                        if (withTimeStamp) {
                            time = "$time ${it.content}\n"
                        } else {
                            time = "${it.content}\n"
                        }
                        stream.write(time.toByteArray())
                    }
                } finally {
                    // The finally closes the file even when a write throws. The exception then
                    // reaches the outer catch, which deletes the file.
                    stream.close()
                }
            } catch (_: Exception) {
                outputFile.delete()
            }
            runOnUiThread {
                loadDialog.dismiss()
                if (outputFile.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share), outputFile)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    /**
     * Export and share both check for logs, then call checkNetAndWarn, then ask about timestamps.
     * Settings skips the log check. The result always comes from the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuExport -> {
                if (hasLog()) {
                    Utils.checkNetAndWarn(this) {
                        alertTimeStamp {
                            exportLog(it)
                        }
                    }
                }
            }
            R.id.menuShare -> {
                if (hasLog()) {
                    Utils.checkNetAndWarn(this) {
                        alertTimeStamp {
                            shareLog(it)
                        }
                    }
                }
            }
            R.id.menuSettings -> {
                Utils.checkNetAndWarn(this) {
                    settingsDialog.show()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Created on the first long press and reused for each later one.
     */
    private var selectableTextDialog: SelectableTextDialog? = null

    private fun showSelectDialog(position: Int) {
        // ArrayList copies the logs, so indexing below works on a fixed snapshot.
        val items = ArrayList(viewModel.logs)
        // 取所选位置前后各3条日志
        var start = position - 3
        if (start < 0) {
            start = 0
        }
        // Clamping keeps the range inside the list. Position 1 of 5 logs gives start 0 and end 4.
        // Position 10 of 12 logs gives 7 to 11.
        var end = position + 3
        if (end >= items.size) {
            end = items.size - 1
        }
        var oneLine = StringBuilder()
        var bytePrintOneLine = StringBuilder()
        
        // Builds two texts from the same entries, one with time prefixes and one with content
        // only. Both go to the dialog.
        for (index in start..end) {
            val item = items[index]
            oneLine.append("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time)}> ${item.content}\n")
            bytePrintOneLine.append("${item.content}\n")
        }
        items.clear()
        if (selectableTextDialog == null) {
            selectableTextDialog = SelectableTextDialog(this)
        }
        selectableTextDialog!!.show(oneLine.toString(), bytePrintOneLine.toString())
    }

    /**
     * The superclass is not called, so Back only leaves the screen through the confirm button,
     * which releases the view model first. Cancel keeps the screen and advertising running.
     */
    override fun onBackPressed() {
        DefaultAlertDialog(this)
            .setMessage("确定停止广播并退出？")
            .setPositiveButton(R.string.ok) {
                viewModel.release()
                finish()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
