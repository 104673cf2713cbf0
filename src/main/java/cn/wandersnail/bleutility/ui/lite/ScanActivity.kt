/*
 * Runs the lite-edition scanning screen: a pull-to-refresh list of found BLE devices, a filter
 * panel that slides down over a tap-to-close mask, and a full-width left drawer holding a settings
 * fragment. Lifecycle callbacks drive the presenter: the first onResume rescans, later ones
 * restart the scan, and onPause stops it. The presenter calls back through the ScanContract.View
 * methods to fill or clear the list and to show permission, Bluetooth, favorite and rating
 * dialogs. String events from EventBus can close the drawer, rescan, recreate the activity once
 * the drawer has closed, or switch to HomeActivity. The isRecreate and switchToStandard flags
 * decide whether onDestroy tears down EasyBLE and exits the process.
 */
package cn.wandersnail.bleutility.ui.lite

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.contract.ScanContract
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.ScanActivityBinding
import cn.wandersnail.bleutility.entity.AdvertiseItem
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanFilter
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.model.ScanModel
import cn.wandersnail.bleutility.mvp.BaseMvpActivity
import cn.wandersnail.bleutility.mvp.IPresenter
import cn.wandersnail.bleutility.presenter.ScanPresenter
import cn.wandersnail.bleutility.ui.common.dialog.AdvertiseContentDialog
import cn.wandersnail.bleutility.ui.standard.home.HomeActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.helper.BasePermissionsRequester
import cn.wandersnail.commons.helper.PermissionsRequester2
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar

class ScanActivity : BaseMvpActivity<ScanContract.View, ScanContract.Presenter, ScanActivityBinding>(), ScanContract.View {
    /**
     * Created once with the activity and placed into flLeftMenu by initViews.
     */
    private val leftMenuFragment = LeftMenuFragment()
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var listAdapter: ScanDeviceListAdapter? = null
    private var advertiseContentDialog: AdvertiseContentDialog? = null
    /**
     * Set by the recreate event. The drawer-close callback reads it to call recreate(), and
     * onDestroy reads it to skip killing the process.
     */
    private var isRecreate = false
    /**
     * Set just before finishing for HomeActivity, so onDestroy leaves the process and EasyBLE
     * running for the new screen.
     */
    private var switchToStandard = false
    /**
     * Makes only the first onResume call rescan(true); every later resume calls startScan().
     */
    private var firstEnter = true
    /**
     * Created in onCreate. The location permission dialog uses it, and its callback starts
     * scanning or records the denial time.
     */
    private var permissionsRequester: PermissionsRequester2? = null

    override fun createPresenter(): ScanContract.Presenter = ScanPresenter(this, ScanModel())

    override fun getLayoutId(): Int = R.layout.scan_activity

