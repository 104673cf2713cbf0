/*
 * Shows the about screen: a version label, a list of entries built by updateItems, and a click
 * handler that acts on each entry. onCreate wires the icon tap counter, shows the list without the
 * website entry, then probes the website on an IO thread and calls updateItems(true) on the UI
 * thread if the connection succeeds. Clicks are routed by comparing the tapped item's text with
 * the same strings updateItems adds, so a label must be changed in both places together.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.AboutActivityBinding
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.common.adapter.SettingListAdapter
import cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.listener.RejectFastItemClickListener
import cn.wandersnail.widget.listener.RejectableItemClickCallback
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class AboutActivity : BaseSimpleBindingActivity<AboutActivityBinding>() {
    private var loadDialog: LoadDialog? = null
    private val items = ArrayList<SettingItem>()
    /**
     * The adapter holds the items list itself, so updateItems edits it in place and then notifies
     * rather than handing over a new list.
     */
    private val adapter = SettingListAdapter(this, items)
    private fun shareApk() {
        loadDialog?.show()
        // File copying runs on the RxJava IO scheduler, and the dialog and share calls are posted
        // back with runOnUiThread because they touch views.
        Schedulers.io().scheduleDirect {
            packageManager.getPackageInfo(packageName, 0)?.also {
                val file = File(it.applicationInfo.sourceDir)
                // The cache copy is named from the app name, " v", the version name and ".apk", so
                // the shared file carries a readable name.
                val dest = File(cacheDir, "${AppInfoUtil.getAppName()} v${AppInfoUtil.getVersionName()}.apk")
                // copyTo with overwrite false throws when the target exists, so any earlier copy
                // is deleted first.
                if (dest.exists()) {
                    dest.delete()
                }
                file.copyTo(dest, false)
                runOnUiThread {
                    loadDialog?.dismiss()
                    if (dest.exists()) {
                        SysShareUtils.shareFile(this, getString(R.string.share_app, AppInfoUtil.getAppName()), dest)
                    } else {
                        ToastUtils.showShort(R.string.can_not_share)
                    }
                }
            }
        }
    }

    /**
     * Clears and rebuilds the whole list, so the later call with true replaces the first list
     * instead of adding duplicates. Entries appear in this order: update check (non-Google channel
     * only), website, source star (lite flag set), privacy policy, and user agreement (only when
     * its URL is non-empty).
     */
    fun updateItems(showWebsite: Boolean) {
        items.clear()
        if (!MyApplication.instance.isGoogleChannel) {
            items.add(SettingItem(getString(R.string.get_new_ver)))
        }
        // web访问正常，就显示
        if (showWebsite) {
            items.add(SettingItem(getString(R.string.website), "", true))
        }
        // MMKV returns false when the key is absent, so the star entry is hidden unless the flag
        // was stored as true.
        val isLite = MMKV.defaultMMKV().decodeBool("is_current_lite")
        if (isLite) {
            items.add(SettingItem(getString(R.string.go_source_star), "", true))
        }
        items.add(SettingItem(getString(R.string.privacy_policy), "", true))
        if (!AppConfigHelper.getUserAgreementUrl().isNullOrEmpty()){
            items.add(SettingItem("用户协议", "", true))
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateVersionText() {
        // In debug mode the channel is appended after a space to the formatted version text.
        val debug = if (MyApplication.instance.debug) " ${AppInfoUtil.getChannel()}" else ""
        binding.tvVersion.text = getString(R.string.version_pattern, AppInfoUtil.getVersionName()) + debug
    }

    private var clickTitleCount = 0
    private var lastClickTitleTime = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.about)
        loadDialog = LoadDialog(this)
        loadDialog!!.hideText()
        updateVersionText()
        // 快速连续点击图标15次开启调试模式
        binding.ivIcon.setOnClickListener {
            // A tap within 330 ms of the previous one adds one; a slower tap resets the count to
            // 0. A run therefore starts at 0, and the fifteenth quick tap after it reaches 15.
            if (System.currentTimeMillis() - lastClickTitleTime < 330) {
                clickTitleCount++
            } else {
                clickTitleCount = 0
            }
            lastClickTitleTime = System.currentTimeMillis()
            if (clickTitleCount >= 15) {
                // The count is reset so further quick taps start a new run instead of repeating
                // this block on every tap.
                clickTitleCount = 0
                Logger.setPrintLevel(62)
                EasyBLE.getInstance().setLogEnabled(true)
                MMKV.defaultMMKV().encode("log_enable_count", 2)
                MyApplication.instance.debug = true
                ToastUtils.showShort("调试模式已开启")
                // The label is refreshed so the channel suffix shows as soon as debug is set.
                updateVersionText()
            }
        }
        // One dialog is built with the newest APK info when the screen is created and is reused
        // for every update check tap.
        val updateDialog = AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo())
        binding.lv.adapter = adapter
        binding.lv.onItemClickListener = RejectFastItemClickListener(object : RejectableItemClickCallback {
            override fun onReject(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            }

            override fun onAccept(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the same items list the adapter shows, so the text read
                // here is the label that was tapped.
                val content = items[position].content
                if (content == getString(R.string.go_source_star)) {
                    // 跳转
                    val intent = if (Locale.ENGLISH.language == Locale.getDefault().language) {
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://code-host.example/sample-dev/easyble-x"))
                    } else {
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://code-mirror.example/sample-dev/easyble-x"))
                    }
                    startActivity(intent)
                }else if (content == getString(R.string.go_score)) {
                    // 跳转应用市场
                    MarketUtil.navigateToAppMarket(this@AboutActivity)
                } else if (content == getString(R.string.get_new_ver)) {
                    Utils.checkAppUpdateAndPrompt(updateDialog, true)
                } else if (content == getString(R.string.privacy_policy)) {
                    // 查看隐私政策
                    val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
                    intent.putExtra("title", getString(R.string.privacy_policy))
                    intent.putExtra("url", AppConfigHelper.getPolicyUrl())
                    startActivity(intent)
                }else if (content == "用户协议") {
                    // 查看用户协议
                    val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
                    intent.putExtra("title", "用户协议")
                    intent.putExtra("url", AppConfigHelper.getUserAgreementUrl())
                    startActivity(intent)

                } else if (content == getString(R.string.website)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example")))
                } else if (content == getString(R.string.share_app, AppInfoUtil.getAppName())) {
                    shareApk()
                }
            }
        })
        // The list is shown at once without the website entry, so the screen does not wait for the
        // network probe.
        updateItems(false)
        // 检测web，如果能访问，就显示 官网
        Schedulers.io().scheduleDirect {
            var conn: HttpURLConnection? = null
            try {
                // Only connect() is called and the response code is never read, so any completed
                // connection shows the entry. Any exception is swallowed and leaves it hidden.
                conn = URL("https://www.app-site.example/web").openConnection() as HttpURLConnection
                conn.connect()
                runOnUiThread {
                    updateItems(true)
                }
            } catch (ignored: Exception) {
            }
            // Runs after both success and failure; conn stays null if openConnection threw, so the
            // safe call skips it.
            conn?.disconnect()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.about_activity
    }
}
