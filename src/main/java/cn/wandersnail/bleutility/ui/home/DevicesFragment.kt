/*
 * Runs the BLE home screen: a two-page pager with scan results and active connections, a
 * right-hand drawer for advertisement data, a menu for scan filtering and QR-code connect, and an
 * avatar/login prompt. The view model runs scanning and emits one-shot events, which this fragment
 * turns into dialogs, toasts or activity launches; string actions posted on EventBus come in
 * through onEvent. onViewCreated must run first: it registers the result launchers, the permission
 * callback and the observers, and defers list wiring to the child fragments' onViewCreateCallback.
 * After that, onResume starts or restarts scanning and onPause stops it.
 */
package cn.wandersnail.bleutility.ui.home

import cn.wandersnail.bleutility.ui.standard.home.ScanFragment
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.DeviceFragmentBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ScanItem
import cn.wandersnail.bleutility.entity.SimpleDevice
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseBindingFragment
import cn.wandersnail.bleutility.ui.common.activity.ScanQrCodeActivity
import cn.wandersnail.bleutility.ui.common.dialog.MenuDialog
import cn.wandersnail.bleutility.ui.dev.DeviceActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.entity.EventObserver
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import com.bumptech.glide.Glide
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

/**
 * 描述：已废弃
 *
 */
@Deprecated("废弃")
class DevicesFragment : BaseBindingFragment<DevicesViewModel, DeviceFragmentBinding>() {
    /**
     * Lazy, because requireActivity only works once the fragment is attached; its result callback
     * is set later in onViewCreated.
     */
    private val permissionsRequester by lazy {
        WithExplanationPermissionRequester(requireActivity())
    }
    private var menuDialog: MenuDialog? = null
    private var scanFilterPopup: ScanFilterPopup? = null
    /**
     * Only the first onResume calls rescan(true); later resumes call startScan.
     */
    private var firstEnter = true
    /**
     * Guards against stacking permission dialogs. It is cleared when the user taps deny or when
     * the permission requester reports back.
     */
    private var permissionRequesting = false
    /**
     * These stay null until onViewCreated registers them; every launch goes through ?., so an
     * earlier call does nothing.
     */
    private var enableBluetoothLauncher: ActivityResultLauncher<Intent>? = null
    private var loginLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Its pageShowing flag is driven by the drawer listener set up in onViewCreated.
     */
    private val advRightSlideFragment = AdvRightSlideFragment()
    val scanFragment = ScanFragment()
    val activeConnectionFragment = ActiveConnectionFragment()
    var scanQrCodeLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId() = R.layout.device_fragment

    override fun getViewModelClass(): Class<DevicesViewModel> = DevicesViewModel::class.java

