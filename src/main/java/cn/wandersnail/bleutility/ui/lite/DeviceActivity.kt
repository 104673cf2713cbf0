/*
 * Shows one BLE device taken from the launching intent: it connects through EasyBLE and shows a
 * two-page ViewPager (services and realtime log) with a write panel beneath. A single
 * EventObserver drops events for other devices, passes the rest to both page fragments once their
 * views exist, and refreshes the options menu. The write characteristic picked on the service page
 * arrives as an EventBus ActionEvent. That event feeds the write panel, enables file sending and
 * is stored per device address. Log print settings and the last connected device are kept in MMKV
 * as JSON, and the realtime log can be exported to a folder the user picks.
 */
package cn.wandersnail.bleutility.ui.lite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ParcelUuid
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.viewpager.widget.ViewPager
import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.callback.ReadCharacteristicCallback
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic
import cn.wandersnail.bleutility.data.local.source.LastWriteCharacteristicDataSource
import cn.wandersnail.bleutility.databinding.DeviceActivityBinding
import cn.wandersnail.bleutility.entity.ActionEvent
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.SimpleDevice
import cn.wandersnail.bleutility.model.BleConnConfigMgr
import cn.wandersnail.bleutility.ui.common.activity.SendFileActivity
import cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity
import cn.wandersnail.bleutility.ui.standard.others.DfuActivity
import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.textview.ClearEditText
import cn.wandersnail.widget.viewpager.BaseFragmentPagerAdapter
import cn.zfs.bledebugger.R
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode as EventBusThreadMode

class DeviceActivity : BaseSimpleBindingActivity<DeviceActivityBinding>() {
    /**
     * Set once in onCreate from the "device" extra; every observer callback compares incoming
     * devices against it by equality.
     */
    private var device: BleDevice? = null
    /**
     * Stays null until the service fragment's view is created or Connect is chosen; its mtu goes
     * into the Request MTU menu title.
     */
    private var connection: Connection? = null
    private val serviceFragment = ServiceFragment()
    /**
     * Public so the export in onActivityResult can read its logs list.
     */
    val logFragment = RealtimeLogsFragment()
    private val writeFragment = WriteFragment()
    /**
     * Together with characteristics, set only by the write-characteristic event; the Send file
     * item is shown only when both are non-null and the device is connected.
     */
    private var service: UUID? = null
    private var characteristics: UUID? = null
    private var cachedSettings: LogPrintSettings? = null
    /**
     * Caches a successfully parsed stored value. With nothing stored, or a parse result of null,
     * a default instance is created and cached, so onDestroy saves changes made to it.
     */
    val settings: LogPrintSettings
        get() {
            if (cachedSettings == null) {
                MMKV.defaultMMKV().decodeString("lite_write_and_log_print_settings")?.let {
                    JSON.parseObject(it, LogPrintSettings::class.java)?.let { settings ->
                        cachedSettings = settings
                    }
                }
            }
            return cachedSettings ?: LogPrintSettings().also { cachedSettings = it }
        }
    /**
     * Backs the per-address record of the last chosen write characteristic, loaded in
     * loadLastSelectedCharacteristic and written in onEvent.
     */
    private val dataSource: LastWriteCharacteristicDataSource = DataSourceManager.getLastWriteCharacteristicDataSource()
    /**
     * Null means no record is known yet, so the next selection inserts rather than updates.
     */
    private var lastWriteCharacteristic: LastWriteCharacteristic? = null

    /**
     * Both page fragments receive the same pager callbacks and EasyBLE events from this activity;
     * each decides for itself what to do with them.
     */
    interface FragmentInterface : EventObserver {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
    }

    /**
     * Needs binding to be ready; it also creates loadDialog, which the export flow dereferences
     * with !!.
     */
    private fun initViews() {
        loadDialog = LoadDialog(this)
        binding.viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, arrayListOf(serviceFragment, logFragment))
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            // Titles are matched to pages by index, so this order must match the fragment list
            // given to the pager adapter above.
            val ss = arrayOf(
                getString(R.string.ble_service), 
                getString(R.string.realtime_log)
            )

