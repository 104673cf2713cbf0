/*
 * Shows the screen for one BLE device. It reads the device from the launching intent and fetches
 * the per-address DevPage that holds connection, log and write state. It connects at once, except
 * on Android 12 and later, where it first needs the connect permission. It then lays out two paged
 * fragments plus a separate write fragment. Menu items drive connect, disconnect, MTU change, DFU,
 * file sending and log export or sharing, and their visibility is rebuilt whenever the EasyBLE
 * observer callbacks report a state or MTU change for this device. Exporting starts an ad load,
 * asks whether to keep timestamps, then writes the logs on the app executor; the flags canBack,
 * waitingShowAd and loadingAd are shared between the ad listeners, showAd and onBackPressed.
 */
package cn.wandersnail.bleutility.ui.dev

import cn.wandersnail.bleutility.ui.standard.dev.DevPage
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelUuid
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.DeviceActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.common.activity.SendFileActivity
import cn.wandersnail.bleutility.ui.common.dialog.LoadingDialog
import cn.wandersnail.bleutility.ui.standard.others.DfuActivity
import cn.wandersnail.bleutility.ui.standard.others.ExitAlertDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.textview.ClearEditText
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption

/**
 * Registered as an EasyBLE observer in onCreate and unregistered in onDestroy; each callback
 * ignores events whose device is not equal to the one this screen was opened for.
 */
class DeviceActivity : BaseSimpleBindingActivity<DeviceActivityBinding>(), EventObserver {
    private var device: BleDevice? = null
    private val loadDialog by lazy { LoadDialog(this) }
    private var exitAlertDialog: ExitAlertDialog? = null
    /**
     * Lateinit because onCreate can finish before assigning it when the intent carries no address;
     * methods that may still run after that early exit check ::page.isInitialized first.
     */
    lateinit var page: DevPage
    private var servicesFragment: ServicesFragment? = null
    private var realtimeLogsFragment: RealtimeLogsFragment? = null
    private var writeFragment: WriteFragment? = null
    private var ad: IAd? = null
    /**
     * Set when a listener's onCreate delivers a loaded ad, and cleared when showAd starts acting
     * on it or loading fails, so showAd handles each loaded ad only once.
     */
    private var waitingShowAd = false
    /**
     * True from the moment a load is requested until the listener reports load failure or render
     * success or failure; loadAd does nothing while it is set.
     */
    private var loadingAd = false
    /**
     * Cleared while showAd is waiting for or showing an ad, so the back key cannot open the exit
     * dialog; restored by the ad callbacks or by the 3-second fallback in showAd.
     */
    private var canBack = true
    private val permissionsRequester by lazy { WithExplanationPermissionRequester(this) }

