/*
 * Shows a list of settings rows and handles taps on them. initAdapterData fills the shared items
 * list that the adapter renders. The cache-size row is filled in later: getCacheSize measures the
 * cache on a background executor, then refreshes the adapter on the UI thread. Taps are routed by
 * comparing each row's content text with localized strings or literal labels, so row labels and
 * the when branches must stay in step. A string EventBus event recreates the screen; the
 * subscription is registered in onCreate and removed in onDestroy.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.AdapterView

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.MoreSettingsActivityBinding
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.common.adapter.SettingListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.ChooseThemeDialog
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.DataCleaner
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.listener.RejectFastItemClickListener

import java.io.File
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreSettingsActivity : BaseSimpleBindingActivity<MoreSettingsActivityBinding>() {
    private lateinit var updateDialog: AppUpdateDialog
    /**
     * Created on first access. NONE skips locking, which works because every use (hideText, show,
     * dismiss) runs on the UI thread.
     */
    private val loadDialog: LoadDialog by lazy(LazyThreadSafetyMode.NONE) { LoadDialog(this) }
    private val items: ArrayList<SettingItem> = ArrayList()
    /**
     * The adapter holds the same items list, so rows change by editing items and calling
     * notifyDataSetChanged.
     */
    private val adapter: SettingListAdapter by lazy(LazyThreadSafetyMode.NONE) { SettingListAdapter(this, items) }
    /**
     * Kept as a reference so getCacheSize can write the measured size into this row after the list
     * is built.
     */
    private var cleanCacheItem: SettingItem? = null
    
    /**
     * Sizes the app cache directory off the main thread. It reports "0" when the directory is null
     * or missing, then posts the value to the UI thread, where the adapter must be refreshed.
     */
    private fun getCacheSize() {
        MyApplication.instance.executor.execute {
            var size = "0"
            MyApplication.instance.cacheDir?.also {
                if (it.exists()) {
                    size = FileUtils.formatFileSize(FileUtils.getSize(it))
                }
            }
            runOnUiThread {
                cleanCacheItem?.value = size
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun initAdapterData() {
        items.add(SettingItem(getString(R.string.switch_theme)))
        items.add(SettingItem(getString(R.string.hao_to_use), "", true))
        // The rating row is added only when a market package is found, so row positions vary; this
        // is why taps are matched by text rather than position.
        if (MarketUtil.getMarketPackageName(this) != null) {
            items.add(SettingItem(getString(R.string.go_score), "", true))
        }
        items.add(SettingItem(getString(R.string.go_source_star), "", true))
        // Shows a fixed notice when either the update dialog or the market config reports a newer
        // build; otherwise it shows the current version name.
        val version = if (updateDialog.hasNew() || AppConfigHelper.marketHasNew()) "发现新版本" else AppInfoUtil.getVersionName()
        items.add(SettingItem("版本", version, false))
        cleanCacheItem = SettingItem(getString(R.string.clean_cache), "", false)
        // It is safe to call this before the row is added, because the work is asynchronous and
        // only touches cleanCacheItem.
        getCacheSize()
        items.add(cleanCacheItem!!)
        // Falls back to a built-in value when the remote config or any field on the path to it is
        // null.
        val icpApp = AppConfigHelper.appConfig?.universal?.icpApp ?: "粤ICP备20039508号-4A"
        items.add(SettingItem("备案号", icpApp, true))
    }
    
    private fun shareApk() {
        loadDialog.show()
        MyApplication.instance.executor.execute {
            val pi = packageManager.getPackageInfo(packageName, 0) ?: return@execute
            // sourceDir is the path of the installed APK, which is copied so it can be shared
            // under a readable file name.
            val source = File(pi.applicationInfo.sourceDir)
            val dest = File(cacheDir, "${AppInfoUtil.getAppName()} v${AppInfoUtil.getVersionName()}.apk")
            // Kotlin's copyTo without overwrite throws if the target exists, so a copy left by an
            // earlier share is removed first.
            if (dest.exists()) {
                dest.delete()
            }
            source.copyTo(dest)
            runOnUiThread {
                loadDialog.dismiss()
                // Depending on whether the copy produced a file, this either shares it or shows a
                // toast.
                if (dest.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share_app, AppInfoUtil.getAppName()), dest)
                } else {
                    ToastUtils.showShort(R.string.can_not_share)
                }
            }
        }
    }
    
    override fun getLayoutId(): Int = R.layout.more_settings_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.more_settings)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadDialog.hideText()
        binding.listView.adapter = adapter
        // This must come before initAdapterData, which reads updateDialog.hasNew(); the lateinit
        // field would otherwise throw.
        updateDialog = AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo())
        initAdapterData()
        binding.listView.onItemClickListener = RejectFastItemClickListener(600, AdapterView.OnItemClickListener { _, _, position, _ ->
            val intent: Intent
            // Branches that handle the tap themselves return early. The others assign intent,
            // which is started after the when block, so each non-returning branch must set it.
            when (items[position].content) {
                getString(R.string.hao_to_use) -> {//使用说明
                    Utils.showHowToUse(this)
                    return@OnItemClickListener
                }
                getString(R.string.switch_theme) -> {//换主题
                    Utils.checkNetAndWarn(this) {
                        ChooseThemeDialog(this).show()
                    }
                    return@OnItemClickListener
                }
                getString(R.string.clean_cache) -> {//清理数据
                    // Clearing runs on the executor. getCacheSize then queues a new measurement
                    // and shows the smaller size.
                    MyApplication.instance.executor.execute {
                        DataCleaner.cleanInternalCache(MyApplication.instance)
                        getCacheSize()
                    }
                    return@OnItemClickListener
                }
                getString(R.string.go_source_star) -> {//去源码仓库star
                    // Only language codes are compared, so any English regional locale takes the
                    // first address.
                    intent = if (Locale.ENGLISH.language == Locale.getDefault().language) {//设置为英文，使用英文站点的地址
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://repo-en.example/ble-library"))
                    } else {
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://repo-cn.example/ble-library"))
                    }
                }
                getString(R.string.go_score) -> {//去应用市场评分
                    MarketUtil.navigateToAppMarket(this)
                    return@OnItemClickListener
                }
                getString(R.string.share_app, AppInfoUtil.getAppName()) -> {//分享应用
                    shareApk()
                    return@OnItemClickListener
                }
                "版本" -> {
                    Utils.checkAppUpdateAndPrompt(updateDialog, true)
                    return@OnItemClickListener
                }
                "备案号" -> {
                    intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("title", "ICP备案查询")
                    intent.putExtra("url", "https://beian.miit.gov.cn/")
                    intent.putExtra("can_open_in_browser", true)
                }
                else -> {
                    return@OnItemClickListener
                }
            }
            startActivity(intent)
        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        if (action == "cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY") {
            recreate()
        }
    }
}
