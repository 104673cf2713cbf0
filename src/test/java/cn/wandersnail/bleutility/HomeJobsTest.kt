/*
 * Drives the start and home flows against a local BackendServer. Its data is read from
 * stubs/backend/data.json, and each test may edit the "universal" object before use. With
 * @LazyApplication ON, the application is only created when backend calls getApplication, after
 * the server URL and data file are set as system properties. stop closes the server and clears
 * those properties after each test. The helpers poll with waitFor, read the latest showing dialog
 * through shown, and press views by their exact text through find and tap.
 */
package cn.wandersnail.bleutility

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import backend.BackendServer
import cn.wandersnail.ad.core.AdConfig
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.common.activity.SplashActivity
import cn.wandersnail.bleutility.ui.common.activity.WebViewActivity
import cn.wandersnail.bleutility.ui.home.ActiveDevicesFragment
import cn.wandersnail.bleutility.ui.home.HomeActivity
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeFragment
import cn.wandersnail.bleutility.ui.settings.SettingsFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class HomeJobsTest {
    private var server: BackendServer? = null

    /** Starts the stand-in backend on data.json with [edit] applied to "universal" (a dead port if !up), then the app. */
    private fun backend(up: Boolean = true, edit: JsonObject.() -> Unit = {}) {
        // The data file path is relative, so tests must run from the module directory.
        val data = JsonParser.parseString(File("stubs/backend/data.json").readText()).asJsonObject
        data.getAsJsonObject("universal").edit()
        // The edited data goes to a temp file so the shared data.json stays unchanged.
        // deleteOnExit removes the temp file when the JVM exits.
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        System.setProperty("backend.data", file.path)
        // Port 0 lets the server take a free port, which is read back from s.port for the URL.
        val s = BackendServer.start(0)
        System.setProperty("cn.wandersnail.api.url", "http://127.0.0.1:${s.port}")
        // When up is false, the server is stopped at once, so the URL points at a closed port. The
        // server is kept in server only when up, so stop closes just that one.
        if (up) server = s else s.stop()
        // The first access under LazyApplication creates the application now, after the properties
        // are in place.
        RuntimeEnvironment.getApplication()
    }

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("backend.data")
        System.clearProperty("cn.wandersnail.api.url")
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Polls for up to 20 s, idling the main looper every 50 ms. The condition is checked
        // before the deadline, and the test fails with "no <what>" once time has run out.
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun shown(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Searches depth first for a TextView whose text matches exactly and returns the first match
     * in child order. Hidden views are not skipped.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Fails when there is no dialog, no view with that text, or performClick returns false because
     * the view has no click listener.
     */
    private fun tap(d: Dialog?, text: String) = assertTrue(find(d!!.window!!.decorView, text)!!.performClick())

    private fun splashToPolicy(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The policy dialog is recognised by its btnAgree button.
        waitFor("policy dialog") { shown()?.findViewById<View>(R.id.btnAgree) != null }
        return splash
    }

    private fun home(): HomeActivity {
        // HomeActivity is built only once AppConfigHelper reports the config ready.
        waitFor("config") { AppConfigHelper.isReady() }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * The shown tab is any fragment in container that is not hidden. Right after Home starts, that
     * is only ActiveDevicesFragment.
     */
    private fun visible(home: HomeActivity) = home.supportFragmentManager.fragments.filter { it.id == R.id.container && !it.isHidden }
        .map { it.javaClass }

    @Test
    fun firstStartAgreedReachesHomeWhoseTabsSwitch() {
        backend()
        val splash = splashToPolicy()
        shown()!!.findViewById<View>(R.id.btnAgree).performClick()
        assertTrue(MyApplication.getInstance().policyAgreed)
        // After agreeing, an AlertDialog appears, and its positive button confirms it.
        waitFor("ad settings prompt") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line can still take it.
        waitFor("Home") { shadowOf(splash).peekNextStartedActivity() != null }
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(ActiveDevicesFragment::class.java), visible(home))
        // All three tab fragments are added to container, and two of them stay hidden.
        assertEquals(3, home.supportFragmentManager.fragments.count { it.id == R.id.container })
        for ((tab, frag) in listOf(R.id.peripheralText to PeripheralModeFragment::class.java, R.id.settingsText to SettingsFragment::class.java)) {
            // The click goes to the parent of the tab's label.
            assertTrue((home.findViewById<View>(tab).parent as View).performClick())
            ShadowLooper.idleMainLooper()
            assertEquals(listOf(frag), visible(home))
        }
    }

    @Test
    fun policyLinksOpenWebPagesAndRefusalFinishesSplash() {
        // agreementUrl is added to "universal" so the user-agreement link has an address.
        backend { addProperty("agreementUrl", "https://agreement.test/") }
        val splash = splashToPolicy()
        // The policy link starts WebViewActivity, which is expected to load
        // AppConfigHelper.getPolicyUrl().
        shown()!!.findViewById<View>(R.id.tvPolicy).performClick()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(AppConfigHelper.getPolicyUrl(), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The policy dialog is still showing after the web page was started.
        val agreement = shown()!!.findViewById<View>(R.id.tvUserAgreement)
        assertEquals(View.VISIBLE, agreement.visibility) // its address came after the dialog was built
        agreement.performClick()
        // The agreement link passes its address in the "url" extra.
        assertEquals("https://agreement.test/", shadowOf(splash).nextStartedActivity.getStringExtra("url"))
        shown()!!.findViewById<View>(R.id.btnRefuse).performClick()
        assertTrue(splash.isFinishing)
        // Refusing finishes the splash and leaves policyAgreed false.
        assertTrue(!MyApplication.getInstance().policyAgreed)
    }

    @Test
    fun noConfigShowsTimeoutDialogThatFinishesSplash() {
        // With the backend down, the splash shows a dialog with that text, and its confirm button
        // finishes the splash.
        backend(up = false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("timeout dialog") { shown()?.let { find(it.window!!.decorView, "初始化超时") } != null }
        tap(shown(), "确定")
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backOnHomeOffersRecommendedAppsThenExits() {
        backend {
            // One recommended app entry is added to "universal".
            add("recommendApps", JsonParser.parseString("""[{"name":"App","pkgName":"x.y"}]"""))
        }
        val home = home()
        // Advances the main looper by 3 s so Home's delayed work runs before back is pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        home.onBackPressed()
        // The first back press keeps Home open and shows a dialog, whose exit button then finishes
        // Home.
        assertTrue(!home.isFinishing)
        tap(shown(), "退出")
        assertTrue(home.isFinishing)
    }

    @Test
    fun highlyRecommendedAppOpensItsDetailPageWhenNoMarketOpensIt() {
        val url = "https://app.test/x.y"
        backend {
            add("recommendApps", JsonParser.parseString("""[{"name":"App","pkgName":"x.y","detail":"d","highlyRecommended":true,"detailUrl":"$url"}]"""))
        }
        val home = home()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        home.onBackPressed()
        // checkActivities(true) makes starting an intent that no activity resolves throw. Only the
        // browser entry below resolves the detail URL.
        shadowOf(home.application).checkActivities(true) // no market app here; a browser takes the page
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        shown()!!.findViewById<View>(R.id.btnViewDetail).performClick()
        // The detail button starts the page at url, and Home finishes.
        assertEquals(url, shadowOf(home).nextStartedActivity.dataString)
        assertTrue(home.isFinishing)
    }

    @Test
    fun leavingHomeAsksTheAdLayerForAnAd() {
        backend()
        // Waits until the config, including adData, has arrived.
        waitFor("ad data") { AppConfigHelper.isReady() && AppConfigHelper.appConfig!!.adData != null }
        // Marks the policy as agreed by calling onPolicyAgreed directly instead of through the
        // dialog.
        MyApplication.getInstance().onPolicyAgreed()
        ShadowLooper.idleMainLooper()
        val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Records the request count before Home is left, as the baseline.
        val requests = AdConfig.times
        // Pauses and stops Home, then restarts and resumes it, as when a user leaves and returns.
        c.pause().stop()
        c.restart().start().resume()
        // Home either loads a full-screen video (no fill here) or, at random, shows the splash ad on return.
        waitFor("ad asked for") {
            // Either the ad request count grows, or Home starts an activity whose show_ad_only
            // extra is true.
            AdConfig.times > requests || shadowOf(c.get()).peekNextStartedActivity()?.getBooleanExtra("show_ad_only", false) == true
        }
        assertTrue(!c.get().isFinishing)
    }

    @Test
    fun newerVersionAndBlacklistFromBackendArePrompted() {
        backend {
            // latestVerInfo carries version name 9.9, which appears in the update dialog's title.
            add("latestVerInfo", JsonParser.parseString("""{"versionCode":999,"versionName":"9.9"}"""))
            addProperty("blacklistClient", true)
        }
        val home = home()
        // The update dialog is the latest AlertDialog, while the latest dialog of any kind is a
        // different one. Confirming that other dialog finishes Home.
        val update: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(update.isShowing)
        assertEquals("发现新版本 9.9", shadowOf(update).title)
        assertTrue(shown()!! !== update)
        tap(shown(), "确定")
        assertTrue(home.isFinishing)
    }
}
