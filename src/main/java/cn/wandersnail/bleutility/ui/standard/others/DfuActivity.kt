/*
 * Screen that lets the user pick a zip firmware file and run a DFU update on the BleDevice passed
 * in the "device" extra, with the work handed to DfuPresenter. File picking goes through
 * selectFileLauncher: it tries ACTION_OPEN_DOCUMENT first and falls back to ACTION_GET_CONTENT
 * when that can't be launched. The result handler checks the file, shows its path and stores its
 * Uri. The action button switches between start and cancel by comparing its label text. The
 * presenter reports back through onLog, onProgress, onSuccess, onFail and onAborted, and each
 * ending opens a non-cancelable dialog whose OK button closes the screen.
 */
package cn.wandersnail.bleutility.ui.standard.others

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile

import cn.wandersnail.bleutility.contract.DfuContract
import cn.wandersnail.bleutility.databinding.DfuActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.mvp.BaseMvpActivity
import cn.wandersnail.bleutility.presenter.DfuPresenter
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R

import java.io.File

/**
 * DFU升级界面
 *
 */
class DfuActivity : BaseMvpActivity<DfuContract.View, DfuContract.Presenter, DfuActivityBinding>(), DfuContract.View {
    private var selectFileLauncher: ActivityResultLauncher<Intent>? = null
    private var logsAdapter: RealtimeLogListAdapter? = null
    /**
     * Uri of the accepted firmware, set only when updateFileInfo returns true, and passed to
     * presenter.start.
     */
    private var uri: Uri? = null
    /**
     * Set once the OPEN_DOCUMENT intent can't be launched and never reset, so every later result
     * goes through the real-path branch.
     */
    private var isOldWaySelectFile = false

    override fun getLayoutId(): Int = R.layout.dfu_activity

    /**
     * Returns false when launching throws, for example when no activity handles the action, so the
     * caller can try another action.
     */
    private fun doSelect(action: String): Boolean {
        return try {
            val intent = Intent(action)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/zip"
            selectFileLauncher!!.launch(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Rejects empty files and files over 512 MiB (512 * 1024 * 1024 = 536870912 bytes) with a
     * toast. Otherwise it shows the path and enables the action button, and the caller stores the
     * Uri only on true.
     */
    private fun updateFileInfo(realPath: String, size: Long): Boolean {
        if (size <= 0) {
            ToastUtils.showShort("请选择非空文件")
            return false
        } else if (size > 512 * 1024 * 1024) {
            ToastUtils.showShort(getString(R.string.file_too_large_pattern, 512))
            return false
        }
        var rootPath = ""
        try {
            // Falls back to a fixed path when the call returns null; if it throws, rootPath stays
            // empty and the raw path is shown.
            rootPath = Environment.getExternalStorageDirectory()?.absolutePath ?: "/storage/emulated/0"
        } catch (e: Exception) {
        }
        // Swaps the storage root prefix for a label, so /storage/emulated/0/fw.zip is shown as the
        // label followed by /fw.zip.
        binding.tvPath.text = if (rootPath.isNotEmpty()) realPath.replace(rootPath, "内部存储") else realPath
        binding.btnAction.isEnabled = true
        return true
    }

    private fun updateOver(msg: String) {
        DefaultAlertDialog(this).setCancelable(false).setMessage(msg).setPositiveButton(R.string.ok, View.OnClickListener {
            finish()
        }).show()
    }

    override fun onAborted() {
        updateOver(getString(R.string.update_aborted))
    }

    override fun onBackPressed() {
        // Back is blocked while the presenter reports an update in progress.
        if (presenter.isUpdating) {
            ToastUtils.showShort(R.string.dfu_updating)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = "DFU"
        // Without a device there is nothing to update, so the screen closes before the presenter
        // or views are set up.
        val device = intent.getParcelableExtra<BleDevice>("device")
        if (device == null) {
            finish()
            return
        }
        presenter.initialize(this)
        logsAdapter = RealtimeLogListAdapter(this)
        binding.lv.adapter = logsAdapter
        binding.btnAction.setOnClickListener {
            // The label is the button's state: the start text means idle, and anything else means
            // an update is running, so a click cancels it.
            if (binding.btnAction.text.toString() == getString(R.string.start)) {
                // A non-empty path label means a file was accepted, because only updateFileInfo
                // writes it.
                if (binding.tvPath.text.isEmpty()) {
                    ToastUtils.showShort(R.string.select_firmware_first)
                } else {
                    presenter.start(device, uri!!)
                    binding.btnAction.text = getString(R.string.cancel)
                    // File selection is not re-enabled here; the dialog from updateOver closes the
                    // screen when the update ends.
                    binding.btnSelectFile.isEnabled = false
                }
            } else {
                presenter.cancel()
            }
        }
        binding.btnSelectFile.setOnClickListener {
            if (!doSelect(Intent.ACTION_OPEN_DOCUMENT)) {
                isOldWaySelectFile = true
                if (!doSelect(Intent.ACTION_GET_CONTENT)) {
                    ToastUtils.showShort(R.string.miss_sys_components)
                }
            }
        }
        selectFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            if (it.resultCode == RESULT_OK && data?.data != null) {
                // GET_CONTENT results are resolved to a file path, checked through File, then
                // turned back into a Uri with FileUtils.toUri.
                if (isOldWaySelectFile) {
                    val realPath = FileUtils.getFileRealPath(this, data.data!!)
                    if (realPath != null) {
                        val file = File(realPath)
                        if (file.exists()) {
                            if (updateFileInfo(file.absolutePath, file.length())) {
                                uri = FileUtils.toUri(file, this)
                            }
                        } else {
                            ToastUtils.showShort("文件不存在")
                        }
                    }
                } else {
                    val documentFile = DocumentFile.fromSingleUri(this, data.data!!)
                    if (documentFile != null) {
                        if (documentFile.exists()) {
                            // If no real path can be resolved, the Uri string is shown instead.
                            val realPath = FileUtils.getFileRealPath(this, data.data!!) ?: data.data!!.toString()
                            if (updateFileInfo(realPath, documentFile.length())) {
                                uri = documentFile.uri
                            }
                        } else {
                            ToastUtils.showShort("文件不存在")
                        }
                    }
                }
            }
        }
    }

    override fun onFail(msg: String) {
        updateOver(getString(R.string.update_failed) + ": $msg")
    }

    override fun onLog(msg: String) {
        // Each log line is timestamped, and the list scrolls to the newest entry.
        logsAdapter!!.add(RealtimeLogListAdapter.Item(System.currentTimeMillis(), msg, ContextCompat.getColor(this, R.color.textColor)))
        binding.lv.setSelection(logsAdapter!!.count - 1)
    }

    override fun onProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.tvPercent.text = "$progress%"
    }

    override fun onSuccess() {
        updateOver(getString(R.string.update_success))
    }

    override fun createPresenter(): DfuContract.Presenter {
        return DfuPresenter(this)
    }

    override fun showLoading() {}

    override fun hideLoading() {}
}