    /**
     * Consumes the back press only to close an open end drawer; otherwise returns false so the
     * caller handles it.
     */
    override fun onBackPress(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
            binding.drawerLayout.closeDrawer(Gravity.END)
            return true
        }
        return false
    }

    override fun onDestroy() {
        // Pairs with the guarded register in onViewCreated; unregistering here rather than when
        // the view is destroyed keeps events flowing while the view is recreated.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 快速连接最近一次的设备
     */
    private fun handleQuickConnect() {
        // Reads the JSON saved under "last_connected_dev". If nothing is stored, Gson's fromJson
        // returns null for a null string, and nothing happens.
        val str =
            MyApplication.instance.getMMKV().decodeString("last_connected_dev")
        val simpleDevice: SimpleDevice? = MyApplication.gson.fromJson(str, SimpleDevice::class.java)
        if (simpleDevice != null && EasyBLE.getInstance().bluetoothAdapter != null) {
            // toBleDevice may still yield null, for example for data it cannot turn into a device;
            // navigation is skipped in that case.
            val dev = simpleDevice.toBleDevice(EasyBLE.getInstance().bluetoothAdapter!!)
            if (dev != null) {
                navigateToDeviceActivity(dev)
            }
        }
    }

    private fun initViewPager() {
        // Page order is fixed: index 0 is scan results and index 1 is connections. The titles
        // array below must keep the same order, because a title's index is also the page it
        // selects.
        binding.viewPager.adapter = BaseFragmentPagerAdapter(
            childFragmentManager, arrayListOf(scanFragment, activeConnectionFragment)
        )
        val commonNavigator = CommonNavigator(requireContext())
        // Adjust mode spreads the two titles across the full indicator width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        val titles = arrayOf(
            getString(R.string.available_devices),
            getString(R.string.connections)
        )
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.selectedColor =
                    Utils.getColorByAttrId(context, R.attr.colorPrimary)
                titleView.normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                titleView.text = titles[index]
                titleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return titleView
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // Keeps the indicator in step with pager scrolling and page changes in both directions.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    /**
     * 是否登录了
     */
    private val isLoggedIn: Boolean
        get() = !Api.instance().isLoginRequired

    /**
     * 跳转到设备界面
     */
    fun navigateToDeviceActivity(device: BleDevice) {
        val intent = Intent(requireContext(), DeviceActivity::class.java)
        val address = device.address
        // The favourite alias is looked up by address at launch time. A device that is not a
        // favourite gets a null alias, which overwrites any alias it already carried.
        val favor = viewModel.getFavorDevice(address)
        device.alias = favor?.alias
        intent.putExtra("device", device)
        Utils.startActivity(requireContext(), intent)
    }

    private fun requestScanConnectPermission() {
        if (permissionRequesting) {
            return
        }
        val permissions: ArrayList<String>
        val descId: Int
        // From API 31 the runtime Bluetooth scan and connect permissions are requested along with
        // location; below that, location alone is requested, and the explanation text changes to
        // match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            descId = R.string.req_location_and_scan_permission_msg
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            descId = R.string.req_location_permission_msg
            permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
        // Set before the dialog is shown. The positive button leaves it set until the requester
        // callback clears it, so repeated taps on tvReqPermission cannot open a second dialog.
        permissionRequesting = true
        permissionsRequester.explanationDialog.setExplanation(getString(descId))
        // Not cancelable, so the dialog can only close through a button, and each button path ends
        // in clearing the flag.
        DefaultAlertDialog(requireActivity()).setTitle("权限申请").setMessage(descId)
            .setNegativeButton(R.string.deny) {
                permissionRequesting = false
            }.setPositiveButton("立即授权") {
                permissionsRequester.checkAndRequest(permissions)
            }.setCancelable(false).show()
    }

    fun showAddToFavorDialog(device: BleDevice) {
        val favorView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_favor, null)
        val etAlias: EditText = favorView.findViewById(R.id.etAlias)
        val chkAutoConnect: CheckBox = favorView.findViewById(R.id.chkAutoConnect)
        val dialog = DefaultAlertDialog(requireActivity())
        dialog.setTitle(R.string.add_device_to_favor)
        dialog.setContentViewPadding(0, 0, 0, 0)
        dialog.setContentView(favorView)
        dialog.setNegativeButton(R.string.cancel, null)
        // Alias and auto-connect are read when OK is tapped, not when the dialog is built. An
        // untouched alias field gives an empty string, not null.
        dialog.setPositiveButton(R.string.ok) {
            viewModel.addFavorite(
                FavorDevice(
                    device.address,
                    device.name,
                    etAlias.text.toString(),
                    chkAutoConnect.isChecked
                )
            )
        }
        dialog.show()
    }

    fun showDeleteFavorDeviceDialog(address: String) {
        DefaultAlertDialog(requireActivity()).setMessage(R.string.confirm_delete_favor_msg)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
                viewModel.deleteFavor(address)
            }.show()
    }

    private fun showLackLocationServicePrompt() {
        DefaultAlertDialog(requireActivity()).setMessage(R.string.need_location_service)
            .setNegativeButton(R.string.cancel) {
                viewModel.stopScan()
            }.setPositiveButton(R.string.go_open) {
                val intent = Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                )
                startActivity(intent)
            }.setCancelable(false).show()
    }

    /**
     * adapter.disable needs the Bluetooth admin permission, which the lint check cannot see here.
     */
    @SuppressLint("MissingPermission")
    private fun suggestRebootBluetooth() {
        // From API 31 only a toast is shown. Below that, a confirmed restart disables the adapter
        // and, only if disable returned true, asks the user to re-enable it through
        // enableBluetoothLauncher 1000 ms later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ToastUtils.showShort("无法开始搜索，建议重启蓝牙！")
        } else {
            DefaultAlertDialog(requireActivity())
                .setMessage(R.string.unable_to_start_scan_prompt)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.restart) {
                    val adapter = EasyBLE.getInstance().bluetoothAdapter
                    if (adapter != null && adapter.disable()) {
                        binding.root.postDelayed({
                            enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        }, 1000)
                    }
                }.setCancelable(false).show()
        }
    }

    fun updateAvatar() {
        // The prompt shows whenever ads can show, except for a logged-in user when paying is
        // unavailable. Example: logged in, canShowAd true, canPay false → false; logged out,
        // canShowAd true → true.
        viewModel.showLoginPrompt.value =
            !isLoggedIn && MyApplication.instance.canShowAd() || isLoggedIn && MyApplication.instance.canShowAd() && AppConfigHelper.canPay()
        // These two literal texts are compared exactly in the tvLoginPrompt click handler, so
        // changing one here requires changing it there too.
        viewModel.loginPromptText.value = if (isLoggedIn) {
            val userInfo = Api.cache().get(LoginVO::class.java)
            val figureUrl = userInfo?.userInfo?.figureUrl
            // The avatar is loaded only for a non-empty figure URL. Otherwise a logged-in user
            // keeps whatever image ivAvatar already shows.
            if (userInfo != null && figureUrl != null && figureUrl.isNotEmpty()) {
                Glide.with(requireContext()).load(userInfo.userInfo!!.figureUrl)
                    .into(binding.ivAvatar)
            }
            "开通VIP去广告"
        } else {
            binding.ivAvatar.setImageResource(R.drawable.default_avatar)
            "登录去广告"
        }
    }

    /**
     * Delivered on the main thread because every branch touches views or LiveData. Strings that
     * match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "cn.wandersnail.bleutility.ACTION_RESCAN" -> {
                // This passes false, while pull-to-refresh and the first resume pass true.
                viewModel.rescan(false)
            }

            "cn.wandersnail.bleutility.ACTION_CLOSE_ADV_SLIDE" -> {
                binding.drawerLayout.closeDrawer(Gravity.END)
            }

            "cn.wandersnail.bleutility.ACTION_ON_LOGIN_REQUIRED", "cn.wandersnail.bleutility.ACTION_ON_USER_INFO_GOT" -> {
                updateAvatar()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here, with the restart in onResume, limits scanning to the time the fragment is
        // in the foreground.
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
        // Runs on every resume so the prompt and avatar reflect a login or logout that happened on
        // another screen.
        updateAvatar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // onViewCreated can run again for the same fragment instance when its view is recreated,
        // so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val activity = requireActivity()
        // Item order must match the positions handled in the click listener below: 0 is filtering
        // and 1 is QR scan.
        val items = listOf(
            MenuDialog.Item(R.drawable.ic_filter, R.string.search_filtering),
            MenuDialog.Item(R.drawable.ic_scan_qr_code, R.string.scan_connect)
        )
        menuDialog = MenuDialog(activity, items)
        scanFilterPopup = ScanFilterPopup(requireActivity(), viewModel)
        menuDialog!!.setOnItemClickListener(RejectFastItemClickListener(600, object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        scanFilterPopup?.show()
                    }

                    1 -> {
                        // The QR scanner is launched only through checkNetAndWarn's callback.
                        Utils.checkNetAndWarn(requireActivity()) {
                            scanQrCodeLauncher?.launch(
                                Intent(
                                    requireContext(),
                                    ScanQrCodeActivity::class.java
                                )
                            )
                        }
                    }
                }
                // The menu is dismissed after either item, including when the network check blocks
                // the QR scan.
                menuDialog!!.dismiss()
            }
        }))

        // Any slide movement marks the advertisement page as showing, and only a full close clears
        // the flag, so a partly open drawer still counts as showing.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                advRightSlideFragment.pageShowing = true
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {
                advRightSlideFragment.pageShowing = false
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // Locking the end drawer closed disables swipe-to-open; the advertisement selection
        // handler below opens it with openDrawer.
        binding.drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END
        )
        val adapter = ScanDeviceListAdapter(requireContext(), viewLifecycleOwner, viewModel)
        // Runs once the scan child fragment has created its view. The adapter is created here once
        // and handed over at that point, along with the refresh listener and the data-change
        // observer.
        scanFragment.onViewCreateCallback = {
            scanFragment.setAdapter(adapter)
            scanFragment.setRefreshListener {
                viewModel.rescan(true)
            }
            viewModel.availableDeviceChangeEvent.observe(viewLifecycleOwner, EventObserver {
                scanFragment.onDataSetChange()
            })
        }
        adapter.listener = object : ScanDeviceListAdapter.Listener {
            override fun onAdvertiseDataSelect(item: ScanItem) {
                // The item is posted 100 ms after openDrawer is called rather than at once.
                binding.drawerLayout.openDrawer(Gravity.END)
                binding.drawerLayout.postDelayed({
                    EventBus.getDefault().post(item)
                }, 100)
            }

            override fun onConnectClick(device: BleDevice) {
                // The device is taken out of the scan list before the device screen opens.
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
        // Any change to favourites redraws the whole scan list, so favourite markers update, and
        // refreshes the favourite state of active devices.
        viewModel.favorDevices.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            viewModel.updateActiveDeviceFavorState()
        }
        viewModel.onDeviceDiscoverEvent.observe(viewLifecycleOwner, EventObserver {
            adapter.add(it)
        })
        viewModel.requestEnableBluetoothEvent.observe(viewLifecycleOwner, EventObserver {
            // From API 31 the user only gets a toast asking them to turn Bluetooth on; older
            // versions launch the system enable request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ToastUtils.showShort("蓝牙未开启，请手动开启蓝牙")
            } else {
                enableBluetoothLauncher?.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        })
        binding.tvReqPermission.setOnClickListener {
            requestScanConnectPermission()
        }
        viewModel.suggestRebootBluetoothEvent.observe(viewLifecycleOwner, EventObserver {
            suggestRebootBluetooth()
        })
        viewModel.noNetEvent.observe(viewLifecycleOwner, EventObserver {
            Utils.checkNetAndWarn(requireActivity())
        })
        viewModel.lackLocationServiceEvent.observe(viewLifecycleOwner, EventObserver {
            showLackLocationServicePrompt()
        })
        // Closing an entry releases its EasyBLE connection; tapping an entry opens the device
        // screen.
        val activeAdapter = ActiveDeviceListAdapter(requireContext())
        activeAdapter.listener = object : ActiveDeviceListAdapter.Listener {
            override fun onDestroyClick(device: BleDevice) {
                EasyBLE.getInstance().releaseConnection(device)
            }

            override fun onItemClick(device: BleDevice) {
                navigateToDeviceActivity(device)
            }
        }
        // Same deferral as for the scan page: the adapter is attached and activeDevices observed
        // only after the connections fragment has a view.
        activeConnectionFragment.onViewCreateCallback = {
            activeConnectionFragment.setAdapter(activeAdapter)
            viewModel.activeDevices.observe(viewLifecycleOwner) {
                activeAdapter.refresh(it)
                activeConnectionFragment.onDataSetChange()
            }
        }
        initViewPager()
        binding.ivPlus.setOnClickListener {
            menuDialog!!.show()
        }
        binding.ivMenu.setOnClickListener {
            Utils.checkNetAndWarn(requireActivity()) {
                handleQuickConnect()
            }
        }
        // The drawer content is as wide as the screen, so an open drawer covers the whole device
        // list.
        val params = binding.rightSlideLayout.layoutParams
        params.width = UiUtils.getDisplayScreenWidth()
        binding.rightSlideLayout.layoutParams = params
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        childFragmentManager.beginTransaction().replace(
            R.id.rightSlideLayout, advRightSlideFragment
        ).commitAllowingStateLoss()
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Runs whatever result the login screen returns. It fetches user info, stores the time of
        // the fetch under "last_get_user_info_millis" and refreshes the avatar, whether the
        // response succeeds or fails; the close-all-ads action is posted only if Utils.isVip() is
        // true.
        loginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                Api.instance().getUserInfo(true,
                    object : RespDataCallback<UserDetailInfo> {
                        override fun onResponse(
                            isSuccess: Boolean,
                            code: Int,
                            message: String,
                            data: UserDetailInfo?
                        ) {
                            MyApplication.instance.getMMKV().encode(
                                "last_get_user_info_millis",
                                System.currentTimeMillis()
                            )
                            if (Utils.isVip()) {
                                EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_ALL_ADS")
                            }
                            updateAvatar()
                        }
                    })
            }
        binding.layoutAvatar.setOnClickListener {
            // This cast requires the host activity to be a HomeActivity.
            if (isLoggedIn) {
                (this@DevicesFragment.activity as HomeActivity).openMineFragment()
            } else {
                Utils.goLogin(requireContext(), loginLauncher)
            }
        }
        binding.tvLoginPrompt.setOnClickListener {
            // Chooses the action by the prompt's current text, which updateAvatar sets; any other
            // value does nothing.
            when (viewModel.loginPromptText.value) {
                "开通VIP去广告" -> {
                    Utils.goOpenVip(requireContext())
                }

                "登录去广告" -> {
                    Utils.goLogin(requireContext(), loginLauncher)
                }
            }
        }
        // Scanning starts only when the list passed to this callback is empty. The request flag is
        // cleared in every case.
        permissionsRequester.setCallback {
            permissionRequesting = false
            if (it.isEmpty()) {
                viewModel.startScan()
            }
        }
        enableBluetoothLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode != Activity.RESULT_OK) {
                    viewModel.refuseEnableBt = true
                }
            }
        scanQrCodeLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    val content = result.data?.getStringExtra("result") ?: return@registerForActivityResult
                    //mac地址全大写，且以冒号连接
                    val pattern = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}")
                    val matcher = pattern.matcher(content.uppercase(Locale.ENGLISH))
                    if (matcher.find()) {
                        val mac = matcher.group()
                        // With no Bluetooth adapter this is null and nothing opens. Otherwise the
                        // matched address is wrapped in a BleDevice and opened like a scanned
                        // device.
                        val device = EasyBLE.getInstance().bluetoothAdapter?.getRemoteDevice(mac)
                        if (device != null) {
                            navigateToDeviceActivity(BleDevice(device))
                        }
                    } else {
                        ToastUtils.showShort(R.string.invalid_qr_code)
                    }
                }
            }
    }
}
