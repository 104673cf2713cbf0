/*
 * Runs the BLE home screen: a two-page pager of scan results and active connections, an end-side
 * drawer for advertisement details, a menu for scan filtering and QR connect, and an optional
 * banner ad. onViewCreated wires everything together. It builds the list adapters, hands them to
 * the child fragments once their views exist, and subscribes to DevicesViewModel events that open
 * dialogs for enabling Bluetooth, location permission and location service. Scanning follows the
 * lifecycle: onResume starts it and onPause stops it. Every device-opening path ends in
 * navigateToDeviceActivity, and EventBus string actions let other screens close the drawer, load
 * the banner or trigger a rescan.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.BannerAd
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.DeviceFragmentBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.entity.SimpleDevice
import cn.wandersnail.bleutility.model.NativeAdLoader
import cn.wandersnail.bleutility.ui.common.activity.ScanQrCodeActivity
import cn.wandersnail.bleutility.ui.common.dialog.MenuDialog
import cn.wandersnail.bleutility.ui.standard.BaseBindingFragment
import cn.wandersnail.bleutility.ui.standard.EventObserver
import cn.wandersnail.bleutility.ui.standard.dev.DeviceActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.helper.BasePermissionsRequester
import cn.wandersnail.commons.helper.PermissionsRequester2
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import cn.zfs.bledebugger.R
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DevicesFragment : BaseBindingFragment<DevicesViewModel, DeviceFragmentBinding>() {
    private var menuDialog: MenuDialog? = null
    private var scanQrCodeLauncher: ActivityResultLauncher<Intent>? = null
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent>? = null
    private var scanFilterPopup: ScanFilterPopup? = null
    private var permissionsRequester: PermissionsRequester2? = null
    /**
     * Makes only the first onResume call rescan(true); later resumes call startScan.
     */
    private var firstEnter = true
    /**
     * Placed into rightSlideLayout in onViewCreated; its isPageShowing flag is driven by the
     * drawer listener.
     */
    private val rightSlideFragment = AdvRightSlideFragment()
    private val scanFragment = ScanFragment()
    private val activeConnectionFragment = ActiveConnectionFragment()
    private var adLoading = false //是否正在加载广告
    /**
     * Non-null while a banner is shown; together with adLoading it blocks a second load.
     */
    private var bannerAd: BannerAd? = null
    
    /**
     * Clears and hides the container before releasing the ad, and resets bannerAd to null so a
     * later loadBannerAd may load again.
     */
    private fun destroyBannerAd() {
        binding.bannerAdContainer.removeAllViews()
        binding.bannerAdContainer.visibility = View.GONE
        bannerAd?.destroy()
        bannerAd = null
    }

    private fun handleQuickConnect() {
        // Reads the last connected device stored as JSON in MMKV. If the parse gives null, no
        // Bluetooth adapter exists, or toBleDevice returns null, the method returns without
        // navigating.
        val simpleDevice = JSON.parseObject(MMKV.defaultMMKV().decodeString("last_connected_dev"), SimpleDevice::class.java)
        simpleDevice?.let {
            EasyBLE.getInstance().bluetoothAdapter?.let { adapter ->
                val bleDevice = simpleDevice.toBleDevice(adapter) ?: return
                navigateToDeviceActivity(bleDevice)
            }
        }
    }

    private fun initViewPager() {
        // Page order is scan list at index 0 and active connections at index 1, which matches the
        // title array ss.
        binding.viewPager.adapter = BaseFragmentPagerAdapter(childFragmentManager, arrayListOf(scanFragment, activeConnectionFragment))
        val navigator = CommonNavigator(requireContext())
        // Adjust mode spreads the two titles evenly across the indicator width.
        navigator.isAdjustMode = true
        val ss = arrayOf(getString(R.string.available_devices), getString(R.string.connections))
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return ss.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                // The line colour comes from the theme's colorPrimary attribute, the same colour
                // as a selected title.
                indicator.setColors(Utils.getColorByAttrId(context, com.kwad.sdk.R.attr.colorPrimary))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.selectedColor = Utils.getColorByAttrId(context, com.kwad.sdk.R.attr.colorPrimary)
                view.normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                view.text = ss[index]
                // A title tap switches the page. ViewPagerHelper.bind below keeps the indicator in
                // step when the user swipes.
                view.setOnClickListener {
                    binding.viewPager.currentItem = index 
                }
                return view
            }
        }
        binding.magicIndicator.navigator = navigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    private fun loadBannerAd() {
        // Skips loading when a banner already exists or a load is still pending.
        if (bannerAd == null && !adLoading) {
            activity?.let {
                adLoading = true
                // The fragment activity and container are passed with false and a value of 5000.
                // The completion callback clears adLoading and shows the container only when an ad
                // came back. Dismissal or load failure tears the banner down through
                // destroyBannerAd.
                NativeAdLoader.loadAndShowBannerAd(it, binding.bannerAdContainer, false, 5000, {
                    bannerAd = it.ad
                    adLoading = false
                    if (bannerAd != null) {
                        binding.bannerAdContainer.visibility = View.VISIBLE
                    }
                }, object : AdStateListener {
                    override fun onDismiss() {
                        destroyBannerAd()
                    }

                    override fun onLoadFail() {
                        destroyBannerAd()
                    }

                    override fun onClicked() {

                    }

                    override fun onShow() {

                    }
                })
            }
        }
    }

    private fun navigateToDeviceActivity(device: BleDevice) {
        val intent = Intent(requireContext(), DeviceActivity::class.java)
        // The alias is taken from the stored favourite for this address. It is null when the
        // device is not a favourite, which replaces any alias the device object already had.
        val favorDevice = viewModel.getFavorDevice(device.address)
        device.alias = favorDevice?.alias
        intent.putExtra("device", device)
        Utils.startActivity(requireContext(), intent)
    }

    private fun requestLocationPermission() {
        val deniedTime = MMKV.defaultMMKV().decodeLong("deny_location_permission_time")
        // The denial time comes from the permission callback. MMKV returns 0 when it was never
        // stored, so the dialog shows the first time. While DateUtils.isSame(Calendar.DATE, …) reports now and
        // the stored denial as the same, only a toast is shown and nothing is requested.
        if (!DateUtils.isSame(Calendar.DATE, System.currentTimeMillis(), deniedTime)) {
            DefaultAlertDialog(requireActivity())
                    .setTitle("权限申请")
                    .setMessage(R.string.req_location_permission_msg)
                    .setNegativeButton(R.string.deny, null)
                    .setPositiveButton("立即授权") {
                        // Asks for both coarse and fine location. The result goes to the callback
                        // set in onViewCreated, which starts scanning when nothing was denied and
                        // otherwise stores the denial time read above.
                        permissionsRequester?.checkAndRequest(arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
                    }.setCancelable(false)
                    .show()
        } else {
            // Reached when a denial was recorded on the same day, so the user is not asked again.
            ToastUtils.showShort("APP未获得定位权限，无法完成设备搜索")
        }
    }
    
    private fun showAddToFavorDialog(device: BleDevice) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_favor, null)
        val etAlias = dialogView.findViewById<EditText>(R.id.etAlias)
        val chkAutoConnect = dialogView.findViewById<CheckBox>(R.id.chkAutoConnect)
        val dialog = DefaultAlertDialog(requireActivity())
        dialog.setTitle(R.string.add_device_to_favor)
        dialog.setContentViewPadding(0, 0, 0, 0)
        dialog.setContentView(dialogView)
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.setPositiveButton(R.string.ok) {
            // Saves address, name, the typed alias (possibly an empty string) and the auto-connect
            // choice. The favorDevices observer then refreshes the scan list.
            viewModel.addFavorite(FavorDevice(device.address, device.name, etAlias.text.toString(), chkAutoConnect.isChecked))
        }
        dialog.show()
    }

    private fun showDeleteFavorDeviceDialog(address: String) {
        DefaultAlertDialog(requireActivity()).setMessage(R.string.confirm_delete_favor_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                viewModel.deleteFavor(address)
            }.show()
    }

    private fun showLackLocationServicePrompt() {
        DefaultAlertDialog(requireActivity()).setMessage(R.string.need_location_service)
            .setNegativeButton(R.string.cancel) {
                // Cancelling stops the scan. Going to settings leaves the scan request in place,
                // so it can resume later.
                viewModel.stopScan()
            }.setPositiveButton(R.string.go_open) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }.setCancelable(false)
            .show()
    }

    private fun suggestRebootBluetooth() {
        DefaultAlertDialog(requireActivity()).setMessage(R.string.unable_to_start_scan_prompt)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.restart) {
                // Bluetooth is turned off first. After 1000 ms the system enable request is
                // launched. If the adapter is missing or disable returns false, nothing further
                // happens.
                if (EasyBLE.getInstance().bluetoothAdapter?.disable() == true) {
                    binding.root.postDelayed({
                        enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    }, 1000)
                }
            }.setCancelable(false)
            .show()
    }

    override fun getLayoutId() = R.layout.device_fragment

    override fun getViewModelClass() = DevicesViewModel::class.java

    /**
     * Returns true only when the back press was used to close the open drawer, so the host should
     * not handle it further.
     */
    override fun onBackPress(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            return true
        }
        return false
    }

    /**
     * Unregisters here, while registration happens in onViewCreated behind an isRegistered check.
     * A recreated view therefore does not register the fragment twice.
     */
    override fun onDestroy() {
        bannerAd?.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "cn.wandersnail.bleutility.ACTION_CLOSE_RIGHT_SLIDE" -> {
                binding.drawerLayout.closeDrawer(GravityCompat.END)
            }
            "cn.wandersnail.bleutility.ACTION_SHOW_DEV_TAB_BANNER" -> {
                loadBannerAd()
            }
            "cn.wandersnail.bleutility.ACTION_RESCAN" -> {
                // Rescans with false, unlike the first resume and pull-to-refresh, which pass
                // true.
                viewModel.rescan(false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the fragment leaves the foreground and restarts in onResume.
        viewModel.stopScan()
    }

    override fun onResume() {
        super.onResume()
        if (firstEnter) {
            firstEnter = false
            viewModel.rescan(true)
        } else {
            viewModel.startScan()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        
        val activity = requireActivity()
        // Menu positions matter: 0 is search filtering and 1 is scan-to-connect, matching the when
        // branches in onAccept.
        menuDialog = MenuDialog(activity, listOf(
            MenuDialog.Item(R.drawable.ic_filter, R.string.search_filtering),
            MenuDialog.Item(R.drawable.ic_scan_qr_code, R.string.scan_connect),
        ))
        scanFilterPopup = ScanFilterPopup(activity, viewModel)
        // Wrapped so that item clicks arriving within 600 of each other are rejected rather than
        // handled twice.
        menuDialog!!.setOnItemClickListener(RejectFastItemClickListener(600, object : RejectableItemClickCallback {
            override fun onAccept(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                when (position) {
                    0 -> {
                        scanFilterPopup?.show()
                    }
                    1 -> {
                        // The QR scanner opens only through the network check's callback.
                        Utils.checkNetAndWarnUsingStandard(requireActivity()) {
                            scanQrCodeLauncher?.launch(Intent(requireContext(), ScanQrCodeActivity::class.java))
                        }
                    }
                }
                // The menu closes after any accepted click, including positions that match no
                // branch.
                menuDialog!!.dismiss()
            }
        }))
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Any drawer movement marks the page as showing; only a full close clears the
                // flag.
                rightSlideFragment.isPageShowing = true
            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {
                rightSlideFragment.isPageShowing = false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
        // Locking the drawer closed stops swipe-opening. openDrawer calls from code, as in
        // onAdvertiseDataSelect, still open it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
        val adapter = ScanDeviceListAdapter(requireContext(), viewLifecycleOwner, viewModel)
        // The adapter, refresh listener and observer are attached only after the child fragment's
        // view exists. The shared adapter is created first so both callbacks use the same
        // instance.
        scanFragment.setOnViewCreateCallback {
            scanFragment.setAdapter(adapter)
            scanFragment.setRefreshListener { 
                viewModel.rescan(true)
            }
            viewModel.availableDeviceChangeEvent.observe(viewLifecycleOwner, EventObserver {
                scanFragment.onDataSetChange()
            })
        }
        adapter.setListener(object : ScanDeviceListAdapter.Listener {
            override fun onAdvertiseDataSelect(scanItem: ScanItem) {
                binding.drawerLayout.openDrawer(GravityCompat.END)
                // The selected ScanItem reaches the drawer content through EventBus, posted 100 ms
                // after openDrawer is called.
                binding.drawerLayout.postDelayed({
                    EventBus.getDefault().post(scanItem)
                }, 100)
            }

            override fun onConnectClick(bleDevice: BleDevice) {
                // The device is removed from the scan list before its screen opens.
                adapter.removeDevice(bleDevice)
                navigateToDeviceActivity(bleDevice)
            }

            override fun onPreAddToFavor(device: BleDevice) {
                showAddToFavorDialog(device)
            }

            override fun onPreDeleteFavor(address: String) {
                showDeleteFavorDeviceDialog(address)
            }
        })
        // A change in favourites redraws the scan list and asks the view model to update the
        // favourite state of active devices.
        viewModel.favorDevices.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            adapter.notifyDataSetChanged()
            viewModel.updateActiveDeviceFavorState()
        })
        viewModel.onDeviceDiscoverEvent.observe(viewLifecycleOwner, EventObserver {
            // Each discovered device is handed to the adapter as it arrives.
            adapter.add(it)
        })
        viewModel.requestEnableBluetoothEvent.observe(viewLifecycleOwner, EventObserver {
            enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        })
        viewModel.requestLocationPermissionEvent.observe(viewLifecycleOwner, EventObserver {
            requestLocationPermission()
        })
        viewModel.suggestRebootBluetoothEvent.observe(viewLifecycleOwner, EventObserver {
            suggestRebootBluetooth()
        })
        viewModel.noNetEvent.observe(viewLifecycleOwner, EventObserver {
            Utils.checkNetAndWarnUsingStandard(requireActivity())
        })
        viewModel.lackLocationServiceEvent.observe(viewLifecycleOwner, EventObserver {
            showLackLocationServicePrompt()
        })

        val activeDeviceListAdapter = ActiveDeviceListAdapter(requireContext())
        activeDeviceListAdapter.setListener(object : ActiveDeviceListAdapter.Listener {

            override fun onDestroyClick(bleDevice: BleDevice) {
                // Only releases the connection here. The active list changes when activeDevices
                // emits.
                EasyBLE.getInstance().releaseConnection(bleDevice)
            }

            override fun onItemClick(device: BleDevice) {
                navigateToDeviceActivity(device)
            }
        })
        activeConnectionFragment.setOnViewCreateCallback {
            activeConnectionFragment.setAdapter(activeDeviceListAdapter)
            viewModel.activeDevices.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                activeDeviceListAdapter.refresh(it)
                activeConnectionFragment.onDataSetChange()
            })
        }
        
        initViewPager()
        binding.ivPlus.setOnClickListener {
            menuDialog!!.show()
        }
        binding.ivQuickConnect.setOnClickListener {
            Utils.checkNetAndWarnUsingStandard(requireActivity()) {
                handleQuickConnect()
            }
        }
        // The drawer panel is sized to the full display width.
        val layoutParams = binding.rightSlideLayout.layoutParams
        layoutParams.width = UiUtils.getDisplayScreenWidth()
        binding.rightSlideLayout.layoutParams = layoutParams
        // The commit may occur after state saving without throwing, and any such loss is accepted.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.rightSlideLayout, rightSlideFragment)
        }.commitAllowingStateLoss()

        permissionsRequester = PermissionsRequester2(activity)
        permissionsRequester!!.setCallback(object : BasePermissionsRequester.Callback {
            override fun onRequestResult(deniedPermissions: MutableList<String>) {
                if (deniedPermissions.isEmpty()) {
                    viewModel.startScan()
                } else {
                    // Records the denial time that requestLocationPermission compares with the
                    // current day.
                    MMKV.defaultMMKV().encode("deny_location_permission_time", System.currentTimeMillis())
                }
            }
        })
        // Both launchers are registered during onViewCreated, before the fragment is started, as
        // the Activity Result API requires. Any result other than RESULT_OK marks that the user
        // refused to enable Bluetooth.
        enableBluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback {
            if (it.resultCode != Activity.RESULT_OK) {
                viewModel.refuseEnableBt = true
            }
        })
        scanQrCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val text = it.data!!.getStringExtra("result")
                if (text != null) {
                    // Matches six colon-separated hex pairs anywhere in the text. The text is
                    // uppercased first, so "mac=aa:bb:cc:dd:ee:ff;" yields "AA:BB:CC:DD:EE:FF". If
                    // several addresses appear, the first one wins.
                    val pattern = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}")
                    val matcher = pattern.matcher(text.uppercase(Locale.ENGLISH))
                    if (matcher.find()) {
                        val address = matcher.group()
                        val device = EasyBLE.getInstance().bluetoothAdapter?.getRemoteDevice(address)
                        if (device != null) {
                            navigateToDeviceActivity(BleDevice(device))
                        }
                    } else {
                        // Shown only when text came back but held no address. A cancelled scan or
                        // a null result does nothing.
                        ToastUtils.showShort(R.string.invalid_qr_code)
                    }
                }
            }
        })
    }
}
