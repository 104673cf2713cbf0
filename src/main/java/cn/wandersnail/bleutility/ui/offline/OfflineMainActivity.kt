/*
 * Runs the offline-mode home screen. It lists active BLE devices from the view model and lets the
 * user favor or release them. It opens a device page once Bluetooth permissions are granted,
 * either from a list tap or from a MAC address found in a scanned QR code. The peripheral-mode and
 * settings pages sit in full-screen containers parked below the screen by a negative bottom
 * margin, and animating that margin slides them in or out; two flags record which is open, so back
 * presses close them first. License events from the view model raise blocking dialogs that either
 * resync time, which re-enables license checks, or set the running mode to 0 and finish, and
 * destroying the activity stops the service, tears down BLE and ends the process.
 */
package cn.wandersnail.bleutility.ui.offline

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.OfflineMainActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.service.CommDebugService
import cn.wandersnail.bleutility.ui.BaseBindingActivity
import cn.wandersnail.bleutility.ui.common.activity.ScanQrCodeActivity
import cn.wandersnail.bleutility.ui.dev.DeviceActivity
import cn.wandersnail.bleutility.ui.home.ActiveDevicesAdapter
import cn.wandersnail.bleutility.ui.home.ScanDeviceActivity
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeFragment
import cn.wandersnail.bleutility.ui.settings.SettingsFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.DataCleaner
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import org.greenrobot.eventbus.EventBus
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import kotlin.system.exitProcess

/**
 * The overrides of getLayoutId and getViewModelClass name the layout and view-model class, and the
 * viewModel and binding used throughout are inherited members.
 */
