/*
 * Opens a camera QR scanner and returns the first decoded text to the caller as a result extra. If
 * the camera permission is already held, onCreate sets up the view and onStart starts the camera.
 * Otherwise it explains the need and requests the permission at most once per calendar day,
 * storing each denial time in mmkv. The hasPermission and inited flags gate onStart, onStop and
 * onDestroy, so the scanner view is only driven after setup.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.ScanQrcodeActivityBinding
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.util.Calendar

class ScanQrCodeActivity : BaseSimpleBindingActivity<ScanQrcodeActivityBinding>(), QRCodeView.Delegate {
    private var hasPermission = false
    /**
     * Set only by initScanner; onStart checks it so the camera never starts before the delegate is
     * attached.
     */
    private var inited = false
    
    private fun initScanner() {
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.scan_connect)
        binding.scannerView.setDelegate(this)
        inited = true
    }

    private fun startScanner() {
        binding.scannerView.startCamera()
        binding.scannerView.startSpotAndShowRect()
    }
    
    override fun getLayoutId(): Int = R.layout.scan_qrcode_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requester = WithExplanationPermissionRequester(this)
        requester.setCallback {
            // An empty list from the requester counts as granted.
            hasPermission = it.isEmpty()
            if (hasPermission) {
                initScanner()
                // onStart has already run by the time the grant arrives, so the camera is started
                // here directly.
                startScanner()
            } else {
                // This timestamp is what the daily check below compares against.
                MyApplication.instance.mmkv.encode("deny_camera_permission_time", System.currentTimeMillis())
            }
        }
        val permissions = arrayListOf(Manifest.permission.CAMERA)
        if (!requester.hasPermissions(permissions)) {
            // If no denial was stored, the decoded value falls on a different day from today, so
            // the prompt is shown.
            val lastDenyTime = MyApplication.instance.mmkv.decodeLong("deny_camera_permission_time")
            // 当天已拒绝过则不再申请
            if (!DateUtils.isSame(Calendar.DATE, System.currentTimeMillis(), lastDenyTime)) {
                requester.explanationDialog.setExplanation("摄像头(相机)权限用于扫描二维码")
                DefaultAlertDialog(this).setTitle("权限申请")
                                         .setMessage("二维码扫描需要开启摄像头，请先授权")
                                         .setNegativeButton("拒绝") { 
                                             // Declining records the time, so the dialog is not
                                             // shown again until another calendar day.
                                             MyApplication.instance.mmkv.encode("deny_camera_permission_time", System.currentTimeMillis())
                                             ToastUtils.showShort("没有访问摄像头权限，如需使用该功能请到系统设置中授权")
                                             finish()
                                         }
                                         .setPositiveButton("立即授权") { requester.checkAndRequest(permissions) }
                                         .setCancelable(false)
                                         .show()
            } else {
                ToastUtils.showShort("没有访问摄像头权限，如需使用该功能请到系统设置中授权")
                finish()
            }
        } else {
            hasPermission = true
            // The camera is not started here, because onStart follows onCreate and calls
            // startScanner.
            initScanner()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Without the permission the scanner was never set up, so there is nothing to release.
        if (hasPermission) {
            binding.scannerView.onDestroy()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {
    }
    
    override fun onScanQRCodeSuccess(result: String?) {
        val intent = Intent()
        // A null result becomes an empty string, so the extra is never null.
        intent.putExtra(EXTRA_SCAN_RESULT, result ?: "")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        if (hasPermission && inited) {
            startScanner()
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasPermission) {
            binding.scannerView.stopCamera()
        }
    }

    companion object {
        /**
         * The extra key callers use to read the decoded text from the returned Intent.
         */
        const val EXTRA_SCAN_RESULT = "result"
    }
}
