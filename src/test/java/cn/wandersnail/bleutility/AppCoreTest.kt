/*
 * Tests of the application's core wiring. idleUntil polls a condition while running main-looper
 * work. forgetFileProviderPaths empties FileProvider's static path cache between applications. The
 * tests cover several areas: that the application registers itself with its helpers and creates
 * its config at startup, and that the policy flag flips. They also cover ad eligibility from
 * config flag and VIP state, pages cached by device address, the network-loss counter, and the
 * notice dialog's fields and detail link.
 */
package cn.wandersnail.bleutility

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.data.remote.entity.Notice
import cn.wandersnail.bleutility.ui.common.dialog.NoticeDialog
import cn.wandersnail.bleutility.entity.AppConfig
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.Date

/** Idles the main looper until [cond] holds (at most 20 s). */
internal fun idleUntil(what: String, cond: () -> Boolean) {
    // 20000 ms deadline from the first check.
    val end = System.currentTimeMillis() + 20000
    while (!cond()) {
        // Fails with "no <what>" once the deadline has passed and the condition still does not
        // hold.
        assertTrue("no $what", System.currentTimeMillis() < end)
        // The sleep lets background threads progress between looper runs.
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}

/** FileProvider keeps each authority's paths statically, while every test's application has a cache folder of its own. */
internal fun forgetFileProviderPaths() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

/**
 * No lazy application here, so the application exists before each test body runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class AppCoreTest {
    // A getter, so each use reads the current instance.
    private val app get() = MyApplication.instance

    @Test
    fun applicationStartsWithWhatItsCallersUse() {
        assertSame(RuntimeEnvironment.getApplication(), app)
        assertSame(app, AppHolder.getInstance().context)
        assertTrue(EasyBLE.getInstance().isInitialized)
        assertNotNull(AppConfigHelper.appConfig)
        // Before onPolicyAgreed the flag is false, even though startup has completed.
        assertFalse(app.policyAgreed)
        app.onPolicyAgreed()
        assertTrue(app.policyAgreed)
    }

    @Test
    fun adsOnlyWhenConfigAllowsAndUserIsNoVip() {
        // The same object goes into the cache and the config, so changing it later affects both.
        val universal = AppUniversal().apply { canShowAd = true }
        Api.cache().put(universal)
        AppConfigHelper.appConfig = AppConfig().apply { this.universal = universal }
        assertTrue(app.canShowAd())
        Api.cache().put(UserDetailInfo().apply {
            // VIP time ending 60 s from now counts as active VIP, which turns ads off.
            vipInfo = UserDetailInfo.VipInfo().apply { expirationTime = Date(System.currentTimeMillis() + 60000) }
        })
        assertFalse(app.canShowAd())
        // With the user removed, the config's flag alone decides, and false blocks ads.
        Api.cache().clean(UserDetailInfo::class.java)
        universal.canShowAd = false
        assertFalse(app.canShowAd())
    }

    @Test
    fun devicePageIsKeptPerAddressUntilRemoved() {
        val page = app.getPage("00:11:22:33:44:55")
        assertSame(page, app.getPage("00:11:22:33:44:55"))
        assertNotSame(page, app.getPage("00:11:22:33:44:66"))
        app.removePage("00:11:22:33:44:55")
        assertNotSame(page, app.getPage("00:11:22:33:44:55"))
    }

    @Test
    fun networkCountsAsLostAfterThreeFailedChecksInARow() {
        val checker = StandardNoNetworkChecker()
        val check = NetworkCheckCallback(checker)
        // Trace: two fails, then a success resets the run. Two more fails leave it available with
        // a run of 2. A third fail in a row marks the network lost, and one success restores it.
        check(false)
        check(false)
        check(true)
        check(false)
        check(false)
        assertTrue(checker.isNetworkAvailable())
        check(false)
        assertFalse(checker.isNetworkAvailable())
        check(true)
        assertTrue(checker.isNetworkAvailable())
    }

    @Test
    fun noticeShowsItsTitleMessageAndDetailLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notice = Notice().apply { title = "T"; msg = "M"; detailUrl = "https://notice.test/" }
        val view = NoticeDialog(activity, notice).show().view
        assertEquals(listOf("T", "M", "查看详情"), listOf(R.id.tvTitle, R.id.tvMsg, R.id.tvViewDetail).map {
            // A hidden view maps to the text "null", so a missing title, message or link changes
            // the list.
            view.findViewById<TextView>(it).takeIf { v -> v.visibility == View.VISIBLE }?.text.toString()
        })
        view.findViewById<View>(R.id.tvViewDetail).performClick()
        // Clicking the link starts a view activity whose data is the notice's detail URL.
        assertEquals(notice.detailUrl, shadowOf(activity).nextStartedActivity.dataString)
    }
}
