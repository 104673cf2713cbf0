/*
 * Drives peripheral mode under Robolectric. A PeripheralModeFragment inside a bare
 * FragmentActivity takes the form and, on Start, produces the Intent that opens
 * PeripheralModeActivity. That activity's view model owns a GATT server, which the tests reach by
 * reflection. Each test then plays a central through the shadow server: it connects, reads, writes
 * and enables notifications, and asserts responses, characteristic values and log lines before
 * exporting or restarting. Every controller built by open() is kept in started so that release()
 * frees its view model after each test.
 */
package cn.wandersnail.bleutility

import android.Manifest
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothManager
import android.content.ContentUris
import android.content.Intent
import android.os.ParcelUuid
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeActivity
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class PeripheralJobsTest {
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric has set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter get() = app.getSystemService(BluetoothManager::class.java).adapter
    /**
     * A fixed remote address, so expected log lines can embed central.address.
     */
    private val central: BluetoothDevice get() = adapter.getRemoteDevice("11:22:33:44:55:66")
    /**
     * Controllers opened during the current test, drained by release().
     */
    private val started = mutableListOf<ActivityController<PeripheralModeActivity>>()

    /**
     * Runs after every test and calls release() on the view model of each activity that open()
     * built.
     */
    @After
    fun release() = started.forEach { it.get().viewModel.release() }

    /** Fills the peripheral tab's fields ([fields] by index, the rest as stored) and clicks Start. */
    private fun clickStart(vararg fields: Pair<Int, String>): Intent? {
        shadowOf(adapter).setEnabled(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PeripheralModeFragment()
        // commitNow runs the transaction synchronously, so the fragment's binding exists on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val form = fragment.binding.root as ViewGroup
        // Each pair is a child index in the form's root and the text for it. For example, 1 to
        // "..." in malformedUuidIsRefused fills the second child, and the other fields keep what
        // the fragment loaded.
        fields.forEach { (i, text) -> (form.getChildAt(i) as EditText).setText(text) }
        fragment.binding.btnStart.performClick()
        // Posted work from the click runs before the launch is read. The result is null when Start
        // launched nothing, as with a refused UUID.
        ShadowLooper.idleMainLooper()
        return shadowOf(host).nextStartedActivity
    }

    private fun open(): ActivityController<PeripheralModeActivity> {
        // Advertise and connect permissions are granted before the activity is built, and
        // clickStart()!! fails the test if Start rejected the stored fields.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        return Robolectric.buildActivity(PeripheralModeActivity::class.java, clickStart()!!).setup().also { started += it }
    }

    /**
     * Reads the view model's private gattServer field by reflection, so renaming that field breaks
     * every test here.
     */
    private fun server(a: PeripheralModeActivity) = ReflectionHelpers.getField<BluetoothGattServer>(a.viewModel, "gattServer")

    /**
     * The served characteristic ff01 inside service ff00, which every read, write and descriptor
     * request below targets.
     */
    private fun char(a: PeripheralModeActivity) = server(a).getService(UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"))
        .getCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"))

    /**
     * Posts a write request with request id 1, no prepared write, response needed and offset 0.
     * assertTrue checks that the shadow delivered it to a callback.
     */
    private fun write(a: PeripheralModeActivity, vararg bytes: Byte) =
        assertTrue(shadowOf(server(a)).notifyOnCharacteristicWriteRequest(central, 1, char(a), false, true, 0, bytes))

    /**
     * Polls for up to 10 s with 50 ms sleeps, idling the main looper each round so results posted
     * from background threads reach the UI. It fails with "no <what>" on timeout.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("no $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Depth-first search in child order for the first TextView whose whole text equals text;
     * returns null when none matches.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /**
     * Fails if the dialog has no window, no view shows the text, or the found view has no click
     * listener.
     */
    private fun tap(d: Dialog, text: String) = assertTrue(find(d.window!!.decorView, text)!!.performClick())

    /**
     * The most recent dialog, which must still be showing.
     */
    private fun shown(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun startAdvertisesServesCentralNotifiesAndExportsLog() {
        val a = open().get()
        // The advertised service UUID is ff11, which differs from the served service ff00.
        val ad = shadowOf(adapter.bluetoothLeAdvertiser).lastAdvertisingData
        assertEquals(listOf(ParcelUuid.fromString("0000ff11-0000-1000-8000-00805f9b34fb")), ad.serviceUuids)
        val s = server(a)
        val c = char(a)
        shadowOf(s).notifyConnection(central)
        ShadowLooper.idleMainLooper()
        // The loading view is hidden once the connection callback has run on the main thread.
        assertEquals(View.GONE, a.binding.loadView.visibility)
        shadowOf(s).gattServerCallback.onCharacteristicReadRequest(central, 1, 0, c)
        // A read is answered with the characteristic's initial value 01 02 03 04 05 06.
        assertEquals("01 02 03 04 05 06", hex(shadowOf(s).responses.last()))
        // With notifications still off, a write is only logged as received, with the central's
        // address and the bytes in hex.
        write(a, 0x12, 0x34)
        val addr = central.address
        assertEquals("收到[$addr]: 12 34", a.viewModel.logs.last().content)
        // Writing ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor turns notifications on for
        // this central.
        shadowOf(s).gattServerCallback.onDescriptorWriteRequest(central, 2, c.getDescriptor(UUID.fromString(
            "00002902-0000-1000-8000-00805f9b34fb")), false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        // After that, a write of AB is answered with AB. The characteristic then holds 06 05 04 03
        // 02 01, and a notify line is logged right after the received line.
        write(a, 0xAB.toByte())
        assertEquals("AB", hex(shadowOf(s).responses.last()))
        assertEquals("06 05 04 03 02 01", hex(c.value))
        val lines = a.viewModel.logs.map { it.content }
        assertEquals(listOf("收到[$addr]: AB", "通知[$addr]: 06 05 04 03 02 01"), lines.takeLast(2))
        // The on-screen list is filled asynchronously and must catch up with the view model's log
        // count.
        waitFor("log on screen") { a.binding.list.adapter.count == lines.size }

        val out = ByteArrayOutputStream()
        // The export's Downloads row with id 1 is backed by out, so the file contents can be
        // compared.
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), out)
        shadowOf(a).clickMenuItem(R.id.menuExport)
        // With this choice, the file holds each log content followed by a newline and nothing
        // else, as the final assertion expects.
        tap(shown(), "去掉")
        waitFor("export result") { find(ShadowDialog.getLatestDialog().window!!.decorView, "导出成功") != null }
        assertEquals(lines.joinToString("") { "$it\n" }, out.toString())
    }

    @Test
    fun malformedUuidIsRefused() {
        // A truncated UUID in the form's second field makes Start show invalid_uuid and launch
        // nothing.
        assertNull(clickStart(1 to "0000ff00-0000-1000-8000"))
        assertEquals(app.getString(R.string.invalid_uuid), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsAreStoredAndReadBack() {
        val first = open()
        val a = first.get()
        shadowOf(a).clickMenuItem(R.id.menuSettings)
        val d = shown()
        // Clicking tvString in the settings dialog switches display away from hex, and the second
        // activity reads that choice back.
        d.findViewById<View>(R.id.tvString).performClick()
        d.dismiss()
        val s = server(a)
        // Back asks for confirmation. OK both finishes the activity and closes its GATT server.
        a.onBackPressed()
        tap(shown(), app.getString(R.string.ok))
        assertTrue(a.isFinishing && shadowOf(s).isClosed)
        // The first activity is destroyed before a new one opens, so the stored setting must come
        // from storage.
        first.destroy()
        val b = open().get()
        assertEquals(false, b.viewModel.showHex.value)
        // The bytes 'h' and 'i' are logged as the text "hi" because hex display is off.
        write(b, 'h'.code.toByte(), 'i'.code.toByte())
        assertEquals("收到[${central.address}]: hi", b.viewModel.logs.last().content)
    }

    /**
     * Two uppercase hex digits per byte, separated by spaces. A negative Byte is formatted as
     * unsigned, so 0xAB.toByte() gives "AB" and [0x12, 0x34] gives "12 34".
     */
    private fun hex(b: ByteArray) = b.joinToString(" ") { "%02X".format(it) }
}
