package cn.wandersnail.bleutility

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.entity.AppConfig
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.Date

/** Idles the main looper until [cond] holds (at most 20 s). */
internal fun idleUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!cond()) {
        assertTrue("no $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class AppCoreTest {
    private val app get() = MyApplication.instance

    @Test
    fun applicationStartsWithWhatItsCallersUse() {
        assertSame(RuntimeEnvironment.getApplication(), app)
        assertSame(app, AppHolder.getInstance().context)
        assertTrue(EasyBLE.getInstance().isInitialized)
        assertNotNull(AppConfigHelper.appConfig)
        assertFalse(app.policyAgreed)
        app.onPolicyAgreed()
        assertTrue(app.policyAgreed)
    }

    @Test
    fun adsOnlyWhenConfigAllowsAndUserIsNoVip() {
        val universal = AppUniversal().apply { canShowAd = true }
        Api.cache().put(universal)
        AppConfigHelper.appConfig = AppConfig().apply { this.universal = universal }
        assertTrue(app.canShowAd())
        Api.cache().put(UserDetailInfo().apply {
            vipInfo = UserDetailInfo.VipInfo().apply { expirationTime = Date(System.currentTimeMillis() + 60000) }
        })
        assertFalse(app.canShowAd())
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
}
