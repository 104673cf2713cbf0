/*
 * Drives the lite-mode Bluetooth LE scan screen. onCreate binds the view model, subscribes to its
 * LiveData events and gives each one a UI reaction: adding found devices to the list adapter,
 * toggling the empty view, asking to enable Bluetooth, or showing scan-error and location-service
 * dialogs. Scanning follows the lifecycle: onResume starts it, with rescan(true) on the first
 * resume only, and onPause stops it. Missing permissions go through requestScanConnectPermission,
 * and the requester callback starts the scan once nothing is refused. onDestroy tears down EasyBLE
 * and ends the whole process.
 */
package cn.wandersnail.bleutility.ui.lite

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.LiteScanDevActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseBindingActivity
import cn.wandersnail.bleutility.ui.home.AdvRightSlideFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.lang.ref.WeakReference

import kotlin.system.exitProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基础模式的设备搜索Activity
 */
class LiteScanDevActivity : BaseBindingActivity<LiteScanDevViewModel, LiteScanDevActivityBinding>() {
    /**
     * Registered in onCreate and null until then, hence the safe calls. Any result other than
     * RESULT_OK is reported to the view model through setRefuseEnableBt(true).
     */
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Stops permission dialogs from stacking. It is set before the explanation dialog appears and
     * cleared by the deny button or by the requester callback.
     */
    private var permissionRequesting = false
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }
    /**
     * Lets the first onResume call rescan(true), while later resumes only call startScan.
     */
    private var firstEnter = true
    /**
     * Hosted in rightSlideLayout. The drawer listener in onCreate keeps its pageShowing flag in
     * step with the drawer.
     */
    private val advRightSlideFragment = AdvRightSlideFragment()

    /**
     * Picks the recovery by API level. From Android 12 (S) the dialog asks the user to check the
     * location and nearby-device permissions and links to settings. Before S it offers to restart
     * Bluetooth.
     */
    @SuppressLint("MissingPermission")
    private fun handleScanError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlertDialog.Builder(this)
                .setTitle("设备搜索失败")
                .setMessage("请确保定位和附近的设备(搜索、连接)权限均已允许，如被禁止，请设置为允许后重试，如已允许仍搜索失败，建议重启手机蓝牙")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("查看权限") { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // A package URI built from this app's own package name opens this app's
                    // details page.
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
                .setCancelable(false)
                .show()
        } else {
            DefaultAlertDialog(this).apply {
                setMessage(R.string.unable_to_start_scan_prompt)
                setNegativeButton(R.string.cancel, null)
                setPositiveButton(R.string.restart) {
                    val adapter = EasyBLE.getInstance().bluetoothAdapter
                    // The re-enable request is scheduled only when disable() reports success. It
                    // runs 1000 ms later through the same launcher, so a refusal is still passed
                    // to setRefuseEnableBt.
                    if (adapter != null && adapter.disable()) {
                        //重启蓝牙
                        binding.root.postDelayed({
                            enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        }, 1000)
                    }
                }
                setCancelable(false)
            }.show()
        }
    }

    /**
     * The device travels under the "device" extra, which LiteDevServiceActivity reads.
     */
    fun navigateToDevServiceActivity(device: BleDevice) {
        val intent = Intent(this, LiteDevServiceActivity::class.java)
        intent.putExtra("device", device)
        Utils.startActivity(this, intent)
    }

    /**
     * From S the two location permissions are joined by BLUETOOTH_SCAN and BLUETOOTH_CONNECT. An
     * explanation dialog comes first, and the request starts only from its positive button. The
     * result arrives in the callback set in onCreate.
     */
    private fun requestScanConnectPermission() {
        if (permissionRequesting) return
        val explanationRes: Int
        val list: ArrayList<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            explanationRes = R.string.req_location_and_scan_permission_msg
            list = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            explanationRes = R.string.req_location_permission_msg
            list = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Set before the dialog shows, so further clicks on binding.i return early until the flow
        // ends.
        permissionRequesting = true
        // The requester's own explanation dialog gets the same text as this dialog.
        permissionsRequester.explanationDialog.setExplanation(getString(explanationRes))
        DefaultAlertDialog(this).apply {
            setTitle("缺少必需权限")
            setMessage(explanationRes)
            setNegativeButton(R.string.deny) {
                permissionRequesting = false
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            }
            setPositiveButton("前往授权") {
                permissionsRequester.checkAndRequest(list)
            }
            setCancelable(false)
        }.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.lite_scan_dev_activity
    }

    override fun getViewModelClass(): Class<LiteScanDevViewModel> {
        return LiteScanDevViewModel::class.java
    }

    /**
     * Back first closes a drawer open at END on binding.c. Otherwise it asks for confirmation
     * before finish(), which through onDestroy also ends the process.
     */
    override fun handleOnBackPressed() {
        if (binding.c.isDrawerOpen(GravityCompat.END)) {
            binding.c.closeDrawer(GravityCompat.END)
        } else {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要退出应用吗？")
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.h)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        Utils.uploadFuncUsage("基础模式")
        binding.viewModel = viewModel
        // Hands over only a weak reference, so the view model does not hold the activity alive.
        viewModel.setWeakActivity(WeakReference(this))
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //贴靠右侧的滑动菜单
        val layoutParams = binding.g.layoutParams
        // binding.g is set to the full screen width.
        layoutParams.width = UiUtils.getDisplayScreenWidth()
        binding.g.layoutParams = layoutParams
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.rightSlideLayout, advRightSlideFragment)
            commitAllowingStateLoss()
        }
        // Locked closed, so the drawer cannot be swiped open. It opens only through openDrawer in
        // onAdvertiseDataSelect.
        binding.c.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.c.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Every slide step, including one caused by openDrawer, marks the page as showing.
                // Only a full close clears it.
                advRightSlideFragment.pageShowing = true
            }

            override fun onDrawerOpened(drawerView: View) {}

            override fun onDrawerClosed(drawerView: View) {
                advRightSlideFragment.pageShowing = false
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // Locks the END gravity as well, matching the gravity used by openDrawer and closeDrawer.
        binding.c.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)

        val adapter = LiteScanDevListAdapter(this, this, viewModel)
        binding.e.setAdapter(adapter)
        binding.f.setOnRefreshListener {
            // The spinner is hidden after 200 ms whatever the scan state is. The pull itself
            // triggers rescan(true).
            binding.f.postDelayed({
                binding.f.isRefreshing = false
            }, 200)
            viewModel.rescan(true)
        }
        viewModel.getScanning().observe(this) {
            // Rebuilds the menu, so onCreateOptionsMenu re-reads the scanning value for the
            // progress item.
            invalidateOptionsMenu()
        }
        viewModel.getAvailableDeviceChangeEvent().observe(this, EventObserver {
            // Shows binding.d only when the list adapter holds no device.
            binding.d.setVisibility(if (binding.e.adapter.isEmpty) View.VISIBLE else View.GONE)
        })
        adapter.listener = object : LiteScanDevListAdapter.Listener {
            override fun onConnectClick(device: BleDevice) {
                // The device leaves the scan list before the service screen opens.
                adapter.removeDevice(device)
                navigateToDevServiceActivity(device)
            }

            override fun onAdvertiseDataSelect(item: ScanItem) {
                //打开右侧滑布局
                binding.c.openDrawer(GravityCompat.END)
                // The item is posted 100 ms after the drawer is asked to open, not in the same
                // call. Subscribers then receive it after the drawer has started opening.
                binding.c.postDelayed({
                    EventBus.getDefault().post(item)
                }, 100)
            }

            override fun onPreAddToFavor(device: BleDevice) {}

            override fun onPreDeleteFavor(address: String) {}
        }
        viewModel.getOnDeviceDiscoverEvent().observe(this, EventObserver {
            adapter.add(it)
        })
        viewModel.getRequestEnableBluetoothEvent().observe(this, EventObserver {
            //Android 12及以上提示手动开启蓝牙
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ToastUtils.showShort("蓝牙未开启，请手动开启蓝牙")
            } else {
                // Before S the system dialog is used, and its result goes to
                // enableBluetoothLauncher.
                enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        })
        binding.i.setOnClickListener {
            requestScanConnectPermission()
        }
        viewModel.getOnScanErrorEvent().observe(this, EventObserver {
            handleScanError()
        })
        viewModel.getLackLocationServiceEvent().observe(this, EventObserver {
            DefaultAlertDialog(this).apply {
                setMessage(R.string.need_location_service)
                setNegativeButton(R.string.cancel) {
                    // Declining to turn on location services stops the scan instead of leaving it
                    // pending.
                    viewModel.stopScan()
                }
                setPositiveButton(R.string.go_open) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                setCancelable(false)
            }.show()
        })
        permissionsRequester.setCallback {
            permissionRequesting = false
            // An empty result starts the scan. Any entry is treated as a refusal and only shows a
            // toast.
            if (it.isEmpty()) {
                viewModel.startScan()
            } else {
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            }
        }
        // Registered during onCreate, because the Activity Result API requires registration before
        // the activity is started.
        enableBluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != RESULT_OK) {
                viewModel.setRefuseEnableBt(true)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.lite_scan, menu)
        menu?.findItem(R.id.menuProgress)?.apply {
            setActionView(R.layout.toolbar_indeterminate_progress)
            // A null scanning value counts as not scanning, so the progress item stays hidden.
            isVisible = viewModel.getScanning().value ?: false
        }
        menu?.findItem(R.id.menuExitLiteMode)?.setOnMenuItemClickListener {
            AlertDialog.Builder(this)
                .setMessage("切换模式时会退出APP，需手动重启，确定退出基础模式吗？")
                .setPositiveButton("确定") { _, _ ->
                    AppConfigHelper.runningMode = 0
                    // finish() leads to onDestroy and exitProcess, so the changed runningMode
                    // takes effect only after the user restarts the app.
                    finish()
                }
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show()
            // Returning true marks the click as handled.
            true
        }
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Releases the EasyBLE singleton before the process is killed.
        EasyBLE.getInstance().destroy()
        super.onDestroy()
        // Kills the whole process after super.onDestroy. Any other activity in it goes too, and
        // nothing after this line runs.
        exitProcess(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        // Only the close-slide action is handled. Any other string posted on the bus is ignored.
        when (action) {
            "cn.wandersnail.bleutility.ACTION_CLOSE_ADV_SLIDE" -> {
                binding.c.closeDrawer(GravityCompat.END)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the screen leaves the foreground. onResume starts it again.
        viewModel.stopScan()
    }

    override fun onResume() {
        super.onResume()
        // The first resume runs rescan(true). Later resumes call startScan.
        if (firstEnter) {
            firstEnter = false
            viewModel.rescan(true)
        } else {
            viewModel.startScan()
        }
    }
}
