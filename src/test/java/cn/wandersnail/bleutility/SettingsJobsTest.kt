/*
 * Runs the settings, log-management, favourites, debug-log and feedback screens end to end under
 * Robolectric, against the app's real database and data sources. The application is created
 * lazily, and each test creates it first by calling RuntimeEnvironment.getApplication().
 * Background results are awaited with waitUntil, which idles the main looper between polls so
 * callbacks posted to it are delivered. Tests that need the network point the app at local servers
 * through system properties, set before use and cleared in finally blocks. These are BackendServer
 * for remote config and GreenMail SMTP for feedback.
 */
package cn.wandersnail.bleutility

import backend.BackendServer
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.entity.Logs
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.data.local.source.LogsDataSource
import cn.wandersnail.bleutility.entity.SettingItem
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.common.activity.DailyLogsActivity
import cn.wandersnail.bleutility.ui.common.activity.LogsManageActivity
import cn.wandersnail.bleutility.ui.common.activity.MyFavorActivity
import cn.wandersnail.bleutility.ui.feedback.FeedbackActivity
import cn.wandersnail.bleutility.ui.home.HomeActivity
import cn.wandersnail.bleutility.ui.settings.DebugLogActivity
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import jakarta.mail.internet.MimeMultipart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class SettingsJobsTest {
    /**
     * Polls every 20 ms for up to 20 s and throws "timed out" if cond never holds.
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Pre-order list of a view and all its descendants, starting with the view itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Clicks the first TextView in the latest dialog whose whole text matches; throws
     * NoSuchElementException if none does.
     */
    private fun clickInLatestDialog(text: String) =
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()

    /**
     * Position of the SettingItem whose content equals label; throws if the list has no such row.
     */
    private fun row(lv: ListView, label: String) = (0 until lv.adapter.count).first { (lv.adapter.getItem(it) as SettingItem).content == label }

    @Test
    fun scannerChosenInDialogIsStoredAndShownAfterTheAppRestartsTheScreen() {
        // Port 0 lets the server pick any free port. The app's config URL is set from it before
        // the application is created on the next lines.
        val server = BackendServer.start(0)
        System.setProperty("cn.wandersnail.api.url", "http://127.0.0.1:${server.port}")
        try {
            RuntimeEnvironment.getApplication()
            // Home is opened only after the remote config has loaded.
            waitUntil { AppConfigHelper.isReady() }
            val c = Robolectric.buildActivity(HomeActivity::class.java).setup()
            (c.get().findViewById<View>(R.id.settingsText).parent as View).performClick()
            // Looked up again on every call, because the restart replaces the activity and its
            // fragments.
            fun list() = c.get().supportFragmentManager.findFragmentByTag("Settings")!!.requireView().findViewById<ListView>(R.id.listView)
            val label = c.get().getString(R.string.ble_scanner)
            val lv = list()
            val i = row(lv, label)
            lv.performItemClick(lv.adapter.getView(i, null, lv), i, i.toLong())
            val dialogList = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv)
            // Picks item 2 of the scanner choice list, which should afterwards be shown as
            // le_scanner.
            dialogList.performItemClick(dialogList.adapter.getView(2, null, dialogList), 2, 2)
            val first = c.get()
            // The restart-now button recreates the screen. The wait ends once the controller holds
            // a different activity instance.
            clickInLatestDialog("立刻重启")
            waitUntil { c.get() !== first }
            assertEquals(c.get().getString(R.string.le_scanner), list().let { it.adapter.getView(row(it, label), null, it) }.findViewById<TextView>(R.id.tvValue).text.toString())
        } finally {
            server.stop()
            System.clearProperty("cn.wandersnail.api.url")
        }
    }

    @Test
    fun savedDayListsLinesFilterNarrowsThemAndDeleteRemovesTheDay() {
        RuntimeEnvironment.getApplication()
        val source = DataSourceFactory().getDataSource(LogsDataSource::class.java)
        // Three lines at t, t+1 and t+2 ms all fall on 2024-03-05, so the manage list shows
        // exactly one day.
        val t = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse("2024-03-05 10:00")!!.time
        listOf("connected", "write 01 02", "notify 03").forEachIndexed { i, s -> source.insert(Logs(t + i, 0, s)) }
        val c = Robolectric.buildActivity(LogsManageActivity::class.java).setup()
        val lv = c.get().findViewById<ListView>(R.id.listView)
        waitUntil { lv.adapter.count == 1 }
        // Clicking the day starts DailyLogsActivity with that date in the DATE extra.
        lv.performItemClick(null, 0, 0)
        val intent = shadowOf(c.get()).nextStartedActivity
        assertEquals("2024-03-05", intent.getStringExtra("DATE"))
        val daily = Robolectric.buildActivity(DailyLogsActivity::class.java, intent).setup().get()
        val dlv = daily.findViewById<ListView>(R.id.lv)
        waitUntil { dlv.adapter.count == 3 }
        // The filter "write" matches only "write 01 02", leaving one of the three lines.
        daily.findViewById<EditText>(R.id.etFilter).setText("write")
        daily.findViewById<View>(R.id.btnFilter).performClick()
        waitUntil { dlv.adapter.count == 1 }

        // After menuAction, the row click picks the day that the export, share and delete icons
        // then act on.
        shadowOf(c.get()).clickMenuItem(R.id.menuAction)
        lv.performItemClick(null, 0, 0)
        c.get().findViewById<View>(R.id.ivExport).performClick()
        clickInLatestDialog("保留")
        // Export with the keep choice ends in a toast whose text begins with the exported path
        // prefix.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("已导出到：") == true }
        forgetFileProviderPaths()
        c.get().findViewById<View>(R.id.ivShare).performClick()
        clickInLatestDialog("保留")
        waitUntil { shadowOf(c.get()).peekNextStartedActivity() != null }
        // Sharing starts a chooser whose EXTRA_INTENT carries the file as an EXTRA_STREAM Uri,
        // which must come from the app's file provider.
        val shared = shadowOf(c.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://cn.wandersnail.bleutility.fileprovider", "${shared.scheme}://${shared.authority}")
        c.get().findViewById<View>(R.id.ivDelete).performClick()
        clickInLatestDialog(c.get().getString(R.string.ok))
        waitUntil { lv.adapter.count == 0 }
        // The outer loop repeats the date query. The inner wait blocks until its callback has
        // delivered a list, and the test ends when no dates remain.
        waitUntil {
            var dates: List<String>? = null
            source.loadAllDates(object : LoadCallback<List<String>> {
                override fun onLoaded(data: List<String>) { dates = data }
                override fun onDataNotAvailable() {}
            })
            waitUntil { dates != null }
            dates!!.isEmpty()
        }
    }

    @Test
    fun favouriteAliasIsSaved() {
        RuntimeEnvironment.getApplication()
        // the database outlives each test's application: favourites other tests stored are cleared first
        Thread { cn.wandersnail.bleutility.data.local.AppDatabase.instance.favorDeviceDao().deleteAll() }.apply { start(); join() }
        DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java).insert(FavorDevice("00:11:22:33:44:55", "Band", "", false))
        val c = Robolectric.buildActivity(MyFavorActivity::class.java).setup()
        val rv = c.get().findViewById<RecyclerView>(R.id.recyclerView)
        // Measures and lays the RecyclerView out at 1000×1000 so it creates its row views. Returns
        // the first row's title, or "" before any row exists.
        fun title(): String {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1000, 1000)
            return rv.getChildAt(0)?.findViewById<TextView>(android.R.id.text1)?.text?.toString() ?: ""
        }
        waitUntil { title() == "Band" }
        // Clicking the row opens the alias dialog.
        rv.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etAlias).setText("Bedroom band")
        clickInLatestDialog(c.get().getString(R.string.ok))
        waitUntil { title() == "Bedroom band" }
        // Recreating the activity checks that the alias is read back from storage rather than kept
        // only in the old screen.
        c.recreate()
        waitUntil { title() == "Bedroom band" }
    }

    @Test
    fun debugLogShowsLinesWrittenByTheApp() {
        (RuntimeEnvironment.getApplication() as MyApplication).onInitFinish(true)
        val tv = Robolectric.buildActivity(DebugLogActivity::class.java).setup().get().findViewById<TextView>(R.id.tv)
        waitUntil { tv.text.contains("EasyAds init ok") }
    }

    @Test
    fun feedbackRefusesShortTextAndMailsAFilledOne() {
        // An SMTP server on a free loopback port. setUser registers the account the app's mail
        // settings log in with.
        val mail = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
        mail.start()
        try {
            mail.setUser("feedback@mail.example", "feedback_user", "test-password")
            // The app reads its mail host and port from these properties at send time, so changing
            // the port later redirects the next send.
            System.setProperty("cn.wandersnail.mail.host", "127.0.0.1")
            System.setProperty("cn.wandersnail.mail.port", mail.smtp.port.toString())
            val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
            val content = a.findViewById<EditText>(R.id.etContent)
            // "too short" is 9 characters, one below the required 10, so the app shows
            // at_least_10_char and no mail arrives.
            content.setText("too short")
            shadowOf(a).clickMenuItem(R.id.menuAction)
            assertEquals(a.getString(R.string.at_least_10_char), ShadowToast.getTextOfLatestToast())
            assertEquals(0, mail.receivedMessages.size)

            content.setText("scan list does not refresh")
            // No server on this port: the user is told it failed and can send again.
            System.setProperty("cn.wandersnail.mail.port", ServerSocket(0).use { it.localPort }.toString())
            shadowOf(a).clickMenuItem(R.id.menuAction)
            waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.submitted_failed) }
            assertFalse(a.isFinishing)

            // With the port restored, the third send reaches GreenMail.
            System.setProperty("cn.wandersnail.mail.port", mail.smtp.port.toString())
            shadowOf(a).clickMenuItem(R.id.menuAction)
            assertTrue(mail.waitForIncomingEmail(10000, 1))
            val msg = mail.receivedMessages[0]
            assertEquals("建议反馈", msg.subject)
            // The first MIME part is read as UTF-8. It must hold the content after its label and
            // the version line ending in <br>.
            val body = MimeMultipart(msg.dataHandler.dataSource).getBodyPart(0).inputStream.readBytes().toString(Charsets.UTF_8)
            assertTrue(body.contains("反馈内容：scan list does not refresh"))
            assertTrue(body.contains("版本：1.0<br>"))
            // The screen finishes only after a successful send.
            waitUntil { a.isFinishing }
        } finally {
            mail.stop()
            System.clearProperty("cn.wandersnail.mail.host")
            System.clearProperty("cn.wandersnail.mail.port")
        }
    }
}