            override fun getCount(): Int {
                return ss.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = UiUtils.dp2pxF(2f)
                indicator.setColors(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                indicator.mode = 1
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.selectedColor = Utils.getColorByAttrId(context, R.attr.colorPrimary)
                titleView.normalColor = ContextCompat.getColor(context, R.color.subTextColor)
                titleView.text = ss[index]
                // Tapping a title moves the pager to that page; ViewPagerHelper below keeps the
                // indicator in step with swipes.
                titleView.setOnClickListener { binding.viewPager.currentItem = index }
                return titleView
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        binding.magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // Every page change goes to both fragments, not just the visible one.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                serviceFragment.onPageSelected(position)
                logFragment.onPageSelected(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                serviceFragment.onPageScrolled(position, positionOffset, positionOffsetPixels)
                logFragment.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
        // The write panel sits in its own container outside the pager, so it stays visible on both
        // pages.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.layoutWrite, writeFragment)
        fragmentTransaction.commit()
    }
    
    /**
     * Uses device!!, so it must run after onCreate's null check. Only a Success result is applied;
     * on any other result the field stays null and the next selection inserts a new record.
     */
    private fun loadLastSelectedCharacteristic() {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val result = dataSource.load(device!!.address)
            if (result is Result.Success) {
                lastWriteCharacteristic = result.data
                serviceFragment.lastWriteCharacteristic = result.data
            }
        }
    }
    
    private fun saveToLastConnectedDevice(device: BleDevice) {
        // Stored as JSON of SimpleDevice.valueOf(device) and called on each connected state change
        // of this device, so the key holds the latest connected one.
        MMKV.defaultMMKV().encode("last_connected_dev", JSON.toJSONString(SimpleDevice.valueOf(device)))
    }
    
    companion object {
        /**
         * Request code for the folder picker started from the Export menu item and matched in
         * onActivityResult.
         */
        private const val OPEN_TREE_CODE = 100
    }
    
    /**
     * Export flow: pick a folder, create a text file in it, open a stream on the UI thread, then
     * write all log lines on a worker thread and report back on the UI thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OPEN_TREE_CODE && resultCode == Activity.RESULT_OK && data?.data != null) {
            val documentFile = DocumentFile.fromTreeUri(this, data.data!!)
            if (documentFile != null && documentFile.canWrite()) {
                // A 14-digit local timestamp from year down to second, so exports made in
                // different seconds get distinct file names.
                val fileName = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
                val file = documentFile.createFile("text/plain", AppInfoUtil.getAppName() + "_realtime_log_" + fileName + ".txt")
                if (file != null) {
                    loadDialog!!.show()
                    // Opening the stream happens before the worker starts; a null stream ends the
                    // export right away with the no-permission message.
                    val os = MyApplication.instance.contentResolver.openOutputStream(file.uri)
                    if (os == null) {
                        loadDialog!!.dismiss()
                        ToastUtils.showShort("${getString(R.string.export_fail)}: ${getString(R.string.no_write_permission)}")
                        return
                    }
                    // Becomes true only after every line is written and the buffered stream
                    // closed; the UI-thread toast reads it after the work is done.
                    var result = false
                    thread {
                        try {
                            val bos = os.buffered()
                            logFragment.logs.forEach {
                                // Each line is "mm:ss.SSS> content" with the hour dropped, e.g. an
                                // entry at 3 min 7.045 s past the hour gives "03:07.045> content".
                                val time = SimpleDateFormat("mm:ss.SSS", Locale.ENGLISH).format(it.time) + ">"
                                bos.write("$time ${it.content}\n".toByteArray())
                            }
                            bos.close()
                            result = true
                        } catch (_: Exception) {
                            // On any write error the raw stream is closed quietly and result stays
                            // false, so the failure toast is shown.
                            runCatching { os.close() }
                        }
                        // The dialog and toast must be touched on the UI thread, not on the writer
                        // thread.
                        runOnUiThread {
                            loadDialog?.dismiss()
                            ToastUtils.showShort(
                                if (result) {
                                    "${getString(R.string.export_success)}: ${file.name}"
                                } else {
                                    getString(R.string.export_fail)
                                }
                            )
                        }
                    }
                }
            } else {
                // Reached when the picked folder yields no DocumentFile or is not writable.
                ToastUtils.showShort("${getString(R.string.export_fail)}: ${getString(R.string.no_write_permission)}")
            }
        }
    }
    
    override fun onBackPressed() {
        // Only a connected device asks for confirmation; otherwise the back press goes straight
        // through.
        if (device?.isConnected == true) {
            DefaultAlertDialog(this)
                .setMessage(R.string.ensure_disconnect_and_exit)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { super.onBackPressed() }
                .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Order matters: the device is read and checked first, the observer is registered before any
     * connect, and views are built last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        device = intent.getParcelableExtra("device")
        var alias = intent.getStringExtra("alias")
        // Without a device the activity closes before any observer, connection or EventBus
        // registration is made.
        if (device == null) {
            finish()
            return
        }
        loadLastSelectedCharacteristic()
        // A missing or empty alias falls back to the device name; if that is empty too, the
        // connection callback later fills the title.
        if (TextUtils.isEmpty(alias)) {
            alias = device!!.name
        }
        title = alias
        binding.toolbar.subtitle = device!!.address
        binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        serviceFragment.device = device
        logFragment.device = device
        // Registered before the connect call in the callback below, so the first connection state
        // changes reach the observer.
        EasyBLE.getInstance().registerObserver(eventObserver)
        // The connection is opened only once the service fragment's view exists, so its first
        // events can be shown there.
        serviceFragment.onViewCreateCallback = {
            connection = EasyBLE.getInstance().connect(device!!, BleConnConfigMgr.getConnectionConfig(), null)
        }
        // Guards against a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews()
    }

    /**
     * Rebuilt on each invalidateOptionsMenu call, which the state, MTU and characteristic events
     * trigger.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.lite_device, menu)
        val item: MenuItem? = menu?.findItem(R.id.menuReqMtu)
        connection.let {
            if (it == null) {
                item?.title = getString(R.string.request_mtu)
            } else {
                // With a connection the title carries its current mtu, e.g. 23 fills the
                // request_mtu_pattern placeholder.
                item?.title = getString(R.string.request_mtu_pattern, it.mtu)
            }
        }
        if (device?.isConnected == true) {
            item?.isVisible = true
            menu?.findItem(R.id.menuSendFile)?.isVisible = service != null && characteristics != null
        } else {
            item?.isVisible = false
            menu?.findItem(R.id.menuSendFile)?.isVisible = false
        }
        // "!= false" treats a null device like a disconnected one. A device that is neither
        // connected nor disconnected shows Disconnect but hides Request MTU and Send file.
        if (device?.isDisconnected != false) {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = false
            menu?.findItem(R.id.menuConnect)?.isVisible = true
        } else {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = true
            menu?.findItem(R.id.menuConnect)?.isVisible = false
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.device_activity
    }

    /**
     * Releases the connection and observer, saves settings only if they were loaded, then drops
     * the EventBus subscription.
     */
    override fun onDestroy() {
        EasyBLE.getInstance().releaseConnection(device)
        EasyBLE.getInstance().unregisterObserver(eventObserver)
        // Settings are written back only when they were read earlier.
        if (cachedSettings != null) {
            MMKV.defaultMMKV().encode("lite_write_and_log_print_settings", JSON.toJSONString(cachedSettings))
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Each callback ignores other devices and calls a fragment only when its binding is inflated,
     * so fragments whose views are not built are skipped.
     */
    private val eventObserver = object: EventObserver {
        @RunOn(ThreadMode.MAIN)
        override fun onConnectionStateChanged(device: Device) {
            if (device == this@DeviceActivity.device) {
                if (device.isConnected) {
                    // The cast relies on the device being the BleDevice passed in from the intent,
                    // which the equality check above matched.
                    saveToLastConnectedDevice(device as BleDevice)
                }
                if (title.isNullOrEmpty()) {
                    title = device.name
                }
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onConnectionStateChanged(device)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onConnectionStateChanged(device)
                }
                // Rebuilds the menu so the connect, disconnect, MTU and send-file items follow the
                // new state.
                invalidateOptionsMenu()
                // Still no title: read the device name from the Generic Access service
                if (device.isConnected && title.isNullOrEmpty()) {
                    // With no connection object for the device no read is issued and the title
                    // stays empty.
                    EasyBLE.getInstance().getConnection(device)?.let {
                        RequestBuilderFactory().getReadCharacteristicBuilder(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb"))
                            .setCallback(object : ReadCharacteristicCallback {
                                override fun onCharacteristicRead(request: Request, value: ByteArray) {
                                    // The characteristic bytes are decoded with the platform
                                    // default charset and used as the title as they are.
                                    title = String(value)
                                }

                                // A failed read is ignored, leaving the title empty.
                                override fun onRequestFailed(request: Request, failType: Int, obj: Any?) {}
                            })
                            .build().execute(it)
                    }
                }
            }
        }

        @RunOn(ThreadMode.MAIN)
        override fun onMtuChanged(request: Request, mtu: Int) {
            if (request.device == this@DeviceActivity.device) {
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onMtuChanged(request, mtu)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onMtuChanged(request, mtu)
                }
                // Refreshes the menu so the Request MTU title shows the new mtu value.
                invalidateOptionsMenu()
            }
        }

        override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
            if (request.device == this@DeviceActivity.device) {
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onRequestFailed(request, failType, value)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onRequestFailed(request, failType, value)
                }
            }
        }

        @RunOn(ThreadMode.MAIN)
        override fun onConnectTimeout(device: Device, timeoutType: Int) {
            if (device == this@DeviceActivity.device) {
                // Timeout types 1 and 2 each show their own toast; any other type shows none but
                // is still forwarded to the fragments.
                when (timeoutType) {
                    1 -> ToastUtils.showShort(R.string.connect_fail)
                    2 -> ToastUtils.showShort(R.string.cannot_find_ble_service)
                    else -> {}
                }
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onConnectTimeout(device, timeoutType)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onConnectTimeout(device, timeoutType)
                }
            }
        }

