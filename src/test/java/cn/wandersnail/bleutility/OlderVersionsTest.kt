/*
 * Opens older-version screens and other modes directly with Robolectric, each test on its own.
 * Before each test, bluetooth starts a BackendServer on a free port, sets its URL as the API
 * property, switches the shadow Bluetooth adapter on, and grants location and Bluetooth scan and
 * connect permissions. After each test, stop closes the server and clears the property. Time moves
 * through idle. Bluetooth events are injected through the Robolectric shadows of the scanner, the
 * remote device and its GATT.
 */
package cn.wandersnail.bleutility

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.dev.ServicesFragment
import cn.wandersnail.bleutility.ui.home.DevicesFragment
import cn.wandersnail.bleutility.ui.lite.LiteDevServiceActivity
import cn.wandersnail.bleutility.ui.lite.LiteScanDevActivity
import cn.wandersnail.bleutility.ui.lite.ScanActivity
import cn.wandersnail.bleutility.ui.lite.ScanDetailFilterView
import cn.wandersnail.bleutility.ui.multi.MultiWriteActivity
import cn.wandersnail.bleutility.ui.offline.OfflineMainActivity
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

/** The older versions' screens and the other modes, on a device past the legality check. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class OlderVersionsTest {
    /**
     * These getters read the current application and adapter on each call.
     */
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

    /**
     * Runs main looper tasks that fall due within ms of looper time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun liteScanListsFoundDevice() {
        val scan = Robolectric.buildActivity(LiteScanDevActivity::class.java).setup().get()
        // Lets the scan start, so a scan callback is registered before a result is sent.
        idle(300)
        // single() requires exactly one registered scan callback. The result names device
        // 11:22:33:44:55:66, with no scan record, RSSI -50 and callback type 1.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
            .onScanResult(1, ScanResult(adapter.getRemoteDevice("11:22:33:44:55:66"), null, -50, 0))
        idle(100)
        val list = scan.binding.e
        assertEquals(1, list.adapter.count)
        assertEquals(View.GONE, scan.binding.d.visibility)
        // The connect button in the first row starts LiteDevServiceActivity.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.btnConnect).performClick()
        assertEquals(LiteDevServiceActivity::class.java.name, shadowOf(scan).nextStartedActivity.component!!.className)
    }

    @Test
    fun liteScanDropsTheUuidFilterOnceItIsCleared() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val panel = scan.findViewById<ScanDetailFilterView>(R.id.scanDetailFilterView)
        // Sets the UUID text, hides the panel, then reads the filters from EasyBLE's scan
        // configuration. "180d" gives one filter, and empty text gives null.
        fun filterBy(uuid: String): List<*>? {
            panel.findViewById<EditText>(R.id.etUuid).setText(uuid)
            panel.setVisible(false)
            return EasyBLE.getInstance().scanConfiguration.filters
        }
        assertEquals(1, filterBy("180d")!!.size)
        assertEquals(null, filterBy(""))
    }

    @Test
    fun liteDevicePageListsDiscoveredServices() {
        val device = BleDevice(adapter.getRemoteDevice("11:22:33:44:55:77"))
        val page = Robolectric.buildActivity(LiteDevServiceActivity::class.java,
            Intent(app, LiteDevServiceActivity::class.java).putExtra("device", device)).setup().get()
        // The page's connection attempt leaves a GATT on the shadow device, and last() takes the
        // newest one.
        val gatt: BluetoothGatt = shadowOf(device.originDevice).bluetoothGatts.last()
        // One service with one readable characteristic is made discoverable before the connection
        // is reported.
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.randomUUID(), 0).apply {
            addCharacteristic(BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_READ, 0))
        })
        shadowOf(device.originDevice).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        // One second of looper time lets service discovery and the list filling run.
        idle(1000)
        assertTrue(EasyBLE.getInstance().getConnection(device)!!.device.isConnected)
        // single() requires exactly one ServicesFragment, and its list must hold at least one
        // entry.
        val services = page.supportFragmentManager.fragments.filterIsInstance<ServicesFragment>().single()
        assertTrue(services.requireView().findViewById<AdapterView<*>>(R.id.lv).adapter.count > 0)
    }

    @Test
    fun multiWriteScreenOpensWithItsViewModel() {
        val multi = Robolectric.buildActivity(MultiWriteActivity::class.java).setup().get()
        // The binding must hold the very same view model object as the activity.
        assertTrue(multi.binding.viewModel === multi.viewModel)
        assertEquals(multi.binding.toolbar, multi.findViewById(R.id.toolbar))
    }

    @Test
    fun standardHomeSwitchesTabs() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The same visibility rule as in HomeJobsTest: fragments in container that are not hidden.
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

    @Test
    fun offlineModeWithoutLicenceIsLeft() {
        // Running mode 1 is set before the activity starts. The test expects it to be back at 0
        // afterwards.
        AppConfigHelper.runningMode = 1
        val offline = Robolectric.buildActivity(OfflineMainActivity::class.java).setup().get()
        // Waits 1.5 s of real time before idling, so work not bound to the main looper has time to
        // finish.
        Thread.sleep(1500)
        idle(100)
        // The cast fails unless the latest dialog is an androidx AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("离线模式状态异常，已退出离线模式，请点击下方按钮退出应用。",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(0, AppConfigHelper.runningMode)
        // The positive button finishes the activity once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(10)
        assertTrue(offline.isFinishing)
    }
}
