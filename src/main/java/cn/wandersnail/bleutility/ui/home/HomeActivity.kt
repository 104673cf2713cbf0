/*
 * The home screen puts three tab fragments in one container and switches between them by showing
 * one and hiding the others whenever the view model's checked index changes. It also holds a
 * drawer with MineFragment, which only code can open. It runs an ad flow: onCreate tries an
 * interstitial, loadAd either preloads a full-screen video or marks the splash screen for showing,
 * and showAd in onResume acts on whichever flag loadAd set. The canFinish flag is shared by these
 * ad paths and their timers and decides whether the back key may close the activity. EventBus
 * string actions trigger recreation, the agreement pages and closing the drawer, and onDestroy
 * ends the whole process unless a recreate was requested.
 */
package cn.wandersnail.bleutility.ui.home

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.HomeActivityBinding
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.BaseBindingActivity
import cn.wandersnail.bleutility.ui.common.activity.SplashActivity
import cn.wandersnail.bleutility.ui.common.activity.WebViewActivity
import cn.wandersnail.bleutility.ui.common.dialog.AdExplanationDialog
import cn.wandersnail.bleutility.ui.common.dialog.HighRecommendAppDialog
import cn.wandersnail.bleutility.ui.common.dialog.LoadingDialog
import cn.wandersnail.bleutility.ui.common.dialog.RecommendAppDialog
import cn.wandersnail.bleutility.ui.common.fragment.BaseFragment
import cn.wandersnail.bleutility.ui.mine.MineFragment
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeFragment
import cn.wandersnail.bleutility.ui.settings.SettingsFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.util.DataCleaner
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.uicommon.dialog.LoadDialog
import cn.wandersnail.internal.uicommon.privacy.PrivacyMgr
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random
import kotlin.system.exitProcess

class HomeActivity : BaseBindingActivity<HomeViewModel, HomeActivityBinding>() {
    private val mineFragment = MineFragment()
    /**
     * Holds the tab fragments in tab index order: 0 active devices, 1 peripheral mode, 2 settings.
     * onTabCheck uses the same numbering. It stays null until initTabFragment runs.
     */
    private var frags: Array<BaseFragment?>? = null
    /**
     * Only the recreate event sets this to true; onDestroy reads it to decide whether to exit the
     * process, and onCreate resets it for the new instance.
     */
    private var isRecreate = false
    /**
     * Shown by showAd while a video ad is pending, and dismissed by the ad callbacks or by the
     * 3-second timer in showAd.
     */
    private val loadDialog: LoadDialog by lazy {
        LoadDialog(this)
    }

    /**
     * 插屏广告
     */
    private var interstitialAd: IAd? = null
    /**
     * 全屏视频广告
     */
    private var fullVideoAd: IAd? = null
    /**
     * 是否在加载视频广告
     */
    private var loadingFullVideoAd = false
    /**
     * 是否等待展示视频广告
     */
    private var waitingShowFullVideoAd = false
    /**
     * 是否等待展示开屏广告
     */
    private var waitingShowSplashAd = false
    /**
     * 是否能够结束Activity，当有半屏或全屏的广告在展示时，处于false状态
     */
    private var canFinish = true

    /**
     * Runs on every construction, including after recreate; loading the same library again in the
     * same class loader does nothing.
     */
    init {
        System.loadLibrary("app-native")
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        // VIP users post the close-all-ads action to other subscribers, and onEvent here has no
        // branch for it. Non-VIP users go to showAd, which acts on the flags an earlier loadAd
        // call left behind.
        if (Utils.isVip()) {
            EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_CLOSE_ALL_ADS")
        } else {
            showAd()
        }
        // Checked on every resume, so the non-cancelable dialog returns after each resume, and its
        // only button finishes the activity.
        if (AppConfigHelper.isBlacklist()) {
            DefaultAlertDialog(this).setTitle("提示")
                .setMessage("检测到当前" + (if (AppConfigHelper.isBlacklistUser()) "账号" else "设备") + "可能违反了我们的使用协议，我们已禁止了您的使用权限，如有疑问，请联系客服。")
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { finish() }.show()
        }
    }