class OfflineMainActivity : BaseBindingActivity<OfflineMainViewModel, OfflineMainActivityBinding>() {
    private val mmkv = MyApplication.instance.mmkv
    private var isSettingsOpened = false
    /**
     * Holds the device while a permission request is in flight; the requester callback navigates
     * to it on a full grant or clears it on refusal.
     */
    private var waitConnectDevice: BleDevice? = null
    private var scanQrCodeLauncher: ActivityResultLauncher<Intent>? = null
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }
    private val loadDialog by lazy { LoadDialog(this) }
    private var isPeripheralMode = false
    /**
     * Back presses unwind in a fixed order: an open peripheral page closes first, then an open
     * settings page, and only otherwise is the exit confirmed, with super called only from the
     * positive button.
     */
    override fun handleOnBackPressed() {
        if (isPeripheralMode) {
            togglePeripheralModePage()
        } else if (isSettingsOpened) {
            toggleSettingsPage()
        } else {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要退出应用吗？")
                .setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int -> super.handleOnBackPressed() }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.offline_main_activity
    }

    override fun getViewModelClass(): Class<OfflineMainViewModel> {
        return OfflineMainViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Utils.uploadFuncUsage("离线模式")
        startService(Intent(this, CommDebugService::class.java))
        // The notification prompt appears when notifications are off, unless the stored timestamp
        // falls on today's date; only the cancel button stores that time, so choosing the settings
        // route without enabling notifications shows the prompt again on the next launch.
        if (
            !NotificationManagerCompat.from(this).areNotificationsEnabled() &&
            !DateUtils.isSame(Calendar.DATE, MyApplication.instance.mmkv.decodeLong("request_notification_permission_time"), System.currentTimeMillis())
        ) {
            AlertDialog.Builder(this)
                .setMessage("为确保切到后台时通信调试的数据传输不被中断，请允许通知权限")
                .setPositiveButton("前往开启") { _, _ ->
                    SystemUtils.goNotificationSetting(this)
                }
                .setNegativeButton("取消") { _, _ ->
                    MyApplication.instance.mmkv.encode("request_notification_permission_time", System.currentTimeMillis())
                }
                .setCancelable(false)
                .show()
        }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.viewModel = viewModel
        initFragments()
        listenLicenseChecking()
        // 检查App更新
        Utils.checkAppUpdateAndPrompt(AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo()), false)
        Api.instance().uploadDeviceInfo(this)
        // The adapter's listener routes item taps through the permission check, releases a
        // device's connection on destroy, and toggles favor state.
        val adapter = ActiveDevicesAdapter(this).apply {
            listener = object : ActiveDevicesAdapter.Listener {
                override fun onItemClick(device: BleDevice) {
                    checkPermissionAndNavigate(device)
                }

                override fun onDestroyClick(device: BleDevice) {
                    EasyBLE.getInstance().releaseConnection(device)
                }

                // A device with no favor entry gets the add dialog, and one already favored gets
                // the delete confirmation, so the same button adds or removes.
                override fun onFavorClick(device: BleDevice) {
                    val favorDevice = viewModel.getFavorDevice(device.address)
                    if (favorDevice == null) {
                        showAddToFavorDialog(device)
                    } else {
                        showDeleteFavorDeviceDialog(device.address)
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.btnScan.setOnClickListener {
            // The explanation dialog appears only until its button stores the flag; both paths
            // then run the network check before launching the scanner.
            if (mmkv.decodeBool("scan_qr_connect_prompt_shown")) {
                Utils.checkNetAndWarn(this) {
                    scanQrCodeLauncher?.launch(Intent(this, ScanQrCodeActivity::class.java))
                }
            } else {
                DefaultAlertDialog(this)
                    .setTitle("提示")
                    .setMessage("扫码连接指扫描带有蓝牙设备MAC地址的二维码进行设备连接")
                    .setCancelable(false)
                    .setPositiveButton("知道了") {
                        mmkv.encode("scan_qr_connect_prompt_shown", true)
                        Utils.checkNetAndWarn(this) {
                            scanQrCodeLauncher?.launch(Intent(this, ScanQrCodeActivity::class.java))
                        }
                    }
                    .show()
            }
        }
        binding.btnSearch.setOnClickListener {
            Utils.startActivity(this, Intent(this, ScanDeviceActivity::class.java))
        }
        // Any change to the favor list recomputes each active device's favor state, and the
        // active-device observer below pushes the result into the adapter.
        viewModel.favorDevices.observe(this) {
            viewModel.updateActiveDeviceFavorState()
        }
        viewModel.activeDevices.observe(this) {
            adapter.setData(it)
        }
        // The launcher is registered here in onCreate because AndroidX requires registration
        // before the activity starts; until then the field is null, which is why the click
        // handlers use a safe call.
        scanQrCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            if (it.resultCode == RESULT_OK && data != null) {
                val result = data.getStringExtra("result")
                if (result != null) {
                    // The pattern matches six two-digit uppercase hex pairs joined by colons;
                    // uppercasing first lets lowercase codes match, and find() accepts an address
                    // inside longer text, e.g. "mac=aa:bb:cc:dd:ee:ff" yields "AA:BB:CC:DD:EE:FF".
                    val patter = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}")
                    val matcher = patter.matcher(result.uppercase(Locale.ENGLISH))
                    if (matcher.find()) {
                        val address = matcher.group()
                        // If the Bluetooth adapter is null the scan result is dropped without any
                        // message.
                        EasyBLE.getInstance().bluetoothAdapter?.getRemoteDevice(address)?.let { device ->
                            checkPermissionAndNavigate(BleDevice(device))
                        }
                    } else {
                        ToastUtils.showShort(R.string.invalid_qr_code)
                    }
                }
            }
        }

        // A non-empty callback list is treated as refusal and drops the pending device; an empty
        // one continues to the device saved by the dialog's positive button.
        permissionsRequester.setCallback {
            if (it.isNotEmpty()) {
                waitConnectDevice = null
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            } else {
                waitConnectDevice?.let {
                    navigateToDeviceActivity(it)
                }
            }
        }
    }

    /**
     * Chooses the permission set by platform level: Android 12 (S) and later need BLUETOOTH_SCAN
     * and BLUETOOTH_CONNECT on top of both location permissions.
     */
    private fun checkPermissionAndNavigate(device: BleDevice) {
        val tipsRes: Int
        val permissions: ArrayList<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 12及以上，新增搜索和连接权限
            tipsRes = R.string.req_location_and_scan_permission_msg
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
        } else {
            tipsRes = R.string.req_location_permission_msg
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        // When everything is already held it navigates at once; otherwise the user must accept the
        // explanation dialog before any system request is made.
        if (permissionsRequester.hasPermissions(permissions)) {
            navigateToDeviceActivity(device)
        } else {
            // The same explanation text is also set on the requester's own dialog, so both dialogs
            // show one message.
            permissionsRequester.explanationDialog.setExplanation(getString(tipsRes))
            DefaultAlertDialog(this)
                .setTitle("缺少必需权限")
                .setMessage(tipsRes)
                .setNegativeButton(R.string.deny) {
                    ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
                }
                .setPositiveButton("前往授权") {
                    // The device is saved before the request, because the requester reports back
                    // asynchronously through the callback set in onCreate.
                    waitConnectDevice = device
                    permissionsRequester.checkAndRequest(permissions)
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun navigateToDeviceActivity(device: BleDevice) {
        // Bluetooth must be on; otherwise a toast is shown and no page opens.
        if (!EasyBLE.getInstance().isBluetoothOn) {
            ToastUtils.showShort("手机蓝牙未打开")
            return
        }
        Intent(this, DeviceActivity::class.java).run {
            // The alias comes from the favor entry and is null when the device isn't favored,
            // replacing whatever alias the device object carried.
            device.alias = viewModel.getFavorDevice(device.address)?.alias
            putExtra("device", device)
            Utils.startActivity(this@OfflineMainActivity, this)
        }
    }

    /**
     * Each of the four subscriptions is wrapped in EventObserver, so each event is handled as a
     * one-shot dialog trigger.
     */
    private fun listenLicenseChecking() {
        viewModel.offlineModeStateError.observe(this, EventObserver {
            AlertDialog.Builder(this)
                .setTitle("错误")
                .setMessage("离线模式状态异常，已退出离线模式，请点击下方按钮退出应用。")
                .setPositiveButton("退出应用") { _, _ -> finish() }
                .setCancelable(false)
                .show()
        })

        viewModel.deviceRebooted.observe(this, EventObserver {
            // A positive syncTime result counts as success and lets license checks run again;
            // anything else opens the blocking resync dialog.
            viewModel.syncTime {
                if (it > 0) {
                    viewModel.canLicenseCheck = true
                } else {
                    onLicenseException("检测到设备发生过重启，请在联网后点击下方按钮同步时间。")
                }
            }
        })

        viewModel.timeCalledBack.observe(this, EventObserver {
            viewModel.syncTime {
                if (it > 0) {
                    viewModel.canLicenseCheck = true
                } else {
                    onLicenseException("检测到设备时间被回调，请在联网后点击下方按钮同步时间。")
                }
            }
        })

        viewModel.licenseExpired.observe(this, EventObserver {
            AlertDialog.Builder(this)
                .setTitle("错误")
                .setMessage("离线使用许可已过期，请点击下方按钮退出应用。")
                .setPositiveButton("退出应用") { _, _ ->
                    AppConfigHelper.runningMode = 0
                    finish()
                }
                .setCancelable(false)
                .show()
        })
    }

    /**
     * The positive button gets a null listener at build time and a real one after show(), because
     * getButton returns the button only once the dialog is shown; this keeps the dialog open until
     * a sync succeeds.
     */
    private fun onLicenseException(msg: String) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("异常")
            .setMessage(msg)
            .setPositiveButton("同步时间", null)
            .setNegativeButton("退出应用") { _, _ ->
                AppConfigHelper.runningMode = 0
                finish()
            }
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // The loading dialog shows only when the network is available, and it is dismissed in
            // the callback whatever the result.
            if (NetworkUtils.isNetworkAvailable(this)) {
                loadDialog.setText("时间同步中...")
                loadDialog.show()
                viewModel.syncTime {
                    loadDialog.dismiss()
                    if (it > 0) {
                        viewModel.canLicenseCheck = true
                        dialog.dismiss()
                    } else {
                        ToastUtils.showShort("时间同步失败")
                    }
                }
            } else {
                ToastUtils.showShort("网络无法访问，请检查网络设置")
            }
        }
    }

    /**
     * Both fragments get show_close_btn and a close listener that calls the matching toggle, so
     * closing from inside a page updates the same flag as the menu does.
     */
    private fun initFragments() {
        val peripheralModeFragment = PeripheralModeFragment().apply {
            arguments = Bundle().apply {
                putBoolean("show_close_btn", true)
            }
            setOnCloseClickListener { togglePeripheralModePage() }
        }
        val settingsFragment = SettingsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("show_close_btn", true)
            }
            setOnCloseClickListener { toggleSettingsPage() }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.peripheralContainer, peripheralModeFragment)
            .replace(R.id.settingsContainer, settingsFragment)
            .commit()
        // Each container is one screen tall and starts with a bottom margin of minus that height;
        // with a 2000 px screen, a margin of -2000 places it fully below the visible area.
        val height = UiUtils.getDisplayScreenHeight()
        val params = binding.peripheralContainer.layoutParams as ConstraintLayout.LayoutParams
        params.height = height
        params.bottomMargin = -height
        binding.peripheralContainer.layoutParams = params
        val params2 = binding.settingsContainer.layoutParams as ConstraintLayout.LayoutParams
        params2.height = height
        params2.bottomMargin = -height
        binding.settingsContainer.layoutParams = params2
    }

    private fun showAddToFavorDialog(device: BleDevice) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_favor, null)
        val aliasEditText: EditText = view.findViewById(R.id.etAlias)
        val autoConnectCheckBox: CheckBox = view.findViewById(R.id.chkAutoConnect)
        DefaultAlertDialog(this).apply {
            setTitle(R.string.add_device_to_favor)
            setContentViewPadding(0, 0, 0, 0)
            setContentView(view)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok) {
                viewModel.addFavorite(
                    FavorDevice(
                        device.address,
                        device.name,
                        aliasEditText.text.toString(),
                        autoConnectCheckBox.isChecked
                    )
                )
            }
        }.show()
    }

    private fun showDeleteFavorDeviceDialog(address: String) {
        DefaultAlertDialog(this)
            .setMessage(R.string.confirm_delete_favor_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                viewModel.deleteFavor(address)
            }.show()
    }

    /**
     * A margin of 0 means open, so it animates 0 to -2000 on a 2000 px screen; any other margin
     * counts as closed and animates -2000 to 0. A margin caught mid-animation therefore restarts
     * from -2000.
     */
    private fun togglePeripheralModePage() {
        val params = binding.peripheralContainer.layoutParams as ConstraintLayout.LayoutParams
        val screenHeight = UiUtils.getDisplayScreenHeight()
        val startValue = if (params.bottomMargin == 0) 0 else -screenHeight
        val endValue = if (params.bottomMargin == 0) -screenHeight else 0
        // The flag changes before the animation starts, so back presses during the slide already
        // see the new state.
        isPeripheralMode = endValue == 0
        Utils.startAnimator(startValue, endValue) { bottomMargin ->
            params.bottomMargin = bottomMargin
            binding.peripheralContainer.layoutParams = params
        }
    }

    /**
     * Same margin toggle as the peripheral page, but on the settings container and its flag.
     */
    private fun toggleSettingsPage() {
        val params = binding.settingsContainer.layoutParams as ConstraintLayout.LayoutParams
        val screenHeight = UiUtils.getDisplayScreenHeight()
        val startValue = if (params.bottomMargin == 0) 0 else -screenHeight
        val endValue = if (params.bottomMargin == 0) -screenHeight else 0
        isSettingsOpened = endValue == 0
        Utils.startAnimator(startValue, endValue) { bottomMargin ->
            params.bottomMargin = bottomMargin
            binding.settingsContainer.layoutParams = params
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.offline_main, menu)
        // The menu is inflated before the super call, so the offline items are included in what
        // gets shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Confirming sets running mode 0 and finishes, and onDestroy then ends the process, which
        // is why the message asks for a manual restart.
        if (id == R.id.menuExitOfflineMode) {
            AlertDialog.Builder(this)
                .setMessage("切换模式时会退出APP，需手动重启。确定退出离线模式吗？")
                .setPositiveButton("确定") { _, _ ->
                    AppConfigHelper.runningMode = 0
                    finish()
                }
                .setNegativeButton("取消", null)
                .show()
        } else if (id == R.id.menuPeripheral) {
            togglePeripheralModePage()
        } else if (id == R.id.menuInfo) {
            // With no stored license the expire time falls back to 0L, so the dialog shows the
            // epoch formatted in the device's time zone.
            val format: Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val license = AppConfigHelper.localOfflineUseLicense
            AlertDialog.Builder(this)
                .setTitle("离线使用许可信息")
                .setMessage("过期时间：${format.format(license?.expireTime ?: 0L)}\n\n重要：不要刷机！不要重置手机！")
                .setPositiveButton("关闭", null)
                .show()
        } else if (id == R.id.menuSettings) {
            toggleSettingsPage()
        }
        // Every branch falls through to the super call, so its return value is what is reported as
        // handled.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Teardown order matters: the service stops, EventBus is unregistered and the cache is cleared
     * before super, and then the BLE instance is destroyed. exitProcess(0) comes last because
     * nothing after it runs.
     */
    override fun onDestroy() {
        stopService(Intent(this, CommDebugService::class.java))
        EventBus.getDefault().unregister(this)
        DataCleaner.cleanInternalCache(this)
        super.onDestroy()
        EasyBLE.getInstance().destroy()
        exitProcess(0)
    }
}
