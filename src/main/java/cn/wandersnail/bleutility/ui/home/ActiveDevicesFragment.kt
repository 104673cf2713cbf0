/*
 * Shows the home list of active Bluetooth devices and sends the user on to a device screen, a scan
 * screen or a QR scan, with favorites, login prompts and an optional feed ad around it. Each path
 * to a device, whether a list tap, a QR result or quick connect, goes through a permission check
 * or straight to navigateToDeviceActivity, which needs Bluetooth to be on. Login state is read
 * from the Api cache and pushed into viewModel prompt fields by updateAvatar, which runs on
 * resume, on EventBus messages and after login. MMKV holds one-time prompt flags and the last
 * connected device.
 */
package cn.wandersnail.bleutility.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.databinding.ActiveDevicesFragmentBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.SimpleDevice
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseBindingFragment
import cn.wandersnail.bleutility.ui.common.activity.ScanQrCodeActivity
import cn.wandersnail.bleutility.ui.dev.DeviceActivity
import cn.wandersnail.bleutility.ui.invite.InputInviteCodeActivity
import cn.wandersnail.bleutility.ui.invite.InviteFriendActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.bumptech.glide.Glide
import java.util.Locale
import java.util.regex.Pattern
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActiveDevicesFragment : BaseBindingFragment<ActiveDevicesViewModel, ActiveDevicesFragmentBinding>() {
    /**
     * Lazy so that requireActivity is only called once the fragment is attached, on first use in
     * onViewCreated.
     */
    private val permissionsRequester: WithExplanationPermissionRequester by lazy {
        WithExplanationPermissionRequester(requireActivity())
    }
    /**
     * Device chosen before the permission request; the requester callback reads it to finish the
     * navigation once permissions are granted.
     */
    private var waitConnectDevice: BleDevice? = null
    /**
     * Kept from the ad's onCreate so onDestroyView can destroy it with the view.
     */
    private var feedAd: IAd? = null
    private var loginLauncher: ActivityResultLauncher<Intent>? = null
    private var scanQrCodeLauncher: ActivityResultLauncher<Intent>? = null
    private val mmkv = MyApplication.instance.getMMKV()

    override fun getLayoutId(): Int = R.layout.active_devices_fragment

    override fun getViewModelClass(): Class<ActiveDevicesViewModel> = ActiveDevicesViewModel::class.java

    override fun onDestroyView() {
        feedAd?.destroy()
        // Pairs with the guarded register in onViewCreated, so a recreated view does not register
        // twice.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: String) {
        // Only these two String events refresh the avatar; any other String posted on the bus is
        // ignored here.
        if (msg == "cn.wandersnail.bleutility.ACTION_ON_LOGIN_REQUIRED" || msg == "cn.wandersnail.bleutility.ACTION_ON_USER_INFO_GOT") {
            updateAvatar()
        }
    }

    private fun isLoggedIn() = !Api.instance().isLoginRequired

    private fun updateAvatar() {
        // Prompt shows only when ads can show, and then either to a logged-out user or to a
        // logged-in user for whom payment is allowed; for example a logged-in user with canPay
        // false sees no prompt.
        viewModel.showLoginPrompt.value = !isLoggedIn() && MyApplication.instance.canShowAd() ||
                isLoggedIn() && MyApplication.instance.canShowAd() && AppConfigHelper.canPay()
        if (isLoggedIn()) {
            val loginVO = Api.cache().get(LoginVO::class.java)
            // A missing or empty figure URL leaves whatever image the avatar already shows.
            if (!loginVO?.userInfo?.figureUrl.isNullOrEmpty()) {
                binding.avatar.apply {
                    Glide.with(requireContext()).load(loginVO?.userInfo?.figureUrl).into(this)
                }
            }
            // These two exact strings are matched again in the loginPrompt click handler, so
            // changing one here must be mirrored there.
            viewModel.loginPromptText.value = "开通VIP去广告"
        } else {
            binding.avatar.setImageResource(R.drawable.default_avatar)
            viewModel.loginPromptText.value = "登录去广告"
        }
    }

    override fun onResume() {
        super.onResume()
        updateAvatar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val adapter = ActiveDevicesAdapter(requireContext())
        adapter.listener = object : ActiveDevicesAdapter.Listener {
            override fun onItemClick(device: BleDevice) {
                checkPermissionAndNavigate(device)
            }

            override fun onDestroyClick(device: BleDevice) {
                EasyBLE.getInstance().releaseConnection(device)
            }

            override fun onFavorClick(device: BleDevice) {
                if (viewModel.getFavorDevice(device.address) == null) {
                    showAddToFavorDialog(device)
                } else {
                    showDeleteFavorDeviceDialog(device.address)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.scanQrButton.setOnClickListener {
            // The explanation dialog appears only until its button is pressed once; since it is
            // not cancelable, that button is the only way out and it sets the flag.
            if (mmkv.decodeBool("scan_qr_connect_prompt_shown")) {
                Utils.checkNetAndWarn(requireActivity()) {
                    scanQrCodeLauncher?.launch(Intent(requireContext(), ScanQrCodeActivity::class.java))
                }
            } else {
                DefaultAlertDialog(requireActivity()).setTitle("提示")
                    .setMessage("扫码连接指扫描带有蓝牙设备MAC地址的二维码进行设备连接")
                    .setCancelable(false)
                    .setPositiveButton("知道了") {
                        mmkv.encode("scan_qr_connect_prompt_shown", true)
                        Utils.checkNetAndWarn(requireActivity()) {
                            scanQrCodeLauncher?.launch(Intent(requireContext(), ScanQrCodeActivity::class.java))
                        }
                    }
                    .show()
            }
        }
        binding.scanDeviceButton.setOnClickListener {
            Utils.startActivity(requireContext(), Intent(requireContext(), ScanDeviceActivity::class.java))
        }
        // A change in favorites re-derives the favor state of the active devices; the adapter is
        // then refreshed through the activeDevices observer.
        viewModel.favorDevices.observe(viewLifecycleOwner, Observer {
            viewModel.updateActiveDeviceFavorState()
        })
        viewModel.activeDevices.observe(viewLifecycleOwner, Observer { 
            adapter.setData(it)
        })
        binding.quickConnectButton.setOnClickListener { 
            Utils.checkNetAndWarn(requireActivity()) { 
                handleQuickConnect()
            }
        }
        // Results with any code other than RESULT_OK, or without a "result" extra, are dropped
        // without feedback.
        scanQrCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.getStringExtra("result")?.let { raw -> 
                    val p = Pattern.compile("[0-9A-F]{2}(:[0-9A-F]{2}){5}")
                    // Uppercasing lets lowercase MACs match; find takes the first hit, so
                    // "mac=aa:bb:cc:dd:ee:ff" becomes "MAC=AA:BB:CC:DD:EE:FF" and yields
                    // "AA:BB:CC:DD:EE:FF", since "AC=" breaks the pattern at the equals sign.
                    val m = p.matcher(raw.uppercase(Locale.ENGLISH))
                    if (m.find()) {
                        val mac = m.group()
                        // With no Bluetooth adapter the scan result is silently ignored.
                        EasyBLE.getInstance().bluetoothAdapter?.getRemoteDevice(mac)?.also { device -> 
                            checkPermissionAndNavigate(BleDevice(device))
                        }
                    } else {
                        ToastUtils.showShort(R.string.invalid_qr_code)
                    }
                }
            }
        }
        permissionsRequester.setCallback { 
            // A non-empty list is treated as refused permissions and clears the pending device; an
            // empty list means all were granted.
            if (it.isNotEmpty()) {
                waitConnectDevice = null
                ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
            } else {
                waitConnectDevice?.also { device -> 
                    navigateToDeviceActivity(device)
                }
            }
        }
        binding.loginPrompt.setOnClickListener { 
            // Any prompt text other than the two set by updateAvatar makes the tap do nothing.
            when (viewModel.loginPromptText.value) {
                "登录去广告" -> Utils.goLogin(requireContext(), loginLauncher)
                "开通VIP去广告" -> Utils.goOpenVip(requireContext())
            }
        }
        binding.mineButton.setOnClickListener { 
            if (isLoggedIn()) {
                (activity as HomeActivity).openMineFragment()
            } else {
                Utils.goLogin(requireContext(), loginLauncher)
            }
        }
        // Registered in onViewCreated, before any click can launch it; the listeners above only
        // read the field when clicked.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { 
            if (it.resultCode == Activity.RESULT_OK) {
                if (AppConfigHelper.appConfig?.universal?.inviteCodePromotion == true) {
                    // This flag is only read here; showing InviteFriendActivity does not set it in
                    // this code.
                    val shown = mmkv.decodeBool("invite_friend_page_shown", false)
                    if (Utils.getLoginVO()?.isRegInvited == false) {
                        // A new user without a registration invite is asked for an invite code;
                        // other users get the invite-friend page only if it has not been shown and
                        // payment is allowed.
                        if (it.data!!.getBooleanExtra("is_new_user", false)) {
                            Utils.startActivity(requireContext(), InputInviteCodeActivity::class.java)
                        } else if (!shown && AppConfigHelper.canPay()) {
                            Utils.startActivity(requireContext(), InviteFriendActivity::class.java)
                        }
                    } else if (!shown && AppConfigHelper.canPay()) {
                        Utils.startActivity(requireContext(), InviteFriendActivity::class.java)
                    }
                }
            }
            // Runs whatever the result code, so cancelling the login still refreshes user info and
            // the avatar.
            Api.instance().getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
                override fun onResponse(
                    isSuccess: Boolean,
                    code: Int,
                    msg: String,
                    data: UserDetailInfo?
                ) {
                    // The timestamp is written whether or not the request succeeded.
                    mmkv.encode("last_get_user_info_millis", System.currentTimeMillis())
                    if (Utils.isVip()) {
                        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_ALL_ADS")
                    }
                    updateAvatar()
                }
            })
        }
        // 屏幕高宽比大于16:9时才加载信息流广告
        binding.recyclerView.postDelayed({
            // The ratio is height over width: a 2340×1080 screen gives about 2.17 and loads the
            // ad, while an exact 16:9 screen equals the threshold and does not.
            if (UiUtils.getDisplayScreenHeight().toFloat() / UiUtils.getDisplayScreenWidth() > 1.7777778f) {
                loadFeedAd()
            }
        }, 200)
    }

    /**
     * Android 12 and later also need the scan and connect permissions, with their own explanation
     * text; both branches keep both location permissions.
     */
    private fun checkPermissionAndNavigate(device: BleDevice) {
        val list: ArrayList<String>
        val msgRes: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            msgRes = R.string.req_location_and_scan_permission_msg
        } else {
            list = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            msgRes = R.string.req_location_permission_msg
        }
        if (permissionsRequester.hasPermissions(list)) {
            navigateToDeviceActivity(device)
        } else {
            // The explanation shown by the requester is set to the same text as the dialog before
            // any request is made.
            permissionsRequester.explanationDialog.setExplanation(getString(msgRes))
            DefaultAlertDialog(requireActivity())
                .setTitle("缺少必需权限")
                .setMessage(msgRes)
                .setNegativeButton(R.string.deny) {
                    ToastUtils.showShort("权限申请被拒绝，无法进行蓝牙搜索和连接")
                }.setPositiveButton("前往授权") {
                    // Stored before the request so the requester callback can complete the
                    // navigation; it is cleared only on refusal.
                    waitConnectDevice = device
                    permissionsRequester.checkAndRequest(list)
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun handleQuickConnect() {
        // Any missing step, such as no saved device, no adapter or a device that cannot be
        // rebuilt, ends quick connect without a message.
        MyApplication.gson.fromJson(mmkv.decodeString("last_connected_dev"), SimpleDevice::class.java)?.also { 
            EasyBLE.getInstance().bluetoothAdapter?.also { adapter -> 
                it.toBleDevice(adapter)?.also { dev ->
                    navigateToDeviceActivity(dev)
                }
            }
        }
    }

    private fun navigateToDeviceActivity(device: BleDevice) {
        if (EasyBLE.getInstance().isBluetoothOn) {
            val intent = Intent(requireContext(), DeviceActivity::class.java)
            // The alias is overwritten from the favorites entry, and becomes null for a device
            // that is not a favorite.
            intent.putExtra("device", device.apply { alias = viewModel.getFavorDevice(address)?.alias })
            Utils.startActivity(requireContext(), intent)
        } else {
            ToastUtils.showShort("手机蓝牙未打开")
        }
    }

    /**
     * 展示添加收藏对话框
     */
    private fun showAddToFavorDialog(device: BleDevice) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_favor, null)
        val etAlias = view.findViewById<EditText>(R.id.etAlias)
        val chkAutoConnect = view.findViewById<CheckBox>(R.id.chkAutoConnect)
        val dialog = DefaultAlertDialog(requireActivity())
        dialog.setTitle(R.string.add_device_to_favor)
        dialog.setContentViewPadding(0, 0, 0, 0)
        dialog.setContentView(view)
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.setPositiveButton(R.string.ok) {
            // An empty alias field is stored as an empty string, not null.
            val favorDevice = FavorDevice(device.address, device.name, etAlias.text.toString(), chkAutoConnect.isChecked)
            viewModel.addFavorite(favorDevice)
        }
        dialog.show()
    }

    /**
     * Deletion happens only after the user confirms; cancel does nothing.
     */
    private fun showDeleteFavorDeviceDialog(address: String) {
        val dialog = DefaultAlertDialog(requireActivity())
        dialog.setMessage(R.string.confirm_delete_favor_msg)
        dialog.setNegativeButton(R.string.cancel, null)
        dialog.setPositiveButton(R.string.ok) {
            viewModel.deleteFavor(address)
        }.show()
    }

    private fun loadFeedAd() {
        AdHelper.showFeed(requireActivity(), binding.adContainer, FeedAdOption().apply {
            // The ad width is the screen width less 8 dp, in pixels.
            setWidth(UiUtils.getDisplayScreenWidth() - UiUtils.dp2px(8f))
            setLoadTimeoutMillis(5000)
            setListener(object : SimpleAdListener() {
                override fun onClose(ad: IAd) {
                    // Closing, disliking and load failure all clear and hide the container and
                    // destroy the ad, so no empty space stays in the layout.
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad.destroy()
                }

                override fun onCreate(ad: IAd) {
                    feedAd = ad
                    binding.adContainer.visibility = View.VISIBLE
                }

                override fun onDislike(ad: IAd, reason: String?) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad.destroy()
                }

                override fun onLoadFail(ad: IAd?) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    // On failure the ad object may be null, so it is destroyed only if present.
                    ad?.destroy()
                }
                
                override fun onShow(ad: IAd) {
                    // 广告高度不超过屏幕高度的一半
                    binding.adContainer.postDelayed({
                        // Measured 500 ms after onShow with unspecified specs to get the ad's
                        // natural height.
                        binding.adContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        // Caps the height at half the screen: on a 2000 px tall screen, a 1200 px
                        // ad is limited to 1000 px.
                        if (binding.adContainer.measuredHeight > UiUtils.getDisplayScreenHeight() * 0.5) {
                            binding.adContainer.layoutParams.height = (UiUtils.getDisplayScreenHeight() * 0.5).toInt()
                            // Reassigning the same params object makes the container request a new
                            // layout, so the changed height is applied.
                            binding.adContainer.layoutParams = binding.adContainer.layoutParams
                        }
                    }, 500)
                }
            })
        })
    }
}