    /**
     * Does work only when no ready video ad is cached. A coin flip picks the splash route if the
     * last splash was more than 600000 ms (10 minutes) ago. For example, last splash 11 minutes
     * ago with random true sets the splash flag and returns; with random false it goes on to the
     * video check.
     */
    fun loadAd() {
        val app = MyApplication.getInstance()
        if (!app.canShowAd()) {
            return
        }
        val ad = fullVideoAd
        if (ad == null || !ad.isReady) {
            val random = Random().nextBoolean()
            val mmkv = app.mmkv
            //在此时机，如果随机开启了开屏广告，则不再加载插屏广告了
            val lastSplashShowingMillis = mmkv.decodeLong("main_splash_ad_showing_millis")
            if (System.currentTimeMillis() - lastSplashShowingMillis > 600000 && random) {
                waitingShowSplashAd = true
                waitingShowFullVideoAd = false
                return
            }
            // This key is written in the video ad's onShow, so the 10-minute gap is measured from
            // the last full video shown.
            val lastInterstitialShowingMillis = mmkv.decodeLong("main_inst_ad_showing_millis")
            // The loading flag stops a second load from starting while one is in flight. It is
            // cleared by onRenderSuccess, onRenderFail or onLoadFail.
            if (System.currentTimeMillis() - lastInterstitialShowingMillis > 600000 && !loadingFullVideoAd) {
                waitingShowSplashAd = false
                loadingFullVideoAd = true
                waitingShowFullVideoAd = true
                // Releases any earlier ad that never became ready before a new load replaces it.
                fullVideoAd?.destroy()
                fullVideoAd = null
                AdHelper.showFullVideo(
                    activity = this,
                    option = FullVideoAdOption().also {
                        it.isVertical = true
                        it.loadingMask = LoadingDialog(this@HomeActivity)
                        //只用于加载的
                        it.isLoadOnly = true
                        it.listener = object : SimpleAdListener() {
                            // Storing the ad is what lets showAd, onDestroy and the next loadAd
                            // reach it.
                            override fun onCreate(ad: IAd) {
                                fullVideoAd = ad
                            }

                            // Clears every flag so a later loadAd can start over and showAd finds
                            // nothing to wait for.
                            override fun onLoadFail(ad: IAd?) {
                                ad?.destroy()
                                canFinish = true
                                fullVideoAd = null
                                waitingShowFullVideoAd = false
                                loadingFullVideoAd = false
                            }

                            // waitingShowFullVideoAd stays true, so the next onResume shows this
                            // ad.
                            override fun onRenderSuccess(ad: IAd) {
                                loadingFullVideoAd = false
                            }

                            override fun onRenderFail(ad: IAd) {
                                ad.destroy()
                                fullVideoAd = null
                                waitingShowFullVideoAd = false
                                loadingFullVideoAd = false
                                loadDialog.dismiss()
                            }

                            // Records the show time that gates the next load, and lets back press
                            // finish again.
                            override fun onShow(ad: IAd) {
                                canFinish = true
                                loadDialog.dismiss()
                                mmkv.encode("main_inst_ad_showing_millis", System.currentTimeMillis())
                            }

                            // Nulling the field makes the next loadAd start a fresh load instead
                            // of reusing a closed ad.
                            override fun onClose(ad: IAd) {
                                ad.destroy()
                                loadDialog.dismiss()
                                canFinish = true
                                fullVideoAd = null
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        isRecreate = false
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val newestApkInfo = AppConfigHelper.getNewestApkInfo()
        val dialog = AppUpdateDialog(this, newestApkInfo)
        Utils.checkAppUpdateAndPrompt(dialog, false)
        // frags must be filled before the checked-index observer fires. Otherwise showFrag
        // iterates nothing and all three added fragments stay visible.
        initTabFragment(savedInstanceState)
        viewModel.checkedIndex.observe(this, { onTabCheck(it) })
        // Widens the drawer panel to the full screen width.
        val lp = binding.leftSlideLayout.layoutParams
        lp.width = UiUtils.getDisplayScreenWidth()
        binding.leftSlideLayout.layoutParams = lp
        supportFragmentManager.beginTransaction().also {
            it.replace(R.id.leftSlideLayout, mineFragment)
            it.commitAllowingStateLoss()
        }
        // The lock only blocks swipe gestures; openMineFragment still opens the drawer from code.
        binding.slideLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        Api.instance().uploadDeviceInfo(this)
        showAdExplanation()
        // Sets canFinish to false until the interstitial resolves or 3 seconds pass.
        showInterstitialAd()
    }

    /**
     * Ads are released and the subscriber is removed before super.onDestroy, because the process
     * may end right after.
     */
    override fun onDestroy() {
        interstitialAd?.destroy()
        fullVideoAd?.destroy()
        EventBus.getDefault().unregister(this)
        DataCleaner.cleanInternalCache(this)
        super.onDestroy()
        //不是自动重启的话，则退出应用
        if (!isRecreate) {
            EasyBLE.getInstance().destroy()
            exitProcess(0)
        }
    }

    /**
     * On a fresh start the three fragments are added under fixed tags. After a restore the
     * fragment manager has already recreated them, so they are looked up by those tags instead of
     * being added again.
     */
    private fun initTabFragment(bundle: Bundle?) {
        val fragment: ActiveDevicesFragment
        val settingsFragment: SettingsFragment
        val peripheralFragment: PeripheralModeFragment
        if (bundle == null) {
            fragment = ActiveDevicesFragment()
            settingsFragment = SettingsFragment()
            peripheralFragment = PeripheralModeFragment()
            supportFragmentManager.beginTransaction().also {
                it.add(R.id.container, fragment, "ActiveDevices")
                it.add(R.id.container, settingsFragment, "Settings")
                it.add(R.id.container, peripheralFragment, "PeripheralMode")
                it.commit()
            }
        } else {
            fragment = supportFragmentManager.findFragmentByTag("ActiveDevices") as ActiveDevicesFragment
            settingsFragment = supportFragmentManager.findFragmentByTag("Settings") as SettingsFragment
            peripheralFragment = supportFragmentManager.findFragmentByTag("PeripheralMode") as PeripheralModeFragment
        }
        // The array order sets the tab index and differs from the add order: settings is index 2,
        // not 1.
        frags = arrayOf(fragment, peripheralFragment, settingsFragment)
    }

    /**
     * Delivered on the main thread. Strings that match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY" -> {
                // The flag must be set before recreate() so the onDestroy that follows skips
                // exitProcess.
                isRecreate = true
                recreate()
            }
            "cn.wandersnail.internal.ACTION_VIEW_USER_AGREEMENT" -> {
                startActivity(Intent(this, WebViewActivity::class.java).also {
                    it.putExtra("title", "用户协议")
                    it.putExtra("url", AppConfigHelper.getUserAgreementUrl())
                })
            }
            "cn.wandersnail.internal.ACTION_VIEW_PRIVACY_POLICY" -> {
                startActivity(Intent(this, WebViewActivity::class.java).also {
                    it.putExtra("title", getString(R.string.privacy_policy))
                    it.putExtra("url", AppConfigHelper.getPolicyUrl())
                })
            }
            "cn.wandersnail.bleutility.ACTION_CLOSE_MINE_SLIDE", "cn.wandersnail.bleutility.ACTION_ON_LOGIN_REQUIRED" -> {
                binding.slideLayout.closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Each tab shows a filled icon in the theme's primary color when its index matches, and an
     * outline icon in gray otherwise. For example, index 1 highlights peripheral mode and showFrag
     * shows frags[1].
     */
    private fun onTabCheck(index: Int) {
        val bluetoothColor = Utils.getColorByAttrId(this, R.attr.colorPrimary)
        val normalColor = ContextCompat.getColor(this, R.color.midDarkGray)
        binding.bluetoothIcon.also {
            if (index == 0) {
                it.setImageResource(R.drawable.ic_tab_bluetooth_fill)
                it.setColorFilter(bluetoothColor)
                binding.bluetoothText.setTextColor(bluetoothColor)
            } else {
                it.setImageResource(R.drawable.ic_tab_bluetooth)
                it.setColorFilter(normalColor)
                binding.bluetoothText.setTextColor(normalColor)
            }
        }
        binding.peripheralIcon.also {
            if (index == 1) {
                it.setImageResource(R.drawable.ic_tab_peripheral_mode_fill)
                it.setColorFilter(bluetoothColor)
                binding.peripheralText.setTextColor(bluetoothColor)
            } else {
                it.setImageResource(R.drawable.ic_tab_peripheral_mode)
                it.setColorFilter(normalColor)
                binding.peripheralText.setTextColor(normalColor)
            }
        }
        binding.settingsIcon.also {
            if (index == 2) {
                it.setImageResource(R.drawable.ic_tab_settings_fill)
                it.setColorFilter(bluetoothColor)
                binding.settingsText.setTextColor(bluetoothColor)
            } else {
                it.setImageResource(R.drawable.ic_tab_settings)
                it.setColorFilter(normalColor)
                binding.settingsText.setTextColor(normalColor)
            }
        }
        showFrag(index)
    }

    /**
     * 展示所需Fragment
     * @param index 第几个
     */
    private fun showFrag(index: Int) {
        // Shows the fragment at index and hides every other non-null one in a single transaction.
        // An index outside 0..2 hides all of them.
        val transaction = supportFragmentManager.beginTransaction()
        frags?.forEachIndexed { i, fragment ->
            if (fragment != null) {
                if (i == index) {
                    transaction.show(fragment)
                } else {
                    transaction.hide(fragment)
                }
            }
        }
        transaction.commitAllowingStateLoss()
    }

    fun openMineFragment() {
        // Refreshes the drawer content before it becomes visible.
        mineFragment.updateState()
        binding.slideLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Order of handling: the first fragment whose onBackPress returns true consumes the key, then
     * an open drawer is closed, then the close path runs. While canFinish is false, the press does
     * nothing.
     */
    override fun onBackPressed() {
        frags?.forEach {
            if (it?.onBackPress() == true) {
                return
            }
        }
        //当侧滑界面显示时，后退键只关闭侧滑界面
        if (binding.slideLayout.isDrawerOpen(GravityCompat.START)) {
            binding.slideLayout.closeDrawer(GravityCompat.START)
            return
        }
        //能够结束时
        if (canFinish) {
            // Recommendations need a non-empty list, ads allowed and personal ads enabled.
            // super.onBackPressed runs only when no recommendation dialog is shown.
            val recommendApps = AppConfigHelper.appConfig?.universal?.recommendApps
            if (!recommendApps.isNullOrEmpty() && MyApplication.getInstance()
                    .canShowAd() && PrivacyMgr.isPersonalAdsEnabled()
            ) {
                // The first app marked highly recommended that has a detail gets the stronger
                // dialog; otherwise the whole list is shown. Both choices in the stronger dialog
                // finish the activity.
                val recommendApp = recommendApps.firstOrNull { it.highlyRecommended == true && it.detail != null }
                // 弹出更强的推荐
                if (recommendApp != null) {
                    HighRecommendAppDialog(this, recommendApp, object : HighRecommendAppDialog.Callback {
                        override fun onIgnore(): Boolean {
                            finish()
                            return true
                        }

                        override fun onViewDetail(): Boolean {
                            //跳转到应用市场
                            MarketUtil.navigateToAppMarket(this@HomeActivity, recommendApp.pkgName!!, recommendApp.detailUrl, recommendApp.defaultDetailUrl)
                            finish()
                            return true
                        }
                    }
                    ).show()
                } else {
                    RecommendAppDialog(this, recommendApps).show()
                }
                return
            }
            super.onBackPressed()
        }
    }

    private fun showAd() {
        // The local copy keeps the background wait and the UI callback on the same ad even if
        // loadAd or a callback replaces the field.
        val fullVideoAd = this.fullVideoAd
        if (waitingShowSplashAd) {
            Utils.startActivity(this, Intent(this, SplashActivity::class.java).also {
                it.putExtra("show_ad_only", true)
            })
            // Blocks finishing for 1000 ms while SplashActivity starts in ad-only mode.
            canFinish = false
            binding.tabBar.postDelayed({ canFinish = true }, 1000)
            waitingShowSplashAd = false
            return
        }
        // Consumes the wait flag first, so one loaded ad triggers at most one show attempt.
        if (waitingShowFullVideoAd && fullVideoAd != null) {
            waitingShowFullVideoAd = false
            canFinish = false
            loadDialog.show()
            if (fullVideoAd.isReady) {
                fullVideoAd.show()
            } else {
                //等3s
                MyApplication.getInstance().executor.execute {
                    val startMillis = System.currentTimeMillis()
                    while (System.currentTimeMillis() - startMillis < 3000 && !fullVideoAd.isReady) {
                        Thread.sleep(50)
                    }
                    runOnUiThread {
                        if (fullVideoAd.isReady) {
                            fullVideoAd.show()
                        }
                    }
                }
            }
            // This timer is separate from the poll: after 3 seconds finishing is allowed again and
            // the dialog closes, whether or not the ad appeared.
            binding.tabBar.postDelayed({
                canFinish = true
                loadDialog.dismiss()
            }, 3000)
        }
    }

    /**
     * 显示广告说明
     */
    private fun showAdExplanation() {
        val app = MyApplication.getInstance()
        if (app.mmkv.decodeBool("ad_explanation_prompt_shown")) {
            return
        }
        if (AppConfigHelper.canAdShow() || app.isDebugMode) {
            val dialog = AdExplanationDialog(this)
            binding.container.postDelayed({ dialog.show() }, 100)
        }
    }

    /**
     * 展示插屏广告
     */
    private fun showInterstitialAd() {
        // Skipped when a splash ad was already shown on entry. Otherwise finishing is blocked
        // until the ad closes, fails, shows, or the 3-second timer fires, whichever comes first.
        if (MyApplication.getInstance().enterSplashAdShown) {
            return
        }
        canFinish = false
        interstitialAd?.destroy()
        //3秒后直接放开结束
        binding.tabBar.postDelayed({ canFinish = true }, 3000)
        AdHelper.showInterstitial(
            activity = this,
            option = InterstitialAdOption().also {
                it.isVertical = true
                it.listener = object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        interstitialAd = ad
                    }

                    override fun onClose(ad: IAd) {
                        canFinish = true
                    }

                    override fun onLoadFail(ad: IAd?) {
                        canFinish = true
                    }

                    override fun onShow(ad: IAd) {
                        canFinish = true
                    }
                }
            })
    }
}
