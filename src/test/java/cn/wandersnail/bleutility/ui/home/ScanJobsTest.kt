/*
 * Robolectric tests that drive ScanDeviceActivity and HomeActivity with a BackendServer running
 * for each test, its address passed through a system property. setUp grants the Bluetooth and
 * location permissions, enables the shadow adapter and queues two ScanResults built from raw
 * advertising bytes. advertise() delivers the queued results to each running shadow LE scan whose
 * filters they pass, and scanned() advances the main looper past the scan period and reads the
 * device names off the list adapter. The tests cover the filter dialog, the permission banner, the
 * advertising side panel, favouriting into the active-devices list, and opening a device from a QR
 * result.
 */
package cn.wandersnail.bleutility.ui.home

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.ShadowNativeLib
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.common.activity.ScanQrCodeActivity
import cn.wandersnail.bleutility.ui.dev.DeviceActivity
import cn.wandersnail.bleutility.entity.BleDevice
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
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.TimeUnit

/** Scan with filters, favourites in the active list, advertising panel, QR hand-on. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class ScanJobsTest {
    private lateinit var server: BackendServer
    private val heart = "11:22:33:44:55:01"
    private val other = "11:22:33:44:55:02"
    /**
     * Filled by play in setUp and read by advertise; JUnit builds a new instance for each test, so
     * each test starts with just the two results.
     */
    private val results = ArrayList<ScanResult>()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        // Set before any activity is built; tearDown stops the server first and then clears the
        // property.
        System.setProperty("cn.wandersnail.api.url", "http://127.0.0.1:${server.port}")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The !! fails the test at once if EasyBLE has no adapter.
        val adapter = EasyBLE.getInstance().bluetoothAdapter!!
        shadowOf(adapter).setEnabled(true)
        // "Heart": LE, flags + name + service 0x180D, -50 dBm; the other: classic, flags only, -80 dBm.
        play(heart, BluetoothDevice.DEVICE_TYPE_LE, -50, "0201060609486561727403030D18")
        play(other, BluetoothDevice.DEVICE_TYPE_CLASSIC, -80, "020106")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("cn.wandersnail.api.url")
    }

    private fun play(mac: String, type: Int, rssi: Int, adv: String) {
        val adapter = EasyBLE.getInstance().bluetoothAdapter!!
        val dev = adapter.getRemoteDevice(mac)
        shadowOf(dev).setType(type)
        // Each hex pair becomes one byte, e.g. "0201" gives 0x02, 0x01; toByte keeps pairs above
        // 7F as negative bytes.
        val bytes = adv.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // ScanRecord.parseFromBytes is not part of the public SDK, so it is reached through
        // ReflectionHelpers.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, bytes))
        // Ten-argument ScanResult: 1M primary PHY, no secondary PHY, no advertising SID, no TX
        // power, and the given RSSI and record.
        results += ScanResult(dev, 1, 1, 0, 255, 127, rssi, 0, record, 0)
    }

    /** Each device advertises once to every running scan whose filters it passes. */
    private fun advertise() = shadowOf(EasyBLE.getInstance().bluetoothAdapter!!.bluetoothLeScanner).activeScans.forEach { p ->
        results.filter { r -> p.scanFilters().isNullOrEmpty() || p.scanFilters().any { it.matches(r) } }
            .forEach { p.scanCallback()!!.onScanResult(1, it) }
    }

    /**
     * Advances the Robolectric main-looper clock by ms and runs whatever falls due, with no real
     * waiting.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Polls for up to 10 s of wall-clock time, sleeping 20 ms for other threads and idling 10 ms
     * of looper time per round; it fails with "no <what>" once the deadline passes.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle(10)
        }
    }

    /**
     * Depth-first, pre-order: v itself is tested first, then each child subtree in order; null
     * when nothing matches.
     */
    private fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    /**
     * The !! throws when no TextView shows t, so calling text alone asserts that the label exists.
     */
    private fun text(v: View, t: String) = find(v) { it is TextView && it.text.toString() == t }!!

    /**
     * The most recently shown dialog, whichever component showed it.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Lets the delayed scan start, then the scan period (12 s) run out so every result is handed over. */
    private fun scanned(act: ScanDeviceActivity): List<String> {
        idle(300)
        advertise()
        idle(13000)
        // Rows are built through adapter.getView, so the list need not be laid out to be read.
        return (0 until act.binding.listView.adapter.count).map { row(act, it).findViewById<TextView>(R.id.tvName).text.toString() }
    }

    /**
     * A fresh row view each time, with no convertView passed in.
     */
    private fun row(act: ScanDeviceActivity, i: Int) = act.binding.listView.let { it.adapter.getView(i, null, it) }

    /**
     * The edits are made while the dialog is showing and the list is read after it is dismissed,
     * so the test relies on the filter being applied by then.
     */
    private fun filter(act: ScanDeviceActivity, edit: View.() -> Unit): List<String> {
        shadowOf(act).clickMenuItem(R.id.menuFilter)
        val d = dialog()
        d.window!!.decorView.edit()
        d.dismiss()
        return scanned(act)
    }

    private fun View.check(label: String, on: Boolean) {
        (text(this, label) as CheckBox).isChecked = on
    }

    /**
     * The name field is found by its hint, not by an id.
     */
    private fun View.name(s: String) = (find(this) { it is EditText && it.hint == "名称或地址" } as EditText).setText(s)

    private fun View.uuid(s: String) = findViewById<EditText>(R.id.uuidEdit).setText(s)

    @Test
    fun scanListsDevicesAndEachFilterHidesTheRightOne() {
        val act = Robolectric.buildActivity(ScanDeviceActivity::class.java).setup().get()
        // The classic device has no name in its advertisement and is listed as "N/A".
        assertEquals(listOf("Heart", "N/A"), scanned(act))
        // The lower-case "heart" still matches the name "Heart".
        assertEquals(listOf("Heart"), filter(act) { name("heart") })
        // Part of an address selects the other device.
        assertEquals(listOf("N/A"), filter(act) { name("55:02") })
        // Progress 40 on the RSSI bar keeps the -50 dBm device and hides the -80 dBm one.
        assertEquals(listOf("Heart"), filter(act) { name(""); findViewById<SeekBar>(R.id.sbRssi).progress = 40 })
        assertEquals(listOf("Heart"), filter(act) { findViewById<SeekBar>(R.id.sbRssi).progress = 0; check("只显示BLE设备", true) })
        assertEquals(listOf("Heart"), filter(act) { check("只显示BLE设备", false); check("只显示有名称的设备", true) })
        // Nothing has been favourited yet, so the favourites-only filter empties the list.
        assertEquals(listOf<String>(), filter(act) { check("只显示有名称的设备", false); check("只显示收藏", true) })
        // "180d" matches the 0x180D service in the heart device's advertisement.
        assertEquals(listOf("Heart"), filter(act) { check("只显示收藏", false); uuid("180d") })
        // A UUID that is not hex is refused: stored empty, so nothing is filtered by it any more.
        assertEquals(listOf("Heart", "N/A"), filter(act) { uuid("xyz") })
        assertTrue(MyApplication.getInstance().mmkv.decodeString("scan_filter")!!.contains("\"uuid\":\"\""))
    }

    @Test
    fun missingScanPermissionIsAskedWithExplanationThenTheScanRuns() {
        val app = RuntimeEnvironment.getApplication()
        // Only BLUETOOTH_SCAN is withdrawn from what setUp granted.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        val act = Robolectric.buildActivity(ScanDeviceActivity::class.java).setup().get()
        assertEquals(listOf<String>(), scanned(act))
        val banner = act.binding.tvReqPermission
        assertEquals(View.VISIBLE, (banner.parent as View).visibility)
        banner.performClick()
        text(dialog().window!!.decorView, "前往授权").performClick()
        val req = shadowOf(act).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN), req.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        // Robolectric does not deliver permission results by itself, so the grant is made on the
        // shadow and the callback is called directly.
        act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("Heart", "N/A"), scanned(act))
        assertEquals(View.GONE, (banner.parent as View).visibility)
    }

    @Test
    fun advertisingPanelShowsTheDevicesBytes() {
        val act = Robolectric.buildActivity(ScanDeviceActivity::class.java).setup().get()
        scanned(act)
        // Row 0 is the heart device, in the order checked by the other tests.
        val item = (act.binding.listView.adapter as ScanDeviceListAdapter2).items[0]
        // Polled rather than read once, so parsing may finish after the result reaches the list.
        waitFor("parsed advertising data") { item.advRawData.isNotEmpty() }
        row(act, 0).findViewById<View>(R.id.layoutInfo).performClick()
        idle(200)
        val panel = act.findViewById<View>(R.id.rightSlideLayout)
        // The raw bytes appear with a 0x prefix, in the same hex given to play.
        assertEquals("0x0201060609486561727403030D18", panel.findViewById<TextView>(R.id.tvRawData).text.toString())
        val rv = panel.findViewById<RecyclerView>(R.id.recyclerView)
        // One entry for each of the three advertising structures: flags, name and service list.
        assertEquals(3, rv.adapter!!.itemCount)
        text(panel, "Heart")
        val rssi = act.supportFragmentManager.fragments.filterIsInstance<AdvRightSlideFragment>().single().viewModel.rssiList.value!!
        // The last RSSI point is the -50 dBm given in setUp.
        assertEquals(-50f, rssi.last().y)
    }

    private fun home(): ActiveDevicesFragment {
        // HomeActivity is built only once AppConfigHelper reports ready.
        waitFor("config") { AppConfigHelper.isReady() }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle(500)
        // single() fails unless exactly one ActiveDevicesFragment is attached.
        return home.supportFragmentManager.fragments.filterIsInstance<ActiveDevicesFragment>().single()
    }

    private fun activeRows(f: ActiveDevicesFragment): List<View> {
        val rv = f.binding.recyclerView
        // The idle lets pending adapter updates lay out; only attached child views are counted.
        idle(100)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    @Test
    fun favouriteFromScanIsConnectedAndShownInActiveListWhichDisconnectsIt() {
        val f = home()
        f.binding.scanDeviceButton.performClick()
        val intent = shadowOf(f.requireActivity()).nextStartedActivity
        // The scan activity is built from the intent the button started, so its extras are kept.
        val act = Robolectric.buildActivity(ScanDeviceActivity::class.java, intent).setup().get()
        assertEquals(listOf("Heart", "N/A"), scanned(act))
        // Row 1 is the unnamed classic device; its icon opens the favourite dialog.
        row(act, 1).findViewById<View>(R.id.layoutIcon).performClick()
        dialog().findViewById<EditText>(R.id.etAlias).setText("Mine")
        dialog().findViewById<CheckBox>(R.id.chkAutoConnect).isChecked = true
        text(dialog().window!!.decorView, "确定").performClick()
        waitFor("favourite") { act.viewModel.getFavorDevice(other) != null }
        // The alias "Mine" now replaces "N/A".
        assertEquals(listOf("Heart", "Mine"), scanned(act))
        // Pull to refresh is a manual scan: the favourite set to auto-connect is connected.
        act.binding.refreshLayout.isRefreshing = true
        // Setting isRefreshing does not call the listener, so the private mListener is fetched by
        // reflection and called directly.
        ReflectionHelpers.getField<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>(
            act.binding.refreshLayout, "mListener").onRefresh()
        idle(300)
        // Results are handed on at most every 700 ms: the second round brings the favourite in.
        advertise()
        // Real time is slept, not looper time, so the 700 ms spacing is measured by the wall
        // clock.
        Thread.sleep(750)
        advertise()
        val dev = EasyBLE.getInstance().bluetoothAdapter!!.getRemoteDevice(other)
        // The GATT connection to the favourite is reported as having succeeded.
        shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle(1000)
        val rows = activeRows(f)
        assertEquals(listOf(other), rows.map { it.findViewById<TextView>(R.id.deviceAddress).text.toString() })
        assertTrue(f.viewModel.activeDevices.value!!.single().isFavor)
        assertEquals("Mine", rows[0].findViewById<TextView>(R.id.deviceName).text.toString())
        // A favourite's star is built from the "on" star drawable.
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(rows[0].findViewById<ImageView>(R.id.btnFavor).drawable).createdFromResId)
        // A favourite's star offers to remove it from the favourites.
        rows[0].findViewById<View>(R.id.btnFavor).performClick()
        // text only asserts the confirmation message is shown; the dialog is then dismissed
        // without confirming.
        text(dialog().window!!.decorView, "确定取消收藏该设备吗？")
        dialog().dismiss()
        // The destroy button removes the device, leaving no rows.
        rows[0].findViewById<View>(R.id.btnDestroy).performClick()
        idle(500)
        assertEquals(0, activeRows(f).size)
    }

    @Test
    fun scannedQrMacOpensThatDevice() {
        val f = home()
        f.binding.scanQrButton.performClick()
        // The explanation dialog must be dismissed before the QR scanner is started for a result.
        text(dialog().window!!.decorView, "知道了").performClick()
        idle(500)
        val home = f.requireActivity()
        val qr = shadowOf(home).nextStartedActivityForResult
        assertEquals(ScanQrCodeActivity::class.java.name, qr.intent.component!!.className)
        // The scanner view reads no code here; its delegate hands on what a camera would have read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scan = Robolectric.buildActivity(ScanQrCodeActivity::class.java, qr.intent).setup().get()
        scan.onScanQRCodeSuccess("BLE aa:bb:cc:dd:ee:ff")
        assertTrue(scan.isFinishing)
        val result = shadowOf(scan).resultIntent
        // The scanner's result code and intent are handed back to HomeActivity by hand.
        shadowOf(home).receiveResult(qr.intent, shadowOf(scan).resultCode, result)
        idle(500)
        val open = shadowOf(home).nextStartedActivity
        assertEquals(DeviceActivity::class.java.name, open.component!!.className)
        // The lower-case MAC from the QR text comes back upper-case in the BleDevice extra.
        assertEquals("AA:BB:CC:DD:EE:FF", open.getParcelableExtra<BleDevice>("device")!!.address)
    }
}