        override fun onCharacteristicRead(request: Request, value: ByteArray) {
            if (request.device == this@DeviceActivity.device) {
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onCharacteristicRead(request, value)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onCharacteristicRead(request, value)
                }
            }
        }

        override fun onCharacteristicWrite(request: Request, value: ByteArray) {
            if (request.device == this@DeviceActivity.device) {
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onCharacteristicWrite(request, value)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onCharacteristicWrite(request, value)
                }
            }
        }

        override fun onCharacteristicChanged(device: Device, service: UUID, characteristic: UUID, value: ByteArray) {
            if (device == this@DeviceActivity.device) {
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onCharacteristicChanged(device, service, characteristic, value)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onCharacteristicChanged(device, service, characteristic, value)
                }
            }
        }

        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            if (request.device == this@DeviceActivity.device) {
                if (serviceFragment.isBindingInflated) {
                    serviceFragment.onNotificationChanged(request, isEnabled)
                }
                if (logFragment.isBindingInflated) {
                    logFragment.onNotificationChanged(request, isEnabled)
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only the write-characteristic action is handled and all others
     * are ignored.
     */
    @Subscribe(threadMode = EventBusThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        if ("cn.wandersnail.bleutility.ACTION_WRITE_CHARAC_SELECTED" == event.action) {
            event.data.let {
                // Unchecked cast: data must be an array of UUIDs with the service at index 0 and
                // the characteristic at index 1.
                it as Array<UUID>
                val service = it[0]
                val characteristics = it[1]

                // The write panel is opened and pointed at the new pair before the activity's own
                // fields change.
                writeFragment.openWriteSettingsView()
                writeFragment.presenter.updateWriteCharacteristics(service, characteristics)
                this@DeviceActivity.service = service
                this@DeviceActivity.characteristics = characteristics
                // Remember the selected write characteristic for this device
                if (lastWriteCharacteristic == null) {
                    lastWriteCharacteristic = LastWriteCharacteristic(device!!.address).also { rec ->
                        rec.service = service
                        rec.characteristic = characteristics
                    }
                    GlobalScope.launch(Dispatchers.IO) {
                        dataSource.insert(lastWriteCharacteristic!!)
                    }
                } else {
                    // Later selections change the same record in place and then persist it with an
                    // update on the IO dispatcher.
                    lastWriteCharacteristic!!.also { rec ->
                        rec.service = service
                        rec.characteristic = characteristics
                        GlobalScope.launch(Dispatchers.IO) {
                            dataSource.update(lastWriteCharacteristic!!)
                        }
                    }
                }
                // Lets the Send file item appear now that both UUIDs are known.
                invalidateOptionsMenu()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuReqMtu -> {
                val editText = ClearEditText(this).apply { 
                    hint = "23~517"
                    setHintTextColor(ContextCompat.getColor(context, R.color.hintTextColor))
                    setTextColor(ContextCompat.getColor(context, R.color.textColor))
                    // Digits only and at most 3 characters, so toInt below cannot fail on a
                    // non-empty value. The 23~517 hint is not enforced here; e.g. "185" requests
                    // an MTU of 185.
                    keyListener = DigitsKeyListener.getInstance("0123456789")
                    filters = arrayOf(InputFilter.LengthFilter(3))
                }
                DefaultAlertDialog(this)
                    .setTitle(R.string.request_mtu)
                    .setContentView(editText, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    .setPositiveButton(R.string.ok) {
                        val valueStr = editText.text!!.toString()
                        if (valueStr.isNotEmpty()) {
                            // An empty field or a null connection sends nothing; the request is
                            // tagged "REQUEST_MTU".
                            connection?.execute(RequestBuilderFactory().getChangeMtuBuilder(valueStr.toInt()).setTag("REQUEST_MTU").build())
                        }
                    }
                    .show()
            }
            
            R.id.menuDfu -> {
                val intent = Intent(this, DfuActivity::class.java)
                // The DFU screen receives the same device parcel under the "device" key.
                intent.putExtra("device", device)
                Utils.startActivity(this, intent)
            }

            R.id.menuConnect -> {
                // Replaces the stored connection with the one returned for this device and the
                // current connection config.
                connection = EasyBLE.getInstance().connect(device!!, BleConnConfigMgr.getConnectionConfig(), null)
            }

            R.id.menuDisconnect -> {
                EasyBLE.getInstance().disconnectConnection(device!!)
            }

            R.id.menuExport -> {
                // Opens the system folder picker; the result comes back in onActivityResult with
                // OPEN_TREE_CODE.
                startActivityForResult(Intent("android.intent.action.OPEN_DOCUMENT_TREE"), OPEN_TREE_CODE)
            }

            R.id.menuSendFile -> {
                val intent = Intent(this, SendFileActivity::class.java)
                intent.putExtra("device", device)
                // Relies on the menu showing Send file only when service and characteristics are
                // non-null.
                intent.putExtra("writeService", ParcelUuid(service))
                intent.putExtra("writeCharacteristic", ParcelUuid(characteristics))
                intent.putExtra("wirteType", writeFragment.getWriteType())
                Utils.startActivity(this, intent)
            }
        }
        // Every handled item still falls through to the superclass and returns its result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Created in initViews and shown and dismissed around the log export.
     */
    private var loadDialog: LoadDialog? = null
}