    /**
     * Called from onCreate after presenter.initialize(this), and reads presenter.scanFilter to
     * seed the filter panel.
     */
    private fun initViews() {
        actionBarDrawerToggle = DrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.open,
            R.string.close
        )
        // The toggle must be a drawer listener for its onDrawerOpened/onDrawerClosed overrides to
        // run; syncState matches the toolbar icon to the drawer's current state.
        binding.drawerLayout.addDrawerListener(actionBarDrawerToggle!!)
        actionBarDrawerToggle!!.syncState()
        val params = binding.flLeftMenu.layoutParams
        // Makes the drawer panel as wide as the screen, so an open menu covers the whole display.
        params.width = UiUtils.getDisplayScreenWidth()
        binding.flLeftMenu.layoutParams = params
        supportFragmentManager.beginTransaction().run {
            replace(R.id.flLeftMenu, leftMenuFragment)
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            commitAllowingStateLoss()
        }
        binding.refreshLayout.setColorSchemeColors(Utils.getColorByAttrId(this, R.attr.colorPrimary))
        listAdapter = ScanDeviceListAdapter(this, presenter, this)
        binding.scanDetailFilterView.init(presenter.scanFilter)
        listAdapter?.onEventListener = object : ScanDeviceListAdapter.OnEventListener {
            override fun onAdvertiseDataSelect(advItems: ArrayList<AdvertiseItem>, rawData: String) {
                // The dialog is built on first use and then reused; each selection only swaps in
                // new items and raw data.
                if (advertiseContentDialog == null) {
                    advertiseContentDialog = AdvertiseContentDialog(this@ScanActivity)
                }
                advertiseContentDialog?.setData(advItems, rawData)
                advertiseContentDialog?.show()
            }

            override fun onConnectClick(device: BleDevice, alias: String?) {
                navigationToDeviceActivity(device, alias)
            }
        }
        binding.lv.adapter = listAdapter
        binding.lv.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Checked on every scroll, because pull-to-refresh should only work while the list
                // sits at its very top.
                setRefreshLayoutEnabled()
            }
        })
        binding.refreshLayout.setOnRefreshListener {
            // Rescans, then hides the spinner after 500 ms whether or not the scan has finished.
            presenter.rescan(true)
            binding.refreshLayout.postDelayed({
                binding.refreshLayout.isRefreshing = false
            }, 500)
        }
        binding.maskingView.setOnClickListener {
            setDetailFilterViewVisible(false)
        }
        (binding.scanDetailFilterView.layoutParams as RelativeLayout.LayoutParams).run {
            // Starts the filter panel 298dp above its RelativeLayout slot, so it is off screen
            // until shown.
            topMargin = -UiUtils.dp2px(298f)
            binding.scanDetailFilterView.layoutParams = this
        }
        binding.scanDetailFilterView.onFilterChangeListener = object :
            ScanDetailFilterView.OnFilterChangeListener {
            override fun onFilterChange(filter: ScanFilter) {
                // Each filter change goes straight to the presenter.
                presenter.updateScanFilter(filter)
            }
        }
    }

    private fun navigationToDeviceActivity(device: BleDevice, alias: String?) {
        val intent = Intent(this, DeviceActivity::class.java)
        intent.putExtra("device", device)
        // The "alias" extra is added only for a non-empty alias, so DeviceActivity gets none for
        // null or "".
        if (!TextUtils.isEmpty(alias)) {
            intent.putExtra("alias", alias)
        }
        Utils.startActivity(this, intent)
    }

    /**
     * The presenter is attached in onStart and detached in onStop.
     */
    protected override fun lifecycleAttachPolicy(): IPresenter.AttachPolicy =
        IPresenter.AttachPolicy.ONSTART_ONSTOP

    private fun setDetailFilterViewVisible(visible: Boolean) {
        binding.scanDetailFilterView.setVisible(visible)
        // The mask is shown with the panel so a tap outside closes it. Refresh is then re-checked,
        // since an open panel disables it.
        binding.maskingView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        setRefreshLayoutEnabled()
    }

    private fun setRefreshLayoutEnabled() {
        val view = binding.lv.getChildAt(0)
        val refreshLayout = binding.refreshLayout
        // Refresh is enabled only if the list has no rows, or row 0 is first and its top is at 0,
        // and the panel is hidden. For example, firstVisiblePosition 2 gives false.
        refreshLayout.isEnabled = if (view == null || (binding.lv.firstVisiblePosition == 0 && view.top == 0)) {
            !binding.scanDetailFilterView.isShowing
        } else false
    }

    override fun clearResultsList() {
        // Uses !!, so this throws if called before initViews has made the adapter.
        listAdapter!!.clear()
    }

    override fun foundDevices(list: MutableList<BleDevice>) {
        listAdapter!!.add(list)
    }

    override fun invalidateMenu() {
        invalidateOptionsMenu()
    }

    override fun notifyDeviceListChanged() {
        listAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a refusal or cancel is recorded; an OK result does nothing here.
        if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH && resultCode != Activity.RESULT_OK) {
            presenter.setRefuseEnableBluetooth(true)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back first closes the drawer, then the filter panel, and leaves the screen only when
        // presenter.handleBackPressed returns true.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else if (binding.scanDetailFilterView.isShowing) {
            setDetailFilterViewVisible(false)
        } else if (presenter.handleBackPressed(this)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRecreate = false
        switchToStandard = false
        setSupportActionBar(binding.toolbar)
        title = AppInfoUtil.getAppName()
        // The presenter is initialized before initViews, which reads its scanFilter.
        presenter.initialize(this)
        initViews()
        // The check stops a second register call for the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Utils.checkAppUpdateAndPrompt(
            AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo()),
            false
        )
        permissionsRequester = PermissionsRequester2(this)
        permissionsRequester!!.setCallback(object : BasePermissionsRequester.Callback {
            override fun onRequestResult(deniedPermissions: MutableList<String>) {
                // An empty denied list means every permission was granted. Otherwise the denial
                // time is stored for requestLocationPermission to compare with today.
                if (deniedPermissions.isEmpty()) {
                    // 权限获取成功，需要重新开始扫描
                    presenter.startScan()
                } else {
                    // 记录权限请求被拒时间
                    MMKV.defaultMMKV()
                        .encode("deny_location_permission_time", System.currentTimeMillis())
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scan, menu)
        val progressItem = menu?.findItem(R.id.menuProgress)
        progressItem?.setActionView(R.layout.toolbar_indeterminate_progress)
        // "scanning" is really "drawer closed". The spinner shows only if the presenter is
        // scanning and the drawer is closed, and the filter item is hidden while the drawer is
        // open. The drawer callbacks and invalidateMenu re-run this method.
        val scanning = !binding.drawerLayout.isDrawerOpen(Gravity.START)
        progressItem?.isVisible = presenter.isScanning() && scanning
        menu?.findItem(R.id.menuFilter)?.isVisible = scanning
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stopScan()
        EventBus.getDefault().unregister(this)
        // Unless the activity is being recreated or replaced by HomeActivity, destroying it ends
        // the app: EasyBLE is destroyed, onKillProcess runs, and System.exit(0) stops the process.
        if (!isRecreate && !switchToStandard) {
            EasyBLE.getInstance().destroy()
            MyApplication.instance.onKillProcess()
            System.exit(0)
        }
    }

    @Suppress("PrivatePropertyName", "SpellCheckingInspection")
    @Subscribe
    fun onEvent(event: String) {
        // Events are matched by string equality; any other string is ignored.
        val ACTION_CLOSE_LEFT_MENU = "cn.wandersnail.bleutility.ACTION_CLOSE_LEFT_MENU"
        val ACTION_RESCAN = "cn.wandersnail.bleutility.ACTION_RESCAN"
        val ACTION_RECREATE_ACTIVITY = "cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY"
        val ACTION_SWITCH_APP_TO_STANDARD_EDITION = "cn.wandersnail.bleutility.ACTION_SWITCH_APP_TO_STANDARD_EDITION"
        when (event) {
            ACTION_CLOSE_LEFT_MENU -> binding.drawerLayout.closeDrawer(Gravity.START)
            ACTION_RESCAN -> presenter.rescan(false)
            ACTION_RECREATE_ACTIVITY -> {
                // The recreate is deferred to onDrawerClosed, so it happens only after the drawer
                // has finished closing.
                isRecreate = true
                binding.drawerLayout.closeDrawer(Gravity.START)
            }
            ACTION_SWITCH_APP_TO_STANDARD_EDITION -> {
                // The flag must be set before finish(), because onDestroy checks it.
                switchToStandard = true
                Utils.startActivity(this, Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item toggles the panel. The item is then still offered to the drawer toggle,
        // which handles the toolbar's drawer button.
        if (item.itemId == R.id.menuFilter) {
            setDetailFilterViewVisible(!binding.scanDetailFilterView.isShowing)
        }
        if (actionBarDrawerToggle?.onOptionsItemSelected(item) == true) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which starts scanning again.
        presenter.stopScan()
    }

    override fun onResume() {
        super.onResume()
        // The first resume rescans with true, as pull-to-refresh does; later resumes call
        // startScan().
        if (firstEnter) {
            firstEnter = false
            presenter.rescan(true)
        } else {
            presenter.startScan()
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the filter panel on stop, so the screen comes back with it closed.
        setDetailFilterViewVisible(false)
    }

    override fun requestEnableBluetooth() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BLUETOOTH)
    }

    override fun requestLocationPermission() {
        // The stored denial time is compared by calendar date. A denial earlier today gives only a
        // toast; a denial on another day, or none, shows the dialog again.
        val lastDenyTime = MMKV.defaultMMKV().decodeLong("deny_location_permission_time")
        // 当天拒绝过定位权限则只提示，不再弹框请求
        if (!DateUtils.isSame(Calendar.DATE, System.currentTimeMillis(), lastDenyTime)) {
            DefaultAlertDialog(this).setMessage(R.string.req_location_permission_msg)
                .setNegativeButton(R.string.deny, null)
                .setPositiveButton(R.string.allow, View.OnClickListener {
                    // Asks for both coarse and fine location; the callback set in onCreate handles
                    // the result.
                    permissionsRequester?.checkAndRequest(
                        arrayListOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                })
                .setCancelable(false)
                .show()
        } else {
            ToastUtils.showShort("APP未获得定位权限，无法完成设备搜索")
        }
    }

    override fun setEmptyLayoutVisible(visible: Boolean) {
        binding.layoutEmpty.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun showAddFavorDialog(device: BleDevice) {
        val dialog = DefaultAlertDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_favor, null)
        val etAlias = view.findViewById<EditText>(R.id.etAlias)
        val chkAutoConnect = view.findViewById<CheckBox>(R.id.chkAutoConnect)
        // In the lite edition the auto-connect box is hidden, but its isChecked value is still
        // saved with the favorite.
        if (MMKV.defaultMMKV().decodeBool("is_current_lite")) {
            chkAutoConnect.visibility = View.GONE
        }
        dialog.run {
            setTitle(R.string.add_device_to_favor)
            setContentViewPadding(0, 0, 0, 0)
            setContentView(view)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok, View.OnClickListener {
                // The alias is whatever was typed and may be empty.
                val favor = FavorDevice(
                    device.address,
                    device.name,
                    etAlias.text.toString(),
                    chkAutoConnect.isChecked
                )
                presenter.addFavorite(favor)
            })
            show()
        }
    }

    override fun showBegFavourableCommentPrompt() {
        DefaultAlertDialog(this).setMessage(R.string.favourable_comment_msg)
            .setNegativeButton(R.string.no_longer_prompt, View.OnClickListener {
                MMKV.defaultMMKV().encode("not_show_score_again", true)
                super.onBackPressed()
            })
            .setPositiveButton(R.string.go_score, View.OnClickListener {
                MarketUtil.navigateToAppMarket(this@ScanActivity)
                super.onBackPressed()
            })
            .show()
    }

    override fun showConfirmDeleteFavorDeviceDialog(address: String) {
        val dialog = DefaultAlertDialog(this)
        dialog.setMessage(R.string.confirm_delete_favor_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, View.OnClickListener {
                // Deletion only happens on OK; cancel just closes the dialog.
                presenter.deleteFavor(address)
            })
            .show()
    }

    override fun showLackLocationServicePrompt() {
        DefaultAlertDialog(this).setMessage(R.string.need_location_service)
            .setNegativeButton(R.string.cancel, View.OnClickListener {
                // Cancel stops the scan. "Go open" opens the system location settings and leaves
                // the scan as it is.
                presenter.stopScan()
            })
            .setPositiveButton(R.string.go_open, View.OnClickListener {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
            .setCancelable(false)
            .show()
    }

    /**
     * Loading hooks required by the View contract; this screen shows nothing for them.
     */
    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    override fun suggestRebootBluetooth() {
        DefaultAlertDialog(this).setMessage(R.string.unable_to_start_scan_prompt)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.restart, View.OnClickListener {
                // Re-enabling is requested only if disable() returns true, posted 1000 ms later
                // through the system enable-Bluetooth request. If disable() returns false or there
                // is no adapter, nothing more happens.
                if (EasyBLE.getInstance().bluetoothAdapter?.disable() == true) {
                    binding.layoutEmpty.postDelayed({
                        requestEnableBluetooth()
                    }, 1000)
                }
            })
            .setCancelable(false)
            .show()
    }

    /**
     * Besides opening and closing the drawer, swaps the title between app name and settings,
     * refreshes the menu so onCreateOptionsMenu hides scan items, and reports page start and end
     * to analytics.
     */
    private inner class DrawerToggle(
        activity: Activity?,
        drawerLayout: DrawerLayout?,
        toolbar: Toolbar?,
        openDrawerContentDescRes: Int,
        closeDrawerContentDescRes: Int
    ) : ActionBarDrawerToggle(
        activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes
    ) {
        override fun onDrawerClosed(drawerView: View) {
            this@ScanActivity.title = AppInfoUtil.getAppName()
            invalidateOptionsMenu()
            MobclickAgent.onPageEnd("LeftMenuFragment")
            // Carries out the recreate requested while the drawer was open.
            if (isRecreate) {
                recreate()
            }
        }

        override fun onDrawerOpened(drawerView: View) {
            this@ScanActivity.setTitle(R.string.settings)
            invalidateOptionsMenu()
            MobclickAgent.onPageStart("LeftMenuFragment")
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to spot a refused Bluetooth enable request.
         */
        private const val REQUEST_CODE_ENABLE_BLUETOOTH = 100
    }
}
