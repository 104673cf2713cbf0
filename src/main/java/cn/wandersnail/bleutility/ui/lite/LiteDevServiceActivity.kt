/*
 * Hosts the screen for one connected BLE device in the lite UI, with two tabs for its services and
 * its realtime logs. onCreate reads the device from the intent and fetches its DevPage by address,
 * then connects, or first asks for the Android 12+ connect permission. Connection events come in
 * through the EventObserver callbacks, which redraw the connect and disconnect menu items. A
 * repeating timer limits notify use once it has run for 60 seconds, and records the address in a
 * list held by the scan screen's view model.
 */
package cn.wandersnail.bleutility.ui.lite

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.LiteDevServiceActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import cn.wandersnail.bleutility.ui.dev.RealtimeLogsFragment
import cn.wandersnail.bleutility.ui.dev.ServicesFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import java.util.Calendar

/**
 * Registered with EasyBLE in onCreate and unregistered in onDestroy, so observer callbacks arrive
 * only while the activity exists.
 */
@Suppress("DEPRECATION")
class LiteDevServiceActivity : BaseSimpleBindingActivity<LiteDevServiceActivityBinding>(), EventObserver {
    /**
     * Read from the intent in onCreate; the activity finishes at once when it or its address is
     * null.
     */
    private var device: BleDevice? = null
    private var servicesFragment: ServicesFragment? = null
    private var realtimeLogsFragment: RealtimeLogsFragment? = null
    /**
     * Stays uninitialized when onCreate finishes early, which is why onPause and onResume check
     * isInitialized before using it.
     */
    private lateinit var page: DevPage
    /**
     * Taken from the store of a live LiteScanDevActivity, so its notifyLimitDeviceMap is shared
     * with that screen; it stays null when that activity is not found, and every use below then
     * does nothing.
     */
    private var scanViewModel: LiteScanDevViewModel? = null
    private val permissionsRequester by lazy { 
        WithExplanationPermissionRequester(this)
    }

