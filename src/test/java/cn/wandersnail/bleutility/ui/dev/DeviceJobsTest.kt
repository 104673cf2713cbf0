/*
 * Drives DeviceActivity against a peripheral played by Robolectric's Bluetooth shadows. The
 * peripheral has one service fff0 with a readable, a writable and a notifying characteristic.
 * open() installs a connection interceptor that captures the app's BluetoothGatt, exposes the
 * service, allows notifications and reports the connection. It then builds the activity, waits for
 * the services list and unfolds the service. Helpers read rows of that list, the realtime log
 * lines and the last bytes the shadow recorded as written. waitFor advances the main looper clock
 * between polls, so delayed posts also run. clearDb tears the activity down and empties the
 * database after every test.
 */
package cn.wandersnail.bleutility.ui.dev

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic as Chara
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.ShadowNativeLib
import cn.wandersnail.bleutility.forgetFileProviderPaths
import cn.wandersnail.bleutility.data.local.AppDatabase
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.common.activity.SendFileActivity
import cn.wandersnail.bleutility.ui.standard.dev.LogsFullScreenActivity
import cn.wandersnail.bleutility.ui.standard.fastsend.FastSendCmdActivity
import cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendActivity
import cn.wandersnail.bleutility.ui.standard.his.HistoryActivity
import cn.wandersnail.bleutility.ui.standard.others.DfuActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.UUID

