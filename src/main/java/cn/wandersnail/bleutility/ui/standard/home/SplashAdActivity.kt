/*
 * Shows a full-screen splash ad. onCreate asks NativeAdLoader to load the ad into the container,
 * keeps the ad object once it is delivered, and finishes the activity from the trailing callback.
 * Lifecycle events are passed on to the stored ad, and the ad is destroyed together with the
 * activity. Until an ad is stored, these calls do nothing.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.ad.core.SplashAd
import cn.wandersnail.bleutility.databinding.SplashActivityBinding
import cn.wandersnail.bleutility.model.NativeAdLoader
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity
import cn.wandersnail.commons.util.UiUtils
import cn.zfs.bledebugger.R

class SplashAdActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    private var splashAd: SplashAd? = null

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun autoApplyTheme(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NativeAdLoader.loadAndShowSplashAd(this, binding.container, UiUtils.getDisplayScreenHeight(), false,
            1000, { adBean -> splashAd = adBean.ad }
        ) { finish() }
    }


    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back and Home presses are consumed, so the user cannot leave the ad screen with these
        // keys.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        splashAd?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }

}
