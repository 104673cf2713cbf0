/*
 * Shows one BLE device's screen. It reads a BleDevice from the launching intent, fetches the
 * DevPage for its address from MyApplication, and hands that page to the services, realtime log
 * and write fragments, so all three share its connection, logs and write settings. The connection
 * is started in onCreate. EasyBLE observer callbacks run on the main thread, filter by device, and
 * rebuild the options menu when the connection state or MTU changes. Menu actions share or export
 * the page's log on an io thread, request an MTU, disconnect, or open the DFU and send-file
 * screens, while three flags gate an interstitial ad and block the back key while it loads.
 */
package cn.wandersnail.bleutility.ui.standard.dev

import android.content.Context
import android.content.Intent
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
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.InstlAd
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.DeviceActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.model.NativeAdLoader
import cn.wandersnail.bleutility.ui.common.activity.SendFileActivity
import cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.standard.others.DfuActivity
import cn.wandersnail.bleutility.ui.standard.others.ExitAlertDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.textview.ClearEditText
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import cn.zfs.bledebugger.R
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * Registered as an EasyBLE observer at the end of onCreate and unregistered first thing in
 * onDestroy; each callback ignores events for devices other than this one.
 */
class DeviceActivity : BaseSimpleBindingActivity<DeviceActivityBinding>(), EventObserver {
    /**
     * The three fragments are created only after the page is known; they stay null if onCreate
     * finishes early.
     */
    private var servicesFragment: ServicesFragment? = null
    private var realtimeLogsFragment: RealtimeLogsFragment? = null
    private var writeFragment: WriteFragment? = null
    private var device: BleDevice? = null
    /**
     * Left uninitialized when the intent carries no device address, so hasLog,
     * onCreateOptionsMenu, onPause and onResume check isInitialized before using it.
     */
    lateinit var page: DevPage
    /**
     * Built on first access, so the dialog object is only created when it is first used.
     */
    private val loadDialog: LoadDialog by lazy {
        LoadDialog(this)
    }
    private var exitAlertDialog: ExitAlertDialog? = null
    /**
     * Set by the share and export menu actions, and cleared by showInstlAd once a load actually
     * starts.
     */
    private var waitingAdShow = false
    // 是否可以离开当前界面将要显示插屏广告
    private var canBack = true
    /**
     * Prevents a second load from starting while one is still in flight.
     */
    private var loadingInstlAd = false
    /**
     * Holds the loaded ad so it can be destroyed on dismiss or in onDestroy.
     */
    private var instlAd: InstlAd? = null
    override val layoutId = R.layout.device_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        device = intent.getParcelableExtra("device")
        // A missing extra and a device without an address both end here, before page is assigned.
        if (device?.address == null) {
            finish()
            return
        }
        // The page is fetched from the application by address rather than created here, and the
        // intent's device is stored on it for the fragments.
        page = MyApplication.instance.getPage(device!!.address)
        page.device = device
        servicesFragment = ServicesFragment(page)
        realtimeLogsFragment = RealtimeLogsFragment(page)
        writeFragment = WriteFragment(page)

        setSupportActionBar(binding.toolbar)
        // Uses the alias when it is set and not empty, otherwise the device name.
        var label = if (TextUtils.isEmpty(device!!.alias)) {
            device!!.name
        } else {
            device!!.alias
        }
        title = label
        binding.toolbar.subtitle = device!!.address
        binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        
        // Starts connecting before the pager is built, so the fragments receive a page that is
        // already connecting.
        page.connect()

