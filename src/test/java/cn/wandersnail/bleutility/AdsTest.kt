/*
 * Robolectric tests that start the backend and app, and wait for the config with ad data. They
 * then agree to the policy and drive AdHelper's splash and reward paths. A recording listener logs
 * "create" for each ad made, "fail" for a failed ad, and "none" when no ad was requested at all.
 * The tests assert on that event list.
 */
package cn.wandersnail.bleutility

import android.app.Activity
import android.widget.FrameLayout
import backend.BackendServer
import cn.wandersnail.ad.core.AdConfig
import cn.wandersnail.bleutility.model.AdHelper
import cn.wandersnail.bleutility.model.AppConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper

/** No NativeLib shadow: the ads path does not meet the check, and EasyAds' once-only start stays in this sandbox. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AdsTest {
    private lateinit var server: BackendServer
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    /**
     * Records only creation and load failure, so each test's expected list contains nothing but
     * these events.
     */
    private val listener = object : SimpleAdListener() {
        override fun onCreate(ad: IAd) {
            events += "create"
        }

        override fun onLoadFail(ad: IAd?) {
            // A null ad means nothing was requested, following the listener's contract.
            events += if (ad == null) "none" else "fail"
        }
    }

    @Before
    fun start() {
        server = startBackendAndApp()
        // Ads cannot be tried until the config and its ad data have arrived.
        idleUntil("config") { AppConfigHelper.isReady() && AppConfigHelper.appConfig!!.adData != null }
        MyApplication.instance.onPolicyAgreed()
        // Runs the work that the agreement posts to the main looper before the activity is built.
        ShadowLooper.idleMainLooper()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("backend.data")
        System.clearProperty("cn.wandersnail.api.url")
    }

    /**
     * Returns the splash's finish flag; idleUntil fails the test if it never comes.
     */
    private fun splash(): Boolean? {
        var finished: Boolean? = null
        AdHelper.showSplash(activity, FrameLayout(activity), SplashAdOption().apply {
            setOnFinish { finished = it }
            listener = this@AdsTest.listener
        })
        idleUntil("splash end") { finished != null }
        return finished
    }

    @Test
    fun splashWithoutFillFinishesWithFalse() {
        assertEquals(false, splash())
        assertEquals(listOf("create", "fail"), events)
    }

    @Test
    fun noAdIsRequestedWhenConfigForbidsAds() {
        // Turns ads off in the live config after startup, so only the show call's check can stop
        // the request.
        AppConfigHelper.appConfig!!.universal!!.canShowAd = false
        // The counter is read before and after; an unchanged value proves no request went out.
        val requests = AdConfig.times
        assertEquals(false, splash())
        assertEquals(listOf("none"), events)
        assertEquals(requests, AdConfig.times)
    }

    @Test
    fun rewardFailureReachesTheCallersListener() {
        AdHelper.showReward(activity, RewardAdOption().apply { listener = this@AdsTest.listener })
        // Waits for exactly two events, creation and failure.
        idleUntil("reward failure") { events.size == 2 }
        assertEquals(listOf("create", "fail"), events)
    }
}
