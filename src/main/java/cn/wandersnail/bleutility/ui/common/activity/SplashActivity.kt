/*
 * Acts as the launch screen. In "show_ad_only" mode it shows a splash ad and then closes.
 * Otherwise it moves old fast-send and write-history rows into newer data sources on the app
 * executor and asks for privacy consent if it is still needed. It then waits up to 5 s for the app
 * config, shows the ad settings dialog once, waits up to 8 s for the ad SDK, shows the splash ad
 * and finally opens HomeActivity. Background waits run on the executor and hand results back
 * through runOnUiThread. The ad created in either mode is kept in splashAd so that onDestroy can
 * release it.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.data.local.AppDatabase
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.bleutility.databinding.SplashActivityBinding
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.common.dialog.PrivacyPolicyDialog
import cn.wandersnail.bleutility.ui.home.HomeActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.uicommon.privacy.PrivacyMgr
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import kotlinx.coroutines.runBlocking
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.SplashAdOption

class SplashActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    /**
     * Set by the listener's onCreate in both splash paths and released in onDestroy.
     */
    private var splashAd: IAd? = null

    override fun autoApplyTheme(): Boolean = false

    override fun getLayoutId() = R.layout.splash_activity

    /**
     * Each old table is migrated on its own. A failure while moving fast-send commands is
     * swallowed, so write-history migration still runs. runBlocking holds the executor thread
     * until the suspending insert finishes.
     */
    private fun handleFastSendDbDataUpgrade() {
        val app = MyApplication.instance
        app.executor.execute {
            val ds2 = DataSourceManager.getFastSendCmd2DataSource()
            val list2 = mutableListOf<FastSendCmd2>()
            val dao1 = AppDatabase.instance.fastSendCmdDao()
            dao1.loadAllImmediately().forEach { 
                // The hex flag becomes an encoding name. For example, an old row with hex=true
                // becomes a FastSendCmd2 with "hex" and keeps its name, cmd and index.
                list2.add(FastSendCmd2(it.name, if (it.hex) "hex" else "us-ascii", it.cmd, it.index))
            }
            // Old rows are deleted on the executor only after the new rows have been inserted.
            // If the insert fails, the old rows are kept.
            try {
                if (list2.isNotEmpty()) {
                    runBlocking {
                        ds2.insert(list2)
                    }
                }
                // When there were no old rows, deleteAll still runs, on an empty table.
                dao1.deleteAll()
            } catch (ignored: Throwable) {
            }

            val ds3 = DataSourceManager.getWriteHistory2DataSource()
            val list3 = mutableListOf<WriteHistory2>()
            val dao2 = AppDatabase.instance.writeHistoryDao()
            dao2.loadAll().forEach {
                // Same mapping as above, keeping value and updateTime.
                list3.add(WriteHistory2(if (it.hex) "hex" else "us-ascii", it.value, it.updateTime))
            }
            try {
                if (list3.isNotEmpty()) {
                    runBlocking {
                        ds3.insert(list3)
                    }
                }
                dao2.deleteAll()
            } catch (ignored: Throwable) {
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullScreen()
        // APP名称
        binding.appName = AppInfoUtil.getAppName(this)
        val screenSize = UiUtils.getRealScreenResolution(this)
        // Ad-only mode skips migration and navigation: when the ad finishes, the activity simply
        // closes.
        if (intent.getBooleanExtra("show_ad_only", false)) {
            AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
                // The ad area is the real screen height minus 60 dp. For example, a 2400 px screen
                // at density 3 gives 2400 - 180 = 2220 px.
                height = screenSize[1] - UiUtils.dp2px(60f)
                setOnFinish { 
                    if (it) {
                        // The showing time is saved only when the finish callback reports true.
                        MyApplication.instance.getMMKV().encode("main_splash_ad_showing_millis", System.currentTimeMillis())
                    }
                    finish()
                }
                listener = object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        splashAd = ad
                    }
                }
            })
        } else {
            handleFastSendDbDataUpgrade()
            val app = MyApplication.instance
            // Reset here so the flag is true only if this launch's ad reports it was shown.
            app.enterSplashAdShown = false
            if (app.policyAgreed) {
                waitForGetConfig {
                    showAdSettings()
                }
            } else {
                // The dialog is built now but shown only once the config is ready. Because of
                // that, agreeing can go straight to showAdSettings without waiting again.
                val dialog = PrivacyPolicyDialog(this)
                dialog.setCallback { result ->
                    if (result) {
                        MyApplication.instance.onPolicyAgreed()
                        showAdSettings()
                    } else {
                        finish()
                    }
                }
                waitForGetConfig {
                    dialog.show()
                }
            }
        }
    }

    /**
     * Polls isReady every 100 ms on the executor and stops when it is ready or after 5000 ms. For
     * example, if it is ready at 1.2 s, the loop ends after about 12 sleeps. The UI thread then
     * checks isReady again: if ready, the callback runs; if not, a non-cancelable timeout dialog
     * appears, and its OK button closes the activity.
     */
    private fun waitForGetConfig(callback: () -> Unit) {
        val app = MyApplication.instance
        app.executor.execute {
            val millis = System.currentTimeMillis()
            while (true) {
                if (AppConfigHelper.isReady()) {
                    break
                }
                if (System.currentTimeMillis() - millis < 5000) {
                    try {
                        Thread.sleep(100)
                    } catch (ignored: Throwable) {
                    }
                } else {
                    break
                }
            }
            runOnUiThread {
                if (AppConfigHelper.isReady()) {
                    callback()
                } else {
                    // 获取配置超时
                    DefaultAlertDialog(this)
                        .setTitle("初始化超时")
                        .setMessage("应用需要联网初始化，请注意以下情形：")
                        .setSubMessage("1、网络设置是否正确，确保可以联网；\n2、时间是否准确，不能与实际时间相差超过30分钟")
                        .setPositiveButton(R.string.ok) { 
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    /**
     * 首次且可显示广告时弹出设置广告参数的弹框，之后显示广告
     */
    private fun showAdSettings() {
        // The currency request is started before the ad decision, whichever branch follows.
        MyApplication.instance.getCurrencyExRateFromServer()
        val app = MyApplication.instance
        val mmkv = app.getMMKV()
        val lastTime = mmkv.decodeLong("ad_settings_shown_time")
        // An unset MMKV key reads as 0. So the settings dialog appears only until its time is
        // first stored, and only when ads may be shown.
        if (lastTime <= 0 && app.canShowAd()) {
            PrivacyMgr.showAdSettingsDialog(this) {
                showAd(app)
                // The timestamp is written after showAd has been started from the dialog callback.
                mmkv.encode("ad_settings_shown_time", System.currentTimeMillis())
            }
        } else {
            showAd(app)
        }
    }

    /**
     * Runs after the client IP geo callback. While ads are allowed and the SDK is not ready, it
     * sleeps 100 ms and retries initEasyAds, for up to 8000 ms. If canShowAd is false, the loop
     * exits at once. The splash is requested whether or not the SDK became ready.
     */
    private fun showAd(app: MyApplication) {
        app.getClientIpGeo {
            app.executor.execute {
                // 最多等8s
                val millis = System.currentTimeMillis()
                while (app.canShowAd() && !EasyAds.isReady()) {
                    if (System.currentTimeMillis() - millis < 8000) {
                        try {
                            Thread.sleep(100)
                        } catch (ignored: Throwable) {
                        }
                        // 未就绪时重试初始化
                        AppConfigHelper.initEasyAds()
                    } else {
                        break
                    }
                }
                runOnUiThread {
                    AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
                        height = UiUtils.getRealScreenResolution(this@SplashActivity)[1] - UiUtils.dp2px(60f)
                        setOnFinish {
                            if (it) {
                                // Only a shown ad sets the flag and stores the time; navigate runs
                                // in every case.
                                app.enterSplashAdShown = true
                                app.getMMKV().encode("main_splash_ad_showing_millis", System.currentTimeMillis())
                            }
                            navigate()
                        }
                        listener = object : SimpleAdListener() {
                            override fun onCreate(ad: IAd) {
                                splashAd = ad
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Opens HomeActivity and closes the splash so it is not left on the back stack.
     */
    fun navigate() {
        Utils.startActivity(this, Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 禁用Home和Back键
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