        exitAlertDialog = ExitAlertDialog(this)
        // Leaving through the negative button keeps the BLE connection, and leaving through the
        // positive button releases it first.
        exitAlertDialog?.setNegativeClickListener {
            finish()
        }
        exitAlertDialog?.setPositiveClickListener {
            EasyBLE.getInstance().releaseConnection(device)
            finish()
        }
        initViewPager()
        // Restores the tab saved in page.selectedPageItem, which the page change listener below
        // keeps current.
        binding.viewPager.currentItem = page.selectedPageItem
        EasyBLE.getInstance().registerObserver(this)
    }

    private fun initViewPager() {
        // The pager holds only the services and log fragments, in this order; the write fragment
        // sits in its own container below.
        binding.viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, arrayListOf(servicesFragment, realtimeLogsFragment))
        val navigator = CommonNavigator(this)
        navigator.adjustMode = true
        // Title order must match the adapter's fragment order, because a title's index is used as
        // the pager item.
        val ss = arrayOf(getString(R.string.ble_service), getString(R.string.realtime_log))
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return ss.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.setSelectedColor(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                view.setNormalColor(ContextCompat.getColor(context, R.color.subTextColor))
                view.text = ss[index]
                view.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return view
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Saving the position on the page lets a later instance of this screen open on the
                // same tab.
                page.selectedPageItem = position
            }
        })
        binding.magicIndicator.navigator = navigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // Places the write fragment in layoutWrite so it stays visible whichever tab is selected.
        supportFragmentManager.beginTransaction().run {
            replace(R.id.layoutWrite, writeFragment!!)
            commit()
        }
    }

    /**
     * Returns true when page is not initialized; only a page with an empty log list shows the
     * toast and blocks sharing or exporting.
     */
    private fun hasLog(): Boolean {
        if (this::page.isInitialized && page.logCell.logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    /**
     * 分享日志
     * @param keepTimeStamp 保留时间戳
     */
    private fun shareLog(keepTimeStamp: Boolean) {
        // The dialog is shown on the main thread, and the file is written on an io thread; it is
        // dismissed back on the UI thread after the write.
        loadDialog.show()
        Schedulers.io().scheduleDirect {
            // The name has second precision, so a repeat within the same second reuses the name
            // and the old file is deleted first.
            val s = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
            val fileName = "${AppInfoUtil.getAppName()}_realtime_log_${s}.txt"
            val file = File(cacheDir, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                val out = BufferedOutputStream(file.outputStream())
                try {
                    page.logCell.logs.forEach {
                        var content = "> "
                        // With timestamps each line reads time, "> ", an optional direction word,
                        // then the content; e.g. a sent entry at 10:15:30.250 with content "01 02"
                        // becomes "10:15:30.250> " plus the send string, a space and "01 02".
                        content = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time) + content
                        // When send is null, no direction label is written.
                        content += (if (it.send == true) "${getString(R.string.send)} " else if (it.send == false) "${getString(R.string.receive)} " else "")
                        content += it.content
                        // Without timestamps only the raw content is written, one entry per line.
                        out.write((if (keepTimeStamp) "$content\n" else "${it.content}\n").toByteArray())
                    }
                } finally {
                    out.close()
                }
            } catch (e: Exception) {
                // Deleting on any failure makes the file's existence the success signal checked on
                // the UI thread below.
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
     * The output stream is opened on the calling thread, so an exception there goes to the outer
     * catch and reports a missing write permission; only the writing happens on the io thread.
     */
    private fun exportLog(keepTimeStamp: Boolean) {
        val s = "realtime_log_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
        val name = "$s.txt"
        try {
            val fileOutputStream = Utils.openOutputStream(this, "日志", name)
            // Written on the io thread and read inside the runOnUiThread block, which is posted
            // after the write has finished.
            var success = false
            Schedulers.io().scheduleDirect {
                try {
                    val writer = BufferedOutputStream(fileOutputStream)
                    page.logCell.logs.forEach {
                        var content = "> "
                        content = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time) + content
                        content += (if (it.send == true) "${getString(R.string.send)} " else if (it.send == false) "${getString(R.string.receive)} " else "")
                        content += it.content
                        writer.write((if (keepTimeStamp) "$content\n" else "${it.content}\n").toByteArray())
                    }
                    writer.close()
                    success = true
                } catch (ignore: Exception) {
                    // Closes the stream quietly after a failure; runCatching also swallows any
                    // error from close itself.
                    runCatching { fileOutputStream?.close() }
                }
                runOnUiThread {
                    loadDialog.dismiss()
                    if (success) {
                        DefaultAlertDialog(this)
                            .setTitle("导出成功")
                            .setMessage("文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/$name")
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        ToastUtils.showShort(R.string.export_fail)
                    }
                }
            }
        } catch (e: Exception) {
            loadDialog.dismiss()
            ToastUtils.showShort(getString(R.string.export_fail) + ": " + getString(R.string.no_write_permission))
        }
    }

    private fun alertTimeStamp(callback: (keep: Boolean) -> Unit) {
        // Not cancelable, so the dialog is closed only by one of its two buttons, each of which
        // invokes the callback.
        DefaultAlertDialog(this)
            .setMessage("日志是否保留时间戳？")
            .setNegativeButton("去掉") { callback.invoke(false) }
            .setPositiveButton("保留") { callback.invoke(true) }
            .setCancelable(false)
            .show()
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectTimeout(dev: Device, type: Int) {
        if (dev != device) {
            return
        }
        // Type 1 shows a connect failure toast, type 2 shows a service-not-found toast, and any
        // other type is ignored.
        when (type) {
            1 -> ToastUtils.showShort(R.string.connect_fail)
            2 -> {
                ToastUtils.showShort(R.string.cannot_find_ble_service)
            }
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu call, so titles and visibility always reflect
     * the latest connection state and MTU.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.device, menu)
        val reqMtuMenu = menu?.findItem(R.id.menuReqMtu)
        if (this::page.isInitialized) {
            if (page.connection == null) {
                reqMtuMenu?.title = getString(R.string.request_mtu)
            } else {
                // Once a connection exists, the title includes its current MTU through the string
                // pattern.
                reqMtuMenu?.title = getString(R.string.request_mtu_pattern, page.connection!!.mtu)
            }
        }
        // MTU, DFU and send-file items are offered only while connected; DFU also requires the
        // device to be in DFU mode.
        if (device?.isConnected == true) {
            reqMtuMenu?.isVisible = true
            menu?.findItem(R.id.menuDfu)?.isVisible = device!!.isDfuMode
            //发送文件菜单根据是否有可写的特征决定是否显示
            val hasWritableCharacteristic = this::page.isInitialized && page.writeCell.service != null && page.writeCell.characteristic != null
            menu?.findItem(R.id.menuSendFile)?.isVisible = hasWritableCharacteristic
        } else {
            reqMtuMenu?.isVisible = false
            menu?.findItem(R.id.menuDfu)?.isVisible = false
            menu?.findItem(R.id.menuSendFile)?.isVisible = false
        }
        // Connect and disconnect are always shown as opposites; disconnect shows whenever the
        // device is not reported as disconnected.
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
            R.id.menuShare -> {
                if (hasLog()) {
                    Utils.checkNetAndWarnUsingStandard(this) {
                        alertTimeStamp {
                            // Share does not call showInstlAd itself; the pending flag is picked
                            // up by the next onResume, e.g. when returning from the share sheet.
                            waitingAdShow = true
                            shareLog(it)
                        }
                    }
                }
            }

            R.id.menuExport -> {
                if (hasLog()) {
                    Utils.checkNetAndWarnUsingStandard(this) {
                        alertTimeStamp {
                            waitingAdShow = true
                            // Export shows the ad right away, before the export begins.
                            showInstlAd()
                            exportLog(it)
                        }
                    }
                }
            }
            
            R.id.menuConnect -> page.connect()
            R.id.menuDisconnect -> {
                EasyBLE.getInstance().disconnectConnection(device!!)
            }
            
            R.id.menuReqMtu -> {
                val clearEditText = ClearEditText(this)
                clearEditText.hint = "23~517"
                clearEditText.setHintTextColor(ContextCompat.getColor(this, R.color.hintTextColor))
                clearEditText.setTextColor(ContextCompat.getColor(this, R.color.textColor))
                // Only digits are accepted, and at most three of them, so the largest value that
                // can be entered is 999; the hint shows the expected range.
                clearEditText.keyListener = DigitsKeyListener.getInstance("0123456789")
                clearEditText.filters = arrayOf(InputFilter.LengthFilter(3))
                DefaultAlertDialog(this)
                    .setTitle(R.string.request_mtu)
                    .setContentView(clearEditText, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    .setPositiveButton(R.string.ok) {
                        val text = clearEditText.text!!.toString()
                        // Empty input is ignored and no request is made.
                        if (text.isNotEmpty()) {
                            page.changeMtu(text.toInt())
                        }
                    }
                    .show()
            }
            
            R.id.menuDfu -> {
                Utils.checkNetAndWarnUsingStandard(this) {
                    val intent = Intent(this, DfuActivity::class.java)
                    intent.putExtra("device", device)
                    Utils.startActivity(this, intent)
                }
            }
            
            R.id.menuSendFile -> {
                Utils.checkNetAndWarnUsingStandard(this) {
                    val intent = Intent(this, SendFileActivity::class.java)
                    intent.putExtra("device", device)
                    // The UUIDs are wrapped in ParcelUuid to travel in the intent, and the extra
                    // keys must match the ones SendFileActivity reads.
                    intent.putExtra("writeService", ParcelUuid(page.writeCell.service))
                    intent.putExtra("writeCharacteristic", ParcelUuid(page.writeCell.characteristic))
                    intent.putExtra("wirteType", page.writeCell.writeType)
                    Utils.startActivity(this, intent)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onMtuChanged(request: Request, mtu: Int) {
        if (request.device != device) {
            return
        }
        // Rebuilds the menu so the MTU item's title shows the new value.
        invalidateOptionsMenu()
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(dev: Device) {
        if (dev != device) {
            return
        }
        // Rebuilds the menu so the connect, disconnect and connected-only items match the new
        // state.
        invalidateOptionsMenu()
    }

    override fun onDestroy() {
        // Unregistering first stops observer callbacks from reaching an activity that is being
        // destroyed.
        EasyBLE.getInstance().unregisterObserver(this)
        instlAd?.destroy()
        // Other EventBus subscribers receive this string event to learn that the device screen has
        // closed.
        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED")
        super.onDestroy()
    }

    override fun onPause() {
        // Guarded because onCreate may have finished before the page was set.
        if (this::page.isInitialized) {
            page.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (this::page.isInitialized) {
            page.resume()
        }
        super.onResume()
        // Called after the page resumes, so an ad requested by share or export appears on return
        // to this screen.
        showInstlAd()
    }

    private fun showInstlAd() {
        // Only one load runs at a time, and only while no ad is held; clearing waitingAdShow here
        // means one request produces at most one load.
        if (waitingAdShow && instlAd == null && !loadingInstlAd) {
            waitingAdShow = false
            canBack = false
            loadingInstlAd = true
            // The first callback stores the loaded ad and clears the loading flag, and every
            // listener event restores canBack so the back key is not left blocked.
            NativeAdLoader.loadAndShowInstlAd(this, true, true, false, 2000, {
                instlAd = it.ad
                loadingInstlAd = false
            }, object : AdStateListener {
                override fun onShow() {
                    canBack = true
                }

                override fun onDismiss() {
                    canBack = true
                    // The dismissed ad is destroyed and released, so the instlAd == null guard
                    // allows a later load.
                    instlAd?.destroy()
                    instlAd = null
                }

                override fun onLoadFail() {
                    canBack = true
                }

                override fun onClicked() {
                    canBack = true
                }
            })
        }
    }

    /**
     * Does not call super, so pressing back only opens the exit dialog, and while an ad is loading
     * the key is ignored.
     */
    override fun onBackPressed() {
        if (canBack) {
            exitAlertDialog?.show()
        }
    }
}
