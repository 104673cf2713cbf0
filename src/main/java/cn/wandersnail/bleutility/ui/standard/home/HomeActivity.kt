/*
 * Hosts the home screen, where four fragments share one container and only the one at the view
 * model's checkedIndex is visible; the LiveData observer drives onTabCheck, which recolors the tab
 * bar and calls showFrag. Back presses go to each fragment first, then lead to a rating prompt or
 * an exit confirmation. String events from EventBus trigger a daily interstitial ad, a switch to
 * ScanActivity or a recreate. The isRecreate and switchToLite flags decide in onDestroy whether
 * the whole process is shut down.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.wandersnail.ad.core.AdStateListener
import cn.wandersnail.ad.core.InstlAd
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.databinding.HomeActivityBinding
import cn.wandersnail.bleutility.entity.ActivityResultEvent
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.model.NativeAdLoader
import cn.wandersnail.bleutility.ui.common.fragment.BaseFragment
import cn.wandersnail.bleutility.ui.lite.ScanActivity
import cn.wandersnail.bleutility.ui.standard.BaseBindingActivity
import cn.wandersnail.bleutility.ui.home.DevicesFragment
import cn.wandersnail.bleutility.ui.home.HomeViewModel
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeFragment
import cn.wandersnail.bleutility.ui.settings.SettingsFragment
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.DataCleaner
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import kotlin.system.exitProcess

class HomeActivity : BaseBindingActivity<HomeViewModel, HomeActivityBinding>() {
    /**
     * Null until initTabFragment runs in onCreate; the array index is the tab index used by
     * showFrag and onTabCheck.
     */
    private var frags: Array<BaseFragment?>? = null
    private var instlAd: InstlAd? = null
    private var isRecreate = false
    /**
     * True from the start of a load until the loader hands over the ad, so that a second load
     * cannot start meanwhile.
     */
    private var loadingInstlAd = false
    private var switchToLite = false
    /**
     * Cleared while an interstitial is loading and restored by every listener callback; while it
     * is false, a back press shows no exit dialog.
     */
    private var canFinish = true

    /**
     * After a restore the FragmentManager has already re-added the fragments, so they are found by
     * the same tags instead of being added a second time; the casts throw if a tag is missing.
     */
    private fun initTabFragment(savedInstanceState: Bundle?) {
        var devicesFragment: DevicesFragment
        var recommendAppFragment: RecommendAppFragment
        var settingsFragment: SettingsFragment
        var peripheralFragment: PeripheralModeFragment
        if (savedInstanceState == null) {
            devicesFragment = DevicesFragment()
            recommendAppFragment = RecommendAppFragment()
            settingsFragment = SettingsFragment()
            peripheralFragment = PeripheralModeFragment()
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.container, devicesFragment, "Devices")
            ft.add(R.id.container, recommendAppFragment, "RecommendApp")
            ft.add(R.id.container, settingsFragment, "Settings")
            ft.add(R.id.container, peripheralFragment, "PeripheralMode")
            ft.commit()
        } else {
            devicesFragment = supportFragmentManager.findFragmentByTag("Devices") as DevicesFragment
            recommendAppFragment = supportFragmentManager.findFragmentByTag("RecommendApp") as RecommendAppFragment
            settingsFragment = supportFragmentManager.findFragmentByTag("Settings") as SettingsFragment
            peripheralFragment = supportFragmentManager.findFragmentByTag("PeripheralMode") as PeripheralModeFragment
        }
        // Array order sets the tab index: 0 devices, 1 peripheral, 2 settings, 3 recommend (no tab view in home_activity).
        // onTabCheck and checkedIndex rely on this order, not on the order the fragments were
        // added.
        frags = arrayOf(devicesFragment, peripheralFragment, settingsFragment, recommendAppFragment)
    }

    /**
     * Only three tabs have views, so index 3 greys all of them while still showing the fourth
     * fragment; for example, index 1 gives the peripheral icon its filled image and primary color,
     * and the other two get outline images in midDarkGray.
     */
    private fun onTabCheck(index: Int) {
        val primary = Utils.getColorByAttrId(this, com.kwad.sdk.R.attr.colorPrimary)
        val secondary = ContextCompat.getColor(this, R.color.midDarkGray)
        var color: Int
        color = if (index == 0) {
            binding.bluetoothIcon.setImageResource(R.drawable.ic_tab_bluetooth_fill)
            primary
        } else {
            binding.bluetoothIcon.setImageResource(R.drawable.ic_tab_bluetooth)
            secondary
        }
        binding.bluetoothIcon.setColorFilter(color)
        binding.bluetoothText.setTextColor(color)

        color = if (index == 1) {
            binding.peripheralIcon.setImageResource(R.drawable.ic_tab_peripheral_mode_fill)
            primary
        } else {
            binding.peripheralIcon.setImageResource(R.drawable.ic_tab_peripheral_mode)
            secondary
        }
        binding.peripheralIcon.setColorFilter(color)
        binding.peripheralText.setTextColor(color)

        if (index == 2) {
            binding.settingsIcon.setImageResource(R.drawable.ic_tab_settings_fill)
            color = primary
        } else {
            binding.settingsIcon.setImageResource(R.drawable.ic_tab_settings)
            color = secondary
        }
        binding.settingsIcon.setColorFilter(color)
        binding.settingsText.setTextColor(color)

        showFrag(index)
    }

    /**
     * 展示求好评提示
     */
    private fun showBegFavourableCommentPrompt() {
        // Both buttons finish the activity after acting; the negative button stores the flag that
        // onBackPressed reads to stop all later prompts.
        DefaultAlertDialog(this)
            .setTitle("求好评")
            .setMessage("如果觉得本应用对您有帮助，请给我们一个五星好评吧。")
            .setNegativeButton(R.string.no_longer_prompt) { 
                MMKV.defaultMMKV().encode("not_show_score_again", true)
                finish()
            }
            .setPositiveButton(R.string.go_score) {
                MarketUtil.navigateToAppMarket(this)
                finish()
            }
            .show()
    }

    /**
     * Null entries are skipped; commitAllowingStateLoss does not throw when called after the state
     * has been saved, but the change may then be lost on restore.
     */
    private fun showFrag(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        frags?.forEachIndexed { i, baseFragment ->
            if (baseFragment != null) {
                if (i == index) {
                    transaction.show(baseFragment)
                } else {
                    transaction.hide(baseFragment)
                }
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * 显示插页广告
     */
    private fun showInstlAd(callback: (Boolean) -> Unit) {
        // decodeLong returns 0 when nothing has been stored yet, so a first run always passes the
        // date check.
        val lastShowTime = MMKV.defaultMMKV().decodeLong("last_file_main_inst_ad_showing_millis")
        // Skips when the last show falls in the same DateUtils.isSame(Calendar.DATE, ...) period, or when an
        // ad is already held or loading.
        if (DateUtils.isSame(Calendar.DATE, lastShowTime, System.currentTimeMillis()) || instlAd != null || loadingInstlAd) {
            callback.invoke(false)
            return
        }
        // Set before the load so that back presses during it cannot open the exit dialog.
        canFinish = false
        loadingInstlAd = true
        // The first lambda keeps the ad so that onDismiss and onDestroy can destroy it; a non-null
        // instlAd also blocks a new show.
        NativeAdLoader.loadAndShowInstlAd(this, false, true, false, 2000, { bean ->
            instlAd = bean.ad
            loadingInstlAd = false
        }, object : AdStateListener {
            override fun onClicked() {
                canFinish = true
            }

            // Clearing the ad lets a later day's event load a new one.
            override fun onDismiss() {
                canFinish = true
                instlAd?.destroy()
                instlAd = null
            }

            override fun onLoadFail() {
                canFinish = true
                callback.invoke(false)
            }

            // Storing the time limits shows to one per DateUtils date period; true tells onEvent
            // not to post the banner action.
            override fun onShow() {
                canFinish = true
                MMKV.defaultMMKV().encode("last_file_main_inst_ad_showing_millis", System.currentTimeMillis())
                callback.invoke(true)
            }
        })
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    /**
     * Only these two request codes are posted as ActivityResultEvent, for subscribers that cannot
     * receive the result directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11101 || requestCode == 10102) {
            EventBus.getDefault().post(ActivityResultEvent(requestCode, resultCode, data))
        }
    }

    override fun onBackPressed() {
        // Fragments are asked in array order, and the first one that returns true consumes the
        // press.
        frags?.forEach {
            it?.run {
                if (onBackPress()) {
                    return
                }
            }
        }

        val noShow = MMKV.defaultMMKV().decodeBool("not_show_score_again")
        val lastShowTime = MMKV.defaultMMKV().decodeLong("last_show_score_prompt_time")
        // 每 7 天最多提示一次
        if (!noShow && System.currentTimeMillis() - lastShowTime > 604800000L) {
            MMKV.defaultMMKV().encode("last_show_score_prompt_time", System.currentTimeMillis())
            showBegFavourableCommentPrompt()
        } else if (canFinish) {
            DefaultAlertDialog(this).setTitle("提示").setMessage("确定要退出应用吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { super.onBackPressed() }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        switchToLite = false
        isRecreate = false
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val dialog = AppUpdateDialog(this, AppConfigHelper.getNewestApkInfo())
        Utils.checkAppUpdateAndPrompt(dialog, false)
        // Must run before observe: the LiveData already holds 0, so the observer fires on start
        // and showFrag needs frags to be set.
        initTabFragment(savedInstanceState)
        viewModel.checkedIndex.observe(this, Observer {
            onTabCheck(it)
        })
    }

    /**
     * Finishing for good, rather than recreating or switching to ScanActivity, ends the app: the
     * application hook and EasyBLE are torn down and the process exits with status 0.
     */
    override fun onDestroy() {
        instlAd?.destroy()
        EventBus.getDefault().unregister(this)
        DataCleaner.cleanInternalCache(this)
        super.onDestroy()
        if (!isRecreate && !switchToLite) {
            MyApplication.instance.onKillProcess()
            EasyBLE.getInstance().destroy()
            exitProcess(0)
        }
    }

    /**
     * Delivered on the main thread because every branch touches UI or starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "cn.wandersnail.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED" -> {
                showInstlAd {
                    // The banner action is posted only when no interstitial was shown, either
                    // because it was skipped for the day or because loading failed.
                    if(!it) {
                        EventBus.getDefault().post("cn.wandersnail.bleutility.ACTION_SHOW_DEV_TAB_BANNER")
                    }
                }
            }
            "cn.wandersnail.bleutility.ACTION_SWITCH_APP_TO_LITE_EDITION" -> {
                // Set before the other activities are finished, so that this activity's onDestroy
                // does not kill the process under the new ScanActivity.
                switchToLite = true
                Utils.startActivity(this, Intent(this, ScanActivity::class.java))
                AppHolder.getInstance().finishAllWithout(ScanActivity::class.java.name)
            }
            "cn.wandersnail.bleutility.ACTION_RECREATE_ACTIVITY" -> {
                // Keeps onDestroy from exiting the process when recreate destroys this instance.
                isRecreate = true
                recreate()
            }
        }
    }
}
