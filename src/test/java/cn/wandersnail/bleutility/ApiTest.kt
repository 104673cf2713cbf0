/*
 * startBackendAndApp writes an edited copy of data.json to a temporary file and points the
 * backend.data property at it. It then starts BackendServer on a free port, and sets the API URL
 * property to that port. Finally it makes Robolectric create the application. Because
 * LazyApplication defers creation, the app starts only after the properties exist. The tests check
 * two cases. A reachable backend yields config with the manifest channel and a forced newer
 * version. An unreachable one leaves the app without config.
 */
package cn.wandersnail.bleutility

import android.app.Activity
import backend.BackendServer
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.appupdater.AppUpdateDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File

/** Starts the stand-in backend on data.json with [edit] applied (stopped again unless [up]), then the app. */
internal fun startBackendAndApp(up: Boolean = true, edit: String.() -> String = { this }): BackendServer {
    // The edit works on raw JSON text, so a replacement must match its spacing exactly, or it
    // silently does nothing.
    val data = File("stubs/backend/data.json").readText().edit()
    System.setProperty("backend.data", File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data) }.path)
    // Port 0 lets the system pick a free port, which server.port then reports.
    val server = BackendServer.start(0)
    System.setProperty("cn.wandersnail.api.url", "http://127.0.0.1:${server.port}")
    // Stopping after the URL is set leaves the app pointed at a port nothing listens on.
    if (!up) server.stop()
    RuntimeEnvironment.getApplication()
    return server
}

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class ApiTest {
    /**
     * Stays null in the unreachable-backend test, which does not keep its server.
     */
    private var server: BackendServer? = null

    @After
    fun stop() {
        server?.stop()
        // Cleared so the next test, in the same JVM, starts from its own values.
        System.clearProperty("backend.data")
        System.clearProperty("cn.wandersnail.api.url")
    }

    @Test
    fun configFromBackendMakesAppReadyAndOffersNewerVersion() {
        server = startBackendAndApp {
            // Version code 999 and force true make the backend offer a newer build that must be
            // installed.
            replace(""""latestVerInfo": {"versionCode": 0""", """"latestVerInfo": {"versionCode": 999""")
                .replace(""""force": false""", """"force": true""")
        }
        idleUntil("config") { AppConfigHelper.isReady() && AppConfigHelper.appConfig!!.adData != null }
        // The channel the backend answers with matches the manifest's CHANNEL, or "official" when
        // there is none.
        assertEquals(AppInfoUtil.getChannel(), AppConfigHelper.appConfig!!.universal!!.channel)
        assertTrue(AppUpdateDialog(Robolectric.buildActivity(Activity::class.java).get(), AppConfigHelper.getNewestApkInfo()).hasNew())
        assertTrue(AppConfigHelper.needForceUpdateApp())
    }

    @Test
    fun backendDownLeavesAppWithoutConfig() {
        startBackendAndApp(up = false)
        var answer: List<Any?>? = null
        Api.instance().queryInitData(true, false, object : RespDataCallback<AppUniversal> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: AppUniversal?) {
                answer = listOf(success, data)
            }
        })
        idleUntil("answer") { answer != null }
        // A failed request gives success false and no data.
        assertEquals(listOf(false, null), answer)
        assertFalse(AppConfigHelper.isReady())
        assertFalse(AppUpdateDialog(Robolectric.buildActivity(Activity::class.java).get(), AppConfigHelper.getNewestApkInfo()).hasNew())
    }
}