    override fun getLayoutId(): Int {
        return R.layout.device_activity
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device = intent.getParcelableExtra("device")
        // Without an address there is no DevPage to look up, so the screen closes before any view
        // or BLE setup happens.
        if (device?.address == null) {
            finish()
            return
        }
        // The DevPage is keyed by address, so state kept on it, such as selectedPageItem restored
        // below, belongs to this device.
        page = MyApplication.instance.getPage(device!!.address)
        page.device = device
        setSupportActionBar(binding.toolbar)
        // Falls back to the device name when the alias is null or empty.
        title = if (TextUtils.isEmpty(device!!.alias)) device!!.name else device!!.alias
        binding.toolbar.subtitle = device!!.address
        binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        // From Android 12 (API 31) BLUETOOTH_CONNECT is a runtime permission; older versions
        // connect straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 确保有权限才连接
            if (permissionsRequester.hasPermissions(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                page.connect()
            } else {
                // When DateUtils.isSame reports that the stored denial time falls on the same
                // Calendar.DATE as now, only a toast is shown and no dialog, which limits repeated
                // prompts after a refusal.
                val time = MyApplication.instance.mmkv.decodeLong("deny_connect_permission_time")
                if (DateUtils.isSame(Calendar.DATE, System.currentTimeMillis(), time)) {
                    ToastUtils.showShort("APP未获得蓝牙连接权限，无法与设备建立连接")
                } else {
                    permissionsRequester.explanationDialog.setExplanation("蓝牙连接权限是与蓝牙设备建立连接的必需权限")
                    DefaultAlertDialog(this)
                        .setTitle("权限申请")
                        .setMessage("蓝牙连接权限是与蓝牙设备建立连接的必需权限，应用需要先获取此权限，请授权")
                        .setNegativeButton(R.string.deny) {
                            // The denial time stored here is what the same-day check above reads
                            // the next time the screen opens.
                            MyApplication.instance.mmkv.encode("deny_connect_permission_time", System.currentTimeMillis())
                        }
                        .setPositiveButton("立即授权") {
                            // The result comes back through the callback set near the end of
                            // onCreate, which either records another denial or connects.
                            permissionsRequester.checkAndRequest(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT))
                        }
                        .setCancelable(false).show()
                }
            }
        } else {
            page.connect()
        }
        // The negative button leaves and keeps the connection; the positive button releases it
        // through EasyBLE before finishing.
        exitAlertDialog = ExitAlertDialog(this).apply {
            setNegativeClickListener {
                finish()
            }
            setPositiveClickListener {
                EasyBLE.getInstance().releaseConnection(device)
                finish()
            }
        }
        // All three fragments receive the same device under the key "device".
        servicesFragment = ServicesFragment()
        servicesFragment!!.arguments = Bundle().apply {
            putParcelable("device", device)
        }
        realtimeLogsFragment = RealtimeLogsFragment()
        realtimeLogsFragment!!.arguments = Bundle().apply {
            putParcelable("device", device)
        }
        writeFragment = WriteFragment()
        writeFragment!!.arguments = Bundle().apply {
            putParcelable("device", device)
        }
        initViewPager()
        // Restores the tab last shown for this device; the page-change listener in initViewPager
        // writes the position back on every change.
        binding.viewPager.currentItem = page.selectedPageItem
        EasyBLE.getInstance().registerObserver(this)
        // The callback treats its list as the permissions still not granted: if it contains
        // BLUETOOTH_CONNECT, a fresh denial time is recorded; otherwise the connection starts.
        // Below Android 12 it does nothing.
        permissionsRequester.setCallback { list ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (list.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
                    MyApplication.instance.mmkv.encode("deny_connect_permission_time", System.currentTimeMillis())
                } else {
                    page.connect()
                }
            }
        }
    }

    private fun initViewPager() {
        // Only the services and log fragments are paged; the write fragment is put into
        // layoutWrite by the transaction at the end of this method, outside the pager.
        val adapter = BaseFragmentPagerAdapter(supportFragmentManager, arrayListOf(servicesFragment!!, realtimeLogsFragment!!))
        binding.viewPager.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // The titles must match the adapter's fragment list in order and count, because a title's
        // index is used directly as the pager position when it is clicked.
        val indicators = arrayOf(getString(R.string.ble_service), getString(R.string.realtime_log))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return indicators.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                indicator.mode = 1
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.setSelectedColor(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                titleView.normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                titleView.text = indicators[index]
                titleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return titleView
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                page.selectedPageItem = position
            }
        })
        binding.magicIndicator.navigator = commonNavigator
        // Keeps the indicator's line and title colours in step with page scrolls as well as title
        // clicks.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.layoutWrite, writeFragment!!)
        transaction.commit()
    }

    /**
     * Rebuilt through invalidateOptionsMenu on connection-state and MTU events. The MTU title
     * shows the current connection's MTU, for example request_mtu_pattern filled with 247, and the
     * item is visible only while connected. DFU also needs the device to be in DFU mode, and Send
     * File needs both a write service and a write characteristic to be set.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.device, menu)
        val item = menu?.findItem(R.id.menuReqMtu)
        if (::page.isInitialized) {
            if (page.connection == null) {
                item?.title = getString(R.string.request_mtu)
            } else {
                item?.title = getString(R.string.request_mtu_pattern, page.connection!!.mtu)
            }
        }
        if (device?.isConnected == true) {
            item?.isVisible = true
            menu?.findItem(R.id.menuDfu)?.isVisible = device!!.isDfuMode
            val visible = ::page.isInitialized && page.writeCell.service != null && page.writeCell.characteristic != null
            menu?.findItem(R.id.menuSendFile)?.isVisible = visible
        } else {
            item?.isVisible = false
            menu?.findItem(R.id.menuDfu)?.isVisible = false
            menu?.findItem(R.id.menuSendFile)?.isVisible = false
        }
        // When device is null, null == false evaluates to false, so this branch falls to showing
        // Connect; any state where isDisconnected is false shows Disconnect instead.
        if (device?.isDisconnected == false) {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = true
            menu?.findItem(R.id.menuConnect)?.isVisible = false
        } else {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = false
            menu?.findItem(R.id.menuConnect)?.isVisible = true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuConnect -> {
                page.connect()
            }
            R.id.menuDisconnect -> {
                EasyBLE.getInstance().disconnectConnection(device!!)
            }
            R.id.menuReqMtu -> {
                val editText = ClearEditText(this)
                editText.hint = "23~517"
                editText.setHintTextColor(ContextCompat.getColor(this, R.color.hintTextColor))
                editText.setTextColor(ContextCompat.getColor(this, R.color.textColor))
                // Only digits and at most three characters are accepted, so toInt below always
                // parses a value from 0 to 999; an empty field sends no request.
                editText.keyListener = DigitsKeyListener.getInstance("0123456789")
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
                DefaultAlertDialog(this)
                    .setTitle(R.string.request_mtu)
                    .setContentView(editText, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    .setPositiveButton(R.string.ok) {
                        val mtu = editText.text!!.toString()
                        if (mtu.isNotEmpty()) {
                            page.changeMtu(mtu.toInt())
                        }
                    }
                    .show()
            }
            R.id.menuDfu -> {
                // The DFU screen is launched from the block handed to Utils.checkNetAndWarn, with
                // the same device extra.
                Utils.checkNetAndWarn(this) {
                    val intent = Intent(this, DfuActivity::class.java).apply {
                        putExtra("device", device)
                    }
                    Utils.startActivity(this, intent)
                }
            }
            R.id.menuExport -> {
                exportLogOrShare(false)
            }
            R.id.menuShare -> {
                exportLogOrShare(true)
            }
            R.id.menuSendFile -> {
                Utils.checkNetAndWarn(this) {
                    val intent = Intent(this, SendFileActivity::class.java).apply {
                        putExtra("device", device)
                        // The Send File item is only visible when both the write service and the
                        // write characteristic are non-null, so these ParcelUuid wrappers get the
                        // chosen UUIDs.
                        putExtra("writeService", ParcelUuid(page.writeCell.service))
                        putExtra("writeCharacteristic", ParcelUuid(page.writeCell.characteristic))
                        putExtra("wirteType", page.writeCell.writeType)
                    }
                    Utils.startActivity(this, intent)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * loadAd starts before the dialogs so the ad can load while the user answers. Sharing never
     * shows the ad; exporting shows it just before writing, and if it is not ready yet, showAd
     * waits up to 3 seconds in the background.
     */
    private fun exportLogOrShare(share: Boolean) {
        if (hasLog()) {
            loadAd()
            Utils.checkNetAndWarn(this) {
                alertTimeStamp {
                    if (share) {
                        shareLog(it)
                    } else {
                        showAd()
                        exportLog(it)
                    }
                }
            }
        }
    }

    /**
     * Returns true when the page is not initialized, so only a known empty log list blocks export
     * and sharing, with a toast.
     */
    private fun hasLog(): Boolean {
        if (::page.isInitialized && page.logCell.logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    /**
     * Loads, without showing, one ad of a randomly chosen kind: full-screen video or interstitial.
     * Each kind has its own last-shown time in MMKV and is loaded only when more than 10 minutes
     * (600000 ms) have passed since then. If video was picked but last shown 4 minutes ago,
     * control falls through to the interstitial check instead of returning.
     */
    private fun loadAd() {
        if (!MyApplication.instance.canShowAd()) {
            return
        }
        // Keeps an ad that is already ready, and avoids starting a second load while one is
        // running.
        if (ad?.isReady == true || loadingAd) {
            return
        }
        // An earlier ad that is not ready is destroyed before a new load replaces it.
        ad?.destroy()
        ad = null
        val useFullVideo = Random().nextBoolean()
        val mmkv = MyApplication.instance.mmkv
        // 距离上次展示时间不能低于10分钟
        val loadMinTime = (1000L * 60 * 10)
        if (useFullVideo) {
            val lastShowTime = mmkv.decodeLong("full_video_ad_showing_millis")
            if (System.currentTimeMillis() - lastShowTime > loadMinTime) {
                val option = FullVideoAdOption()
                option.loadingMask = LoadingDialog(this)
                // isLoadOnly keeps the helper from showing the ad immediately; showAd shows it
                // later through the IAd delivered in onCreate.
                option.isLoadOnly = true
                option.listener = object : SimpleAdListener() {

                    override fun onCreate(iAd: IAd) {
                        ad = iAd
                        waitingShowAd = true
                    }

                    override fun onShow(iAd: IAd) {
                        canBack = true
                        loadDialog.dismiss()
                        // The show time saved here is what the 10-minute gap check reads on later
                        // loads of this kind.
                        mmkv.encode("full_video_ad_showing_millis", System.currentTimeMillis())
                    }

                    override fun onClose(iAd: IAd) {
                        iAd.destroy()
                        loadDialog.dismiss()
                        canBack = true
                        ad = null
                    }

                    // Resets all flags, so the next export or share can try loading again.
                    override fun onLoadFail(iAd: IAd?) {
                        iAd?.destroy()

                        canBack = true
                        ad = null
                        waitingShowAd = false
                        loadingAd = false
                    }

                    override fun onRenderFail(iAd: IAd) {
                        loadDialog.dismiss()
                        loadingAd = false
                    }

                    override fun onRenderSuccess(iAd: IAd) {
                        loadingAd = false
                    }
                }
                loadingAd = true
                AdHelper.showFullVideo(this@DeviceActivity, option)
                return
            }
        }
        val lastShowTime = mmkv.decodeLong("inst_ad_showing_millis")
        if (System.currentTimeMillis() - lastShowTime > loadMinTime) {
            val option = InterstitialAdOption()
            option.isLoadOnly = true
            option.listener = object : SimpleAdListener() {
                override fun onShow(ad: IAd) {
                    canBack = true
                    loadDialog.dismiss()
                    mmkv.encode("inst_ad_showing_millis", System.currentTimeMillis())
                }

                override fun onClose(iAd: IAd) {
                    iAd.destroy()
                    loadDialog.dismiss()
                    canBack = true
                    ad = null
                }

                override fun onCreate(iAd: IAd) {
                    ad = iAd
                    waitingShowAd = true
                }

                override fun onLoadFail(ad: IAd?) {
                    canBack = true
                    this@DeviceActivity.ad = null
                    waitingShowAd = false
                    loadingAd = false
                }

                override fun onRenderFail(ad: IAd) {
                    loadDialog.dismiss()
                    loadingAd = false
                }

                override fun onRenderSuccess(iAd: IAd) {
                    loadingAd = false
                }
            }
            loadingAd = true
            AdHelper.showInterstitial(this@DeviceActivity, option)
        }
    }

    /**
     * Shows the waiting ad, if any. It is also called from onResume, so an ad that finished
     * loading while the activity was in the background still appears on return. Back stays blocked
     * and the loading dialog stays up while the ad is awaited.
     */
    private fun showAd() {
        if (!waitingShowAd || ad == null) {
            return
        }
        waitingShowAd = false
        canBack = false
        loadDialog.show()
        if (ad!!.isReady) {
            ad!!.show()
        } else {
            // 切换到后台子线程等待广告加载完成
            MyApplication.instance.executor.execute {
                val time = System.currentTimeMillis()
                while (System.currentTimeMillis() - time < 3000) {
                    if (ad?.isReady == true) {
                        break
                    }
                    Thread.sleep(50L)
                }
                runOnUiThread {
                    if (ad?.isReady == true) {
                        ad?.show()
                    }
                }
            }
        }
        // 兜底
        binding.toolbar.postDelayed({
            // Runs 3 seconds after showAd whatever happens, so a slow, failed or skipped show
            // cannot leave back disabled or the loading dialog visible.
            canBack = true
            loadDialog.dismiss()
        }, 3000)
    }

    /**
     * Made non-cancelable, so the dialog ends only through one of its two buttons: true keeps
     * timestamps and false drops them.
     */
    private fun alertTimeStamp(callback: (Boolean) -> Unit) {
        DefaultAlertDialog(this)
            .setMessage("日志是否保留时间戳？")
            .setNegativeButton("去掉") {
                callback(false)
            }
            .setPositiveButton("保留") {
                callback(true)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Writes the log to a timestamped text file in cacheDir on the executor, then shares it from
     * the UI thread. An existing file with the same name is deleted first, and the partial file is
     * deleted on any write error, so file.exists() afterwards is the success test.
     */
    private fun shareLog(hasTimestamp: Boolean) {
        loadDialog.show()
        MyApplication.instance.executor.execute {
            val timeStr = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
            val fileName = "${AppInfoUtil.getAppName()}_realtime_log_$timeStr.txt"
            val file = File(cacheDir, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                val fos = BufferedOutputStream(FileOutputStream(file))
                try {
                    page.logCell.logs.forEach { entity ->
                        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(entity.time) + ">"
                        val prefix = when (entity.send) {
                            true -> "${getString(R.string.send)} "
                            false -> "${getString(R.string.receive)} "
                            else -> ""
                        }
                        val string = if (hasTimestamp) {
                            "$time $prefix${entity.content}\n"
                        } else {
                            "${entity.content}\n"
                        }
                        fos.write(string.toByteArray())
                    }
                } finally {
                    fos.close()
                }
            } catch (_: Exception) {
                file.delete()
            }
            runOnUiThread {
                loadDialog.dismiss()
                if (file.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    /**
     * The output stream is opened on the calling thread, so a failure to open is caught by the
     * outer catch and reported as a missing write permission. The writing itself runs on the
     * executor, outside that catch.
     */
    private fun exportLog(hasTimestamp: Boolean) {
        val timeStr = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
        val fileName = "realtime_log_$timeStr.txt"
        try {
            val outputStream = Utils.openOutputStream(this, "日志", fileName)
            // Set only after the buffer closes without an exception; any failure leaves it false
            // and shows the export_fail toast.
            var result = false
            MyApplication.instance.executor.execute {
                try {
                    val buffer = BufferedOutputStream(outputStream)
                    try {
                        page.logCell.logs.forEach { entity ->
                            val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(entity.time) + ">"
                            val prefix = when (entity.send) {
                                true -> "${getString(R.string.send)} "
                                false -> "${getString(R.string.receive)} "
                                else -> ""
                            }
                            val string = if (hasTimestamp) {
                                "$time $prefix${entity.content}\n"
                            } else {
                                "${entity.content}\n"
                            }
                            buffer.write(string.toByteArray())
                        }
                    } finally {
                        buffer.close()
                    }
                    result = true
                } catch (_: Exception) {
                }
                runOnUiThread {
                    // Dismisses the loading dialog that showAd may have opened just before this
                    // export started.
                    loadDialog.dismiss()
                    if (result) {
                        DefaultAlertDialog(this)
                            .setTitle("导出成功")
                            .setMessage("文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/$fileName")
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        ToastUtils.showShort(R.string.export_fail)
                    }
                }
            }
        } catch (e: Exception) {
            loadDialog.dismiss()
            ToastUtils.showShort("${getString(R.string.export_fail)}: ${getString(R.string.no_write_permission)}")
        }
    }

    /**
     * super is not called, so back never closes the screen directly; it only opens the exit
     * dialog, and does nothing while canBack is false.
     */
    override fun onBackPressed() {
        if (canBack) {
            exitAlertDialog?.show()
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectTimeout(device: Device, timeoutType: Int) {
        if (device != this.device) {
            return
        }
        // Only timeout types 1 and 2 produce a toast; any other value is ignored.
        when (timeoutType) {
            1 -> ToastUtils.showShort(R.string.connect_fail)
            2 -> ToastUtils.showShort(R.string.cannot_find_ble_service)
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        if (device != this.device) {
            return
        }
        // Connect, Disconnect, MTU, DFU and Send File visibility all depend on connection state,
        // so the menu is rebuilt.
        invalidateOptionsMenu()
    }

    @RunOn(ThreadMode.MAIN)
    override fun onMtuChanged(request: Request, mtu: Int) {
        if (request.device != this.device) {
            return
        }
        // Rebuilds the menu so the MTU item's title shows the new value.
        invalidateOptionsMenu()
    }

    override fun onPause() {
        // Both page.pause here and page.resume below are skipped when onCreate exited early
        // without a page.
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
        showAd()
    }

    override fun onDestroy() {
        // Unregistering stops observer callbacks from reaching this finished activity; the BLE
        // connection itself is only released if the exit dialog's positive button was used.
        EasyBLE.getInstance().unregisterObserver(this)
        if (ad != null) {
            ad!!.destroy()
        }
        super.onDestroy()
    }

}
