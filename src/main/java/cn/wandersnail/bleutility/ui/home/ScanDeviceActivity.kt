/*
 * Runs the Bluetooth device scan screen. It binds ScanDeviceViewModel to the layout and feeds
 * discovered devices into ScanDeviceListAdapter2. View-model events for scan errors, Bluetooth
 * being off, a missing location service and no network become dialogs, toasts or system screens.
 * Scanning follows the lifecycle: onResume starts it, with a full rescan on the first entry, and
 * onPause stops it. A right-hand drawer hosts AdvRightSlideFragment; selecting advertise data
 * opens the drawer and posts the ScanItem through EventBus, and a string action on EventBus closes
 * it. Choosing connect hands the device to DeviceActivity and finishes this screen.
 */
package cn.wandersnail.bleutility.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.ScanDeviceActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.ui.BaseBindingActivity
import cn.wandersnail.bleutility.ui.dev.DeviceActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanDeviceActivity : BaseBindingActivity<ScanDeviceViewModel, ScanDeviceActivityBinding>() {
    /**
     * Registered at the end of onCreate and null until then, so each `?.launch` call does nothing
     * before registration.
     */
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Stops permission dialogs from stacking. It is set before the explanation dialog is shown and
     * cleared either by its deny button or by the requester callback.
     */
    private var permissionRequesting = false
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }
    /**
     * One fragment instance is placed into rightSlideLayout in onCreate, and the drawer listener
     * toggles its pageShowing flag.
     */
    private val advRightSlideFragment = AdvRightSlideFragment()
    private var scanFilterPopup: ScanDeviceFilterPopup? = null

    @SuppressLint("MissingPermission")
    private fun handleScanError() {
        // On API 31 and above the dialog offers the app-details settings page so the user can
        // check permissions. Below that it offers to restart the Bluetooth adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (AlertDialog.Builder(this).setTitle("设备搜索失败")
                .setMessage("请确保定位和附近的设备(搜索、连接)权限均已允许，如被禁止，请设置为允许后重试，如已允许仍搜索失败，建议重启手机蓝牙")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("查看权限") { _, _ ->
                    startActivity(Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", packageName, null)
                    ))
                }
                .setCancelable(false))
                .show()
        } else {
            DefaultAlertDialog(this).setMessage(R.string.unable_to_start_scan_prompt)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.restart) {
                    EasyBLE.getInstance().bluetoothAdapter?.apply {
                        // disable() returning true means the turn-off request was accepted, and
                        // the system enable request is launched 1000 ms later. If disable()
                        // returns false, or the adapter is null, the button does nothing more.
                        if (disable()) {
                            binding.root.postDelayed({
                                enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            }, 1000)
                        }
                    }
                }.setCancelable(false).show()
        }
    }

    override fun getLayoutId(): Int = R.layout.scan_device_activity

    override fun getViewModelClass(): Class<ScanDeviceViewModel> = ScanDeviceViewModel::class.java

    override fun onBackPressed() {
        // Back closes an open end drawer first and only leaves the screen when the drawer is
        // closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        // A weak reference, so the view model's hold on the activity does not keep it from being
        // collected.
        viewModel.weakActivity = WeakReference(this)
        // The isRegistered check prevents registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The drawer panel is widened to the full screen width.
        binding.rightSlideLayout.layoutParams = binding.rightSlideLayout.layoutParams.apply { 
            width = UiUtils.getDisplayScreenWidth()
        }
        supportFragmentManager.beginTransaction().run {
            replace(R.id.rightSlideLayout, advRightSlideFragment)
            // commitAllowingStateLoss commits even if the activity state was already saved,
            // instead of throwing.
            commitAllowingStateLoss()
        }
        // Locked closed so the drawer cannot be swiped open. It opens only through openDrawer in
        // the adapter listener, and the lock is repeated for the END gravity below.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        scanFilterPopup = ScanDeviceFilterPopup(this, viewModel)
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            // Any slide movement sets pageShowing true, including a slide toward closed. Only
            // onDrawerClosed sets it back to false.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                advRightSlideFragment.pageShowing = true
            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {
                advRightSlideFragment.pageShowing = false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
        val adapter = ScanDeviceListAdapter2(this, this, viewModel)
        binding.listView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener {
            // The pull spinner is hidden after 200 ms whatever the scan does, and ongoing scanning
            // is shown by the toolbar progress item instead.
            binding.refreshLayout.postDelayed({ binding.refreshLayout.isRefreshing = false }, 200)
            viewModel.rescan(true)
        }
        // Each change in scanning rebuilds the menu, so onCreateOptionsMenu recomputes whether the
        // progress item is visible.
        viewModel.scanning.observe(this) {
            invalidateOptionsMenu()
        }
        viewModel.availableDeviceChangeEvent.observe(this, EventObserver {
            // The empty placeholder appears whenever the adapter holds no items after an
            // available-device change.
            binding.layoutEmpty.visibility = if (binding.listView.adapter.isEmpty) View.VISIBLE else View.GONE
        })
        adapter.listener = object : ScanDeviceListAdapter2.Listener {
            override fun onAdvertiseDataSelect(item: ScanItem) {
                binding.drawerLayout.openDrawer(GravityCompat.END)
                // The 100 ms delay lets the drawer start opening before the selected item is
                // posted on EventBus.
                binding.drawerLayout.postDelayed({
                    EventBus.getDefault().post(item)
                }, 100)
            }

            override fun onConnectClick(device: BleDevice) {
                // The device is removed from the list first. navigateToDeviceActivity then
                // finishes this activity.
                adapter.removeDevice(device)
                navigateToDeviceActivity(device)
            }

            override fun onPreAddToFavor(device: BleDevice) {
                showAddToFavorDialog(device)
            }

            override fun onPreDeleteFavor(address: String) {
                showDeleteFavorDeviceDialog(address)
            }
        }
        // Any change in the favorites list redraws every row, so the favor state of each row stays
        // current.
        viewModel.favorDevices.observe(this) {
            adapter.notifyDataSetChanged()
        }
        viewModel.onDeviceDiscoverEvent.observe(this, EventObserver {
            adapter.add(it)
        })
        viewModel.requestEnableBluetoothEvent.observe(this, EventObserver {
            // On API 31 and above only a toast asks the user to turn Bluetooth on. Below that the
            // system enable dialog is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ToastUtils.showShort("蓝牙未开启，请手动开启蓝牙")
            } else {
                enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        })
        binding.tvReqPermission.setOnClickListener {
            requestScanConnectPermission()
        }
        viewModel.onScanErrorEvent.observe(this, EventObserver {
            handleScanError()
        })
        viewModel.noNetEvent.observe(this, EventObserver {
            Utils.checkNetAndWarn(this)
        })
        viewModel.lackLocationServiceEvent.observe(this, EventObserver {
            showLackLocationServicePrompt()
        })
        permissionsRequester.setCallback {
            permissionRequesting = false
            // An empty result list starts scanning. Any other result only shows a toast and leaves
            // scanning off.
            if (it.isEmpty()) {
                viewModel.startScan()
            } else {
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            }
        }
        // Any result other than RESULT_OK sets refuseEnableBt. RESULT_OK leaves the flag
        // unchanged.
        enableBluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) {
                viewModel.refuseEnableBt = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scan, menu)
        menu?.findItem(R.id.menuProgress)?.apply {
            setActionView(R.layout.toolbar_indeterminate_progress)
            // The progress item is visible only when scanning is exactly true; a null value counts
            // as not scanning.
            isVisible = viewModel.scanning.value == true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 分析可处理ACTION_CLOSE_ADV_SLIDE
     *
     * @param action 要处理的Action
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        // Only this action closes the drawer. Other strings posted on EventBus are ignored.
        if (action == "cn.wandersnail.bleutility.ACTION_CLOSE_ADV_SLIDE") {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuFilter) {
            scanFilterPopup?.show()
        }
        // The filter popup is shown, and the superclass result is still returned for every item.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopScan()
    }

    /**
     * The first onResume does rescan(true) and later ones call startScan. This pairs with stopScan
     * in onPause.
     */
    private var firstEnter = true
    override fun onResume() {
        super.onResume()
        if (firstEnter) {
            firstEnter = false
            viewModel.rescan(true)
        } else {
            viewModel.startScan()
        }
    }

    fun navigateToDeviceActivity(device: BleDevice) {
        val intent = Intent(this@ScanDeviceActivity, DeviceActivity::class.java)
        // The alias is copied from the favorite record. It becomes null when the address is not a
        // favorite, overwriting any alias already on the device.
        device.alias = viewModel.getFavorDevice(device.address)?.alias
        intent.putExtra("device", device)
        Utils.startActivity(this@ScanDeviceActivity, intent)
        // finish removes this screen from the back stack once DeviceActivity is started.
        finish()
    }

    private fun requestScanConnectPermission() {
        if (permissionRequesting) {
            return
        }
        // The prompt and the permission set depend on the API level: API 31 and above adds
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT to the two location permissions.
        val defaultDeniedPrompt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            R.string.req_location_and_scan_permission_msg
        } else {
            R.string.req_location_permission_msg
        }
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
        } else {
            arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }
        // If the user taps the positive button, the flag stays true until the requester callback
        // clears it, so further taps on tvReqPermission are ignored meanwhile.
        permissionRequesting = true
        // The requester's own explanation dialog uses the same text as the message shown below.
        permissionsRequester.explanationDialog.setExplanation(getString(defaultDeniedPrompt))
        DefaultAlertDialog(this).setTitle("缺少必需权限").setMessage(defaultDeniedPrompt)
            .setNegativeButton(R.string.deny) {
                permissionRequesting = false
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            }
            .setPositiveButton("前往授权") {
                permissionsRequester.checkAndRequest(permissions)
            }.setCancelable(false)
            .show()
    }

    fun showAddToFavorDialog(device: BleDevice) {
        // Inflated without a parent because the view becomes the dialog's content view.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_favor, null)
        val etAlias = view.findViewById<EditText>(R.id.etAlias)
        val chkAutoConnect = view.findViewById<CheckBox>(R.id.chkAutoConnect)
        DefaultAlertDialog(this).apply {
            setTitle(R.string.add_device_to_favor)
            setContentViewPadding(0, 0, 0, 0)
            setContentView(view)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok) {
                // The alias is stored exactly as typed and may be an empty string; auto-connect
                // follows the checkbox.
                viewModel.addFavorite(
                    FavorDevice(
                        device.address,
                        device.name,
                        etAlias.text.toString(),
                        chkAutoConnect.isChecked
                    )
                )
            }
            show()
        }
    }

    fun showDeleteFavorDeviceDialog(address: String) {
        DefaultAlertDialog(this).setMessage(R.string.confirm_delete_favor_msg).setNegativeButton(
            R.string.cancel,
            null
        ).setPositiveButton(R.string.ok) {
            // Deletion is by address. The favorDevices observer then redraws the list.
            viewModel.deleteFavor(address)
        }.show()
    }

    private fun showLackLocationServicePrompt() {
        DefaultAlertDialog(this)
            .setMessage(R.string.need_location_service)
            .setNegativeButton(R.string.cancel) {
                // Cancel stops scanning. The positive button opens location settings and leaves
                // the scan running.
                viewModel.stopScan()
            }
            .setPositiveButton(R.string.go_open) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }.setCancelable(false)
            .show()
    }
}
