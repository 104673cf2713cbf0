package cn.wandersnail.bleutility

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Looper
import android.view.View
import backend.BackendServer
import cn.wandersnail.bleutility.ui.home.DevicesFragment
import cn.wandersnail.bleutility.ui.multi.MultiWriteActivity
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeFragment
import cn.wandersnail.bleutility.ui.settings.SettingsFragment
import cn.wandersnail.bleutility.ui.standard.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Jobs 24-28: the older versions' screens and the other modes, on a device past the legality check. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class OlderVersionsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = app.getSystemService(BluetoothManager::class.java).adapter
    private var server: BackendServer? = null

    @Before
    fun bluetooth() {
        server = BackendServer.start(0)
        System.setProperty("cn.wandersnail.api.url", "http://127.0.0.1:${server!!.port}")
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    @After
    fun stop() {
        server?.stop()
        System.clearProperty("cn.wandersnail.api.url")
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun multiWriteScreenOpensWithItsViewModel() {
        val multi = Robolectric.buildActivity(MultiWriteActivity::class.java).setup().get()
        assertTrue(multi.binding.viewModel === multi.viewModel)
        assertEquals(multi.binding.toolbar, multi.findViewById(R.id.toolbar))
    }

    @Test
    fun standardHomeSwitchesTabs() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        fun shown() = home.supportFragmentManager.fragments.filter { it.id == R.id.container && !it.isHidden }.map { it.javaClass }
        idle(100)
        assertEquals(listOf(DevicesFragment::class.java), shown())
        (home.binding.peripheralIcon.parent as View).performClick()
        idle(100)
        assertEquals(listOf(PeripheralModeFragment::class.java), shown())
        (home.binding.settingsIcon.parent as View).performClick()
        idle(100)
        assertEquals(listOf(SettingsFragment::class.java), shown())
    }
}