    private fun initViewPager() {
        // The fragment order here must match the titles array below: index 0 is services and index
        // 1 is realtime logs.
        binding.e.adapter = BaseFragmentPagerAdapter(
            supportFragmentManager,
            arrayListOf(
                servicesFragment, realtimeLogsFragment
            )
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        val titles = arrayOf(
            getString(R.string.ble_service),
            getString(R.string.realtime_log)
        )
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    lineHeight = UiUtils.dp2pxF(2f)
                    setColors(Utils.getColorByAttrId(context, androidx.appcompat.R.attr.colorPrimary))
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                }
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    selectedColor = Utils.getColorByAttrId(context, androidx.appcompat.R.attr.colorPrimary)
                    normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                    text = titles[i]
                    // A tab title click moves to its page; ViewPagerHelper.bind below keeps the
                    // indicator in step while paging.
                    setOnClickListener { binding.e.currentItem = i }
                }
            }
        }
        binding.e.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                // Saves the tab index on the page object so that onCreate can restore it the next
                // time this device's screen opens.
                page.selectedPageItem= i
            }
        })
        binding.c.navigator = commonNavigator
        ViewPagerHelper.bind(binding.c, binding.e)
    }
    
    /**
     * Checked on every tick; once liteLimitNotifyFunc is true the tick ends early and changes
     * nothing more.
     */
    private val timer = object : AbstractTimer(true) {
        override fun onTick() {
            // A start time of 0, including when the fragment is null, counts as notify never
            // started, so the 60 second branch is skipped.
            val notifyStartTime = servicesFragment?.startNotifyTime ?: 0L
            servicesFragment?.run {
                if (liteLimitNotifyFunc) {
                    // run is inline, so this return leaves onTick itself, not only the lambda.
                    return
                }
            }
            // Example: notify started at 10000 ms and the clock reads 75000 ms; 65000 is above
            // 60000, so the limit is set and the address is added to the shared list.
            if (notifyStartTime > 0 && System.currentTimeMillis() - notifyStartTime > 60000) {// 超过60秒后限制通知功能
                servicesFragment?.liteLimitNotifyFunc = true
                device?.address?.let {
                    scanViewModel?.notifyLimitDeviceMap?.add(it)
                }
            } else {
                // Before the 60 seconds pass, the limit is still set straight away if this address
                // was limited earlier, for example on an earlier visit to this screen.
                scanViewModel?.notifyLimitDeviceMap?.forEach {
                    if (device?.address == it) {
                        servicesFragment?.liteLimitNotifyFunc = true
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.lite_dev_service_activity

    /**
     * Leaving asks for confirmation; only the positive button releases the connection and
     * finishes, and the dialog cannot be dismissed by tapping outside it.
     */
    override fun handleOnBackPressed() {
        DefaultAlertDialog(this).setMessage("确定断开连接并退出吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { 
                EasyBLE.getInstance().releaseConnection(device)
                finish()
            }
            .setCancelable(false)
            .show()
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectTimeout(device: Device, timeoutType: Int) {
        if (device == this.device) {
            // Only timeoutType values 1 and 2 show a toast; any other value, or another device,
            // shows nothing.
            if (timeoutType == 1) {
                ToastUtils.showShort(R.string.connect_fail)
            } else if (timeoutType == 2) {
                ToastUtils.showShort(R.string.cannot_find_ble_service)
            }
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        if (device != this.device) {
            return
        }
        // Makes onCreateOptionsMenu run again, so the connect and disconnect items follow the new
        // state.
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.d)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val activity = AppHolder.getInstance().getActivity(LiteScanDevActivity::class.java.name)
        if (activity != null) {
            scanViewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(LiteScanDevViewModel::class.java)
        }
        // Started before the device check, so it runs even when onCreate finishes early; onDestroy
        // stops it in both cases.
        timer.start(5000, 1000)
        device = intent.getParcelableExtra("device")
        // The address keys the DevPage lookup below, so a missing address ends the screen before
        // anything else is set up.
        if (device?.address == null) {
            finish()
            return
        }
        page = MyApplication.getInstance().getPage(device!!.address)
        page.device = device
        servicesFragment = ServicesFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("device", device)
            arguments = bundle
        }
        realtimeLogsFragment = RealtimeLogsFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("device", device)
            arguments = bundle
        }
        title = device?.name
        binding.d.subtitle = device?.address
        binding.d.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        
        // On Android 12 and later without BLUETOOTH_CONNECT, no connection is started here; it
        // waits for the permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
            val mmkv = MyApplication.getInstance().mmkv
            val time = mmkv.decodeLong("deny_connect_permission_time")
            // A denial stored earlier on the same calendar date only shows a toast, so the user is
            // asked at most once a day.
            if (DateUtils.isSame(Calendar.DATE, System.currentTimeMillis(), time)) {
                ToastUtils.showShort("APP未获得蓝牙连接权限，无法与设备建立连接")
            } else {
                permissionsRequester.getExplanationDialog().setExplanation("蓝牙连接权限是与蓝牙设备建立连接的必需权限")
                DefaultAlertDialog(this).setTitle("权限申请")
                    .setMessage("蓝牙连接权限是与蓝牙设备建立连接的必需权限，应用需要先获取此权限，请授权")
                    .setNegativeButton(R.string.deny) { onDenyPermissionClick(it) }
                    .setPositiveButton("立即授权") { permissionsRequester.checkAndRequest(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT)) }
                    .setCancelable(false)
                    .show()
            }
        } else {
            page.connect()
        }
        initViewPager()
        // Runs after the pager adapter is set, so the saved tab index has a page to select.
        binding.e.currentItem = page.selectedPageItem
        EasyBLE.getInstance().registerObserver(this)
        permissionsRequester.setCallback {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The callback list is treated as denied permissions: if BLUETOOTH_CONNECT is in
                // it, the denial time is stored, and otherwise the connection starts.
                if (it.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                    val mmkv = MyApplication.getInstance().mmkv
                    mmkv.encode("deny_connect_permission_time", System.currentTimeMillis())
                } else {
                    page.connect()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.lite_device, menu)
        // A null or disconnected device shows only the connect item; any other state shows only
        // the disconnect item.
        if (device == null || device!!.isDisconnected) {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = false
            menu?.findItem(R.id.menuConnect)?.isVisible = true
        } else {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = true
            menu?.findItem(R.id.menuConnect)?.isVisible = false
        }
        return true
    }

    override fun onDestroy() {
        timer.stop()
        EasyBLE.getInstance().unregisterObserver(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menuDisconnect) {
            // The !! depends on onCreate having finished the activity when device was null.
            EasyBLE.getInstance().disconnectConnection(device!!)
        } else if (id == R.id.menuConnect) {
            page.connect()
        }
        // The connect and disconnect items fall through to the default handling after they act.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        if (::page.isInitialized) {
            page.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (::page.isInitialized) {
            page.resume()
        }
        super.onResume()
    }

    companion object {
        /**
         * Static so the permission dialog's deny button can call it, and it saves the time that
         * the same-date check in onCreate compares against.
         */
        fun onDenyPermissionClick(v: View) {
            val mmkv = MyApplication.getInstance().mmkv
            mmkv.encode("deny_connect_permission_time", System.currentTimeMillis())
        }
    }
}