/** A device with a readable, a writable and a notifying characteristic, played by Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class DeviceJobsTest {
    /**
     * Builds a 16-bit UUID on the Bluetooth base UUID in lower-case hex. For example, uuid(0xfff1)
     * gives 0000fff1-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(n: Int) = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n))
    /**
     * Holds 0x12 0x34, which a read shows as "0x1234" in the row and logs as "12 34".
     */
    private val readC = Chara(uuid(0xfff1), Chara.PROPERTY_READ, Chara.PERMISSION_READ).apply { value = byteArrayOf(0x12, 0x34) }
    private val writeC = Chara(uuid(0xfff2), Chara.PROPERTY_WRITE, Chara.PERMISSION_WRITE)
    /**
     * Carries the 0x2902 descriptor with write permission, which the app writes to turn
     * notifications on.
     */
    private val notifyC = Chara(uuid(0xfff3), Chara.PROPERTY_NOTIFY, 0).apply {
        addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val service = BluetoothGattService(uuid(0xfff0), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        listOf(readC, writeC, notifyC).forEach { addCharacteristic(it) }
    }
    /**
     * Set by the interceptor in open() when the app connects; reading it before a connection
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var gatt: BluetoothGatt
    private lateinit var activity: DeviceActivity

    /**
     * Polls for up to 8 s. Each round sleeps 10 ms and moves the main looper 20 ms ahead, so
     * delayed and animated work progresses as well as posted work.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * Null until open() builds the activity.
     */
    private var controller: ActivityController<DeviceActivity>? = null

    /** The app's database outlives each test's application; so would the device page's window, laid out later. */
    @After
    fun clearDb() {
        // Pause, stop and destroy are skipped when no activity was opened.
        controller?.pause()?.stop()?.destroy()
        // Runs on a separate thread that is joined, because Room refuses clearAllTables on the
        // main thread.
        Thread { AppDatabase.instance.clearAllTables() }.run { start(); join() }
    }

    /**
     * dfu marks the BleDevice as being in DFU mode, which dfuIsOfferedForDfuDevice relies on.
     */
    private fun open(dfu: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val origin = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("11:22:33:44:55:66")
        // Runs when the app connects, so gatt and the discoverable service exist before discovery.
        shadowOf(origin).setGattConnectionInterceptor { g ->
            gatt = g
            shadowOf(g).addDiscoverableService(service)
            shadowOf(g).allowCharacteristicNotification(notifyC)
            shadowOf(g).notifyConnection(origin.address)
        }
        val intent = Intent(app, DeviceActivity::class.java).putExtra("device", BleDevice(origin).apply { isDfuMode = dfu })
        controller = Robolectric.buildActivity(DeviceActivity::class.java, intent).setup()
        activity = controller!!.get()
        // The service appears only after connection and discovery complete.
        waitFor("services listed") { services().adapter.count > 0 }
        services().performItemClick(null, 0, 0) // unfold the service
    }

    /**
     * The list of the first ServicesFragment; throws if that fragment is absent or has no view.
     */
    private fun services() = activity.supportFragmentManager.fragments.filterIsInstance<ServicesFragment>()[0].requireView().findViewById<ListView>(R.id.lv)

    /**
     * Contents of every realtime log item in adapter order.
     */
    private fun logs() = activity.supportFragmentManager.fragments.filterIsInstance<RealtimeLogsFragment>()[0].requireView()
        .findViewById<ListView>(R.id.lv).adapter.let { a -> (0 until a.count).map { (a.getItem(it) as RealtimeLogListAdapter.Item).content } }

    /** The row of a characteristic, as the list draws it. */
    private fun row(c: Chara): View {
        val lv = services()
        // The row whose name text equals the characteristic's UUID string. Each call asks the
        // adapter for a fresh view, so re-reading after a wait reflects the current state.
        val pos = (0 until lv.adapter.count).first { lv.adapter.getView(it, null, lv).text(R.id.tvName) == c.uuid.toString() }
        return lv.adapter.getView(pos, null, lv)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Null until the app writes; otherwise the bytes of the most recent write.
     */
    private fun written() = shadowOf(gatt).latestWrittenBytes

    private fun write(text: String) {
        activity.findViewById<EditText>(R.id.etHexValue).setText(text)
        activity.findViewById<View>(R.id.btnWrite).performClick()
    }

    /**
     * Picks writeC as the write target. The write button turns enabled once the choice takes
     * effect.
     */
    private fun selectWrite() {
        row(writeC).findViewById<View>(R.id.tvWrite).performClick()
        waitFor("write characteristic chosen") { activity.findViewById<View>(R.id.btnWrite).isEnabled }
    }

    /**
     * Pre-order search of this view and its descendants; returns the first match or null.
     */
    private fun View.find(p: (View) -> Boolean): View? =
        if (p(this)) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(p) } }

    private fun View.withText(text: String) = find { it is TextView && it.text.toString() == text }

    @Test
    fun servicesListCharacteristicsAndReadShowsValue() {
        open()
        // Each row names its characteristic's property in capitals.
        assertEquals("READ", row(readC).text(R.id.tvProps))
        assertEquals("WRITE", row(writeC).text(R.id.tvProps))
        assertEquals("NOTIFY", row(notifyC).text(R.id.tvProps))
        row(readC).findViewById<View>(R.id.tvRead).performClick()
        waitFor("value read") { row(readC).text(R.id.tvValue) == "0x1234" }
    }

    @Test
    fun hexWriteSendsBytesAndMalformedHexIsRefused() {
        open()
        selectWrite()
        write("1 0a ff") // spaces dropped, odd length padded in front
        // The text "1 0a ff" becomes the bytes 01 0A FF.
        waitFor("bytes written") { written()?.contentEquals(byteArrayOf(1, 0x0a, -1)) == true }
        waitFor("write enabled again") { activity.findViewById<View>(R.id.btnWrite).isEnabled }
        // "0G" is not hex, so the app shows error_format and the last written bytes stay the
        // previous ones.
        write("0G")
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_format) }
        assertArrayEquals(byteArrayOf(1, 0x0a, -1), written())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real widths
    fun notificationAppearsInRealtimeAndFullScreenLog() {
        open()
        row(notifyC).findViewById<View>(R.id.tvNotify).performClick()
        // The notify label gains a check mark once notifications are on.
        waitFor("notification on") { row(notifyC).text(R.id.tvNotify) == "NOTIFY ✓" }
        // The callback is invoked directly with 5A 01. The log line ends with the quoted hex.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notifyC, byteArrayOf(0x5a, 0x01))
        waitFor("notification logged") { logs().any { it.endsWith("Notify: \"5A 01\"") } }
        val logView = activity.supportFragmentManager.fragments.filterIsInstance<RealtimeLogsFragment>()[0].requireView()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the margin's animation ends
        // The bar's own margin reveals the settings: no band between them, and its lines show below.
        val bar = logView.findViewById<View>(R.id.layoutCount)
        val list = logView.findViewById<ListView>(R.id.lv)
        // The settings panel's bottom meets the count bar's top.
        assertEquals(logView.findViewById<View>(R.id.layoutSetting).bottom, bar.top)
        assertTrue(list.childCount > 0)
        val listHeight = list.height
        bar.performClick() // hides the settings
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Once hidden, the bar sits at the top of the log view and the list is taller than before.
        assertEquals(0, bar.top)
        assertTrue(list.height > listHeight)
        activity.findViewById<View>(R.id.ivFullScreen).performClick()
        // The full-screen log opened from the started intent must list the same lines as the
        // realtime log.
        val full = Robolectric.buildActivity(LogsFullScreenActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val lv = full.findViewById<ListView>(R.id.lv)
        waitFor("full-screen log") { (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as RealtimeLogListAdapter.Item).content } == logs() }
    }

    @Test
    fun savedFastSendCommandIsSent() {
        // Stored before open(), so the quick-send keys show exactly this one command.
        runBlocking { DataSourceManager.getFastSendCmd2DataSource().insert(FastSendCmd2("k", "hex", "A1B2", 0)) }
        open()
        selectWrite()
        @Suppress("UNCHECKED_CAST")
        val keys = activity.findViewById<RecyclerView>(R.id.recyclerView).let { it to it.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder> }
        waitFor("key shown") { keys.second.itemCount == 1 }
        // A holder is created and bound by hand so its click runs through the adapter's binding
        // without a layout pass.
        val holder = keys.second.createViewHolder(keys.first, 0).also { keys.second.bindViewHolder(it, 0) }
        holder.itemView.performClick()
        waitFor("command sent") { written()?.contentEquals(byteArrayOf(0xa1.toByte(), 0xb2.toByte())) == true }
    }

    @Test
    fun historyKeepsLastWriteForReuse() {
        open()
        selectWrite()
        write("A1")
        // Written sizes 1 and 2 tell the two writes apart, and each write waits until the button
        // is enabled again.
        waitFor("first written") { written()?.size == 1 }
        waitFor("write enabled again") { activity.findViewById<View>(R.id.btnWrite).isEnabled }
        write("B2C3")
        waitFor("second written") { written()?.size == 2 }
        // Cleared so the text checked below can only come from history.
        activity.findViewById<EditText>(R.id.etHexValue).setText("")
        activity.findViewById<View>(R.id.historyView).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, started.component!!.className)
        val his = Robolectric.buildActivity(HistoryActivity::class.java, started).setup().get()
        val rv = his.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        waitFor("history listed") { adapter.itemCount == 2 }
        adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        // Position 0 holds the later write, B2C3, which is put back into the field spaced as "B2
        // C3".
        assertEquals("B2 C3", activity.findViewById<EditText>(R.id.etHexValue).text.toString())
    }

    @Test
    fun exportedLogHoldsSessionLines() {
        open()
        row(readC).findViewById<View>(R.id.tvRead).performClick()
        waitFor("read logged") { logs().any { it.contains("12 34") } }
        val out = ByteArrayOutputStream()
        val resolver = shadowOf(activity.contentResolver)
        // The export's insert then gets the Downloads Uri ending in "1", which is the one backed
        // by out.
        resolver.setNextDatabaseIdForInserts(0)
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), out)
        shadowOf(activity).clickMenuItem(R.id.menuExport)
        ShadowDialog.getLatestDialog().window!!.decorView.withText("保留")!!.performClick()
        waitFor("log exported") { out.size() > 0 && ShadowDialog.getLatestDialog().window!!.decorView.withText("导出成功") != null }
        // Each exported line is "HH:mm:ss.SSS> content", and the part after "> " must equal the
        // realtime log contents in order.
        val lines = out.toString().trimEnd().lines()
        assertEquals(logs(), lines.map { it.substringAfter("> ") })
        assertTrue(lines.all { Regex("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}> .+").matches(it) })
        val name = resolver.insertStatements.last().contentValues.getAsString(MediaStore.Downloads.DISPLAY_NAME)
        // The file name is realtime_log_ followed by 14 digits, an underscore and more digits,
        // then .txt.
        assertTrue(name, Regex(".*realtime_log_\\d{14}_\\d+\\.txt").matches(name))
        forgetFileProviderPaths()
        shadowOf(activity).clickMenuItem(R.id.menuShare)
        ShadowDialog.getLatestDialog().window!!.decorView.withText("保留")!!.performClick()
        waitFor("log shared") { shadowOf(activity).peekNextStartedActivity() != null }
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://cn.wandersnail.bleutility.fileprovider", "${shared.scheme}://${shared.authority}")
    }

    @Test
    fun fastSendScreenSendsAddsAndMultiSendsSelected() {
        runBlocking { DataSourceManager.getFastSendCmd2DataSource().insert(FastSendCmd2("k", "hex", "A1B2", 0)) }
        open()
        selectWrite()
        activity.findViewById<View>(R.id.cusKeysView).performClick()
        // The custom keys view starts FastSendCmdActivity.
        val fs = Robolectric.buildActivity(FastSendCmdActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val rv = fs.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("listed") { rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("sent") { written()?.contentEquals(byteArrayOf(0xa1.toByte(), 0xb2.toByte())) == true }
        waitFor("success shown") { ShadowToast.getTextOfLatestToast() == fs.getString(R.string.send_success) }
        shadowOf(activity).clickMenuItem(R.id.menuDisconnect)
        // After disconnecting, the same tap reports send_failed. Reconnecting is checked by the
        // last log line.
        waitFor("disconnected") { logs().last() == activity.getString(R.string.disconnected) }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("failure shown") { ShadowToast.getTextOfLatestToast() == fs.getString(R.string.send_failed) }
        shadowOf(activity).clickMenuItem(R.id.menuConnect)
        waitFor("reconnected") { logs().last() == activity.getString(R.string.connected_discovered) }
        // Adds command n2 with bytes C3, which lands at position 1 after the stored command.
        shadowOf(fs).clickMenuItem(R.id.menuAdd)
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.etName).setText("n2")
            findViewById<EditText>(R.id.etCmd).setText("C3")
            findViewById<View>(R.id.tvOk).performClick()
        }
        waitFor("added") { rv.findViewHolderForAdapterPosition(1) != null }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        (ShadowDialog.getLatestDialog().window!!.decorView.find { it is ListView } as ListView).performItemClick(null, 2, 2) // manage
        waitFor("manage mode") { rv.findViewHolderForAdapterPosition(1) != null }
        // In manage mode the click selects n2. The send icon opens MultiFastSendActivity, which
        // writes only the selected command.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        fs.findViewById<View>(R.id.ivSend).performClick()
        val ms = Robolectric.buildActivity(MultiFastSendActivity::class.java, shadowOf(fs).nextStartedActivity).setup().get()
        ms.findViewById<View>(R.id.btnSend).performClick()
        waitFor("selected command sent") { written()?.contentEquals(byteArrayOf(0xc3.toByte())) == true }
    }

    @Test
    fun loopWriteUnderFiveMsIsRefused() {
        open()
        selectWrite()
        activity.findViewById<View>(R.id.chkLoop).performClick()
        activity.findViewById<EditText>(R.id.etDelay).setText("99999999999999999999") // past a Long: no crash
        // 1 ms is below the 5 ms minimum. A dialog states the limit, and nothing is written even
        // after 200 ms more.
        activity.findViewById<EditText>(R.id.etDelay).setText("1")
        write("A1")
        waitFor("limit shown") { ShadowDialog.getLatestDialog()?.window?.decorView?.withText(activity.getString(R.string.loop_at_least_delay_pattern, 5)) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(null, written())
    }

    @Test
    fun mtuChangeDisconnectAndReconnect() {
        open()
        shadowOf(activity).clickMenuItem(R.id.menuReqMtu)
        ShadowDialog.getLatestDialog().window!!.decorView.run {
            (find { it is EditText } as EditText).setText("100")
            withText(activity.getString(R.string.ok))!!.performClick()
        }
        waitFor("mtu changed") { logs().last() == activity.getString(R.string.mtu_change_success_pattern, 100) }
        shadowOf(activity).clickMenuItem(R.id.menuDisconnect)
        waitFor("disconnected") { logs().last() == activity.getString(R.string.disconnected) }
        shadowOf(activity).clickMenuItem(R.id.menuConnect)
        waitFor("reconnected") { logs().last() == activity.getString(R.string.connected_discovered) }
    }

    @Test
    fun chosenFileIsSentInPackets() {
        open()
        selectWrite()
        shadowOf(activity).clickMenuItem(R.id.menuSendFile)
        val sf = Robolectric.buildActivity(SendFileActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val file = Uri.parse("content://test/fw.bin")
        // 45 bytes with values 0 to 44.
        val bytes = ByteArray(45) { it.toByte() }
        shadowOf(sf.contentResolver).registerInputStream(file, bytes.inputStream())
        sf.findViewById<View>(R.id.btnSelectFile).performClick()
        // Hands the picker's result back to SendFileActivity with the registered file Uri.
        shadowOf(sf).receiveResult(shadowOf(sf).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        sf.findViewById<View>(R.id.btnSend).performClick()
        waitFor("file sent") { ShadowToast.getTextOfLatestToast() == sf.getString(R.string.send_success) }
        // 45 bytes go out as 20 + 20 + 5, so the last packet is bytes 40 to 44.
        assertArrayEquals(bytes.copyOfRange(40, 45), written()) // 20-byte packets at the default MTU
    }

    @Test
    fun dfuIsOfferedForDfuDevice() {
        open(dfu = true)
        // The DFU menu item becomes visible for a device marked as in DFU mode.
        waitFor("DFU offered") { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menuDfu)?.isVisible == true }
        shadowOf(activity).clickMenuItem(R.id.menuDfu)
        val dfu = shadowOf(activity).nextStartedActivity
        // The DFU screen receives the same device, identified by address.
        assertEquals("11:22:33:44:55:66", dfu.getParcelableExtra<BleDevice>("device")!!.address)
        // Building DfuActivity from that intent must complete setup without throwing.
        Robolectric.buildActivity(DfuActivity::class.java, dfu).setup()
    }
}
