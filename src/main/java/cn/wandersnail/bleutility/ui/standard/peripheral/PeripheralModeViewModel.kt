/*
 * Runs a Bluetooth LE peripheral and records its traffic for display. init reads the adapter and
 * starts connectable advertising, optionally renaming the adapter and adding a service UUID. It
 * then parses hex strings into a read value and a notify value, and opens a GATT server with one
 * primary service holding one readable, writable, notifiable characteristic. The server callback
 * answers reads with the fixed value and logs writes. It also tracks which devices enabled
 * notifications through the client-config descriptor; those devices get the notify value either
 * after each write or, in loop mode, on a 10 ms timer at notifyDelay intervals. Log lines go into
 * a size-capped list shared with the UI, and release undoes setup in reverse.
 */
package cn.wandersnail.bleutility.ui.standard.peripheral

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.graphics.Color
import android.os.ParcelUuid
import android.util.Log
import android.view.View

import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bleutility.AppLog
import cn.wandersnail.bleutility.native_.NativeLib
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.bleutility.ui.peripheral.PeripheralModeSettings
import cn.wandersnail.bleutility.ui.standard.BaseViewModel
import cn.wandersnail.bleutility.ui.standard.Event
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.zfs.bledebugger.R

import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.UUID

class PeripheralModeViewModel : BaseViewModel() {
    companion object {
        /**
         * Descriptor attached to the characteristic in initGattServer; both descriptor callbacks
         * match on it to read or change a device's notification registration.
         */
        private val CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Adapter name captured by startAdvertising before any rename so that release can put it back;
     * release checks isInitialized because init may never have reached that point.
     */
    private lateinit var originDeviceName: String
    private var deviceName = ""
    private var adServiceUuid = ""
    /**
     * Random placeholders until init replaces them from the caller's strings; the server, notify
     * and lookups all use these same fields.
     */
    private var serviceUuid = UUID.randomUUID()
    private var characteristicUuid = UUID.randomUUID()
    private var characteristicValue = ByteArray(0)
    private var notifyValue = ByteArray(0)
    private var gattServer: BluetoothGattServer? = null
    /**
     * Mutated only inside main-thread scheduleDirect blocks; connectedDevices is assigned this
     * same set instance, so observers receive the live set rather than a snapshot.
     */
    private val _connectedDevices = LinkedHashSet<BluetoothDevice>()
    val connectedDevices = MutableLiveData(emptySet<BluetoothDevice>())
    /**
     * Appended from Bluetooth callback threads and the timer thread through addLog, and emptied by
     * clear; both take synchronized(this) around changes.
     */
    val logs = arrayListOf<RealtimeLogListAdapter.Item>()
    val pause = MutableLiveData(false)
    /**
     * Initial toggles come from persisted settings at construction; each getSettings call re-reads
     * and re-parses the stored JSON.
     */
    val showHex = MutableLiveData(getSettings().showHex)
    val autoScroll = MutableLiveData(getSettings().autoScroll)
    val simplify = MutableLiveData(getSettings().simplify)
    var notifyRespModeLoop = getSettings().notifyRespModeLoop
    var notifyDelay = getSettings().notifyDelay
    /**
     * Devices that wrote ENABLE_NOTIFICATION_VALUE to the client-config descriptor; entries are
     * removed on disable or disconnect, and changes lock on the set itself.
     */
    private val registeredDevices = LinkedHashSet<BluetoothDevice>()
    /**
     * Started by init with start(0, 10), so onTick runs about every 10 ms and performs two
     * independently rate-limited jobs.
     */
    private val timer: AbstractTimer = object : AbstractTimer(false) {
        override fun onTick() {
            // Loop mode: with notifyDelay 1000 and the last send at time 0, a tick at 1005 ms
            // passes the check and resets lastNotifyTime, so each registered device gets about one
            // notification per second.
            if (notifyRespModeLoop && System.currentTimeMillis() - lastNotifyTime >= notifyDelay) {
                lastNotifyTime = System.currentTimeMillis()
                // Copies the set under its lock, then notifies outside it, so callbacks can add or
                // remove devices while notifications are being sent.
                synchronized(registeredDevices) { registeredDevices.toSet() }.forEach {
                    notify(it)
                }
            }
            // Redraw requests are limited to one per 300 ms and skipped while paused; LiveData
            // values must be set on the main thread, hence the hop.
            if (isRunning && !pause.value!! && System.currentTimeMillis() - lastRefreshUiTime >= 300) {
                lastRefreshUiTime = System.currentTimeMillis()
                //切换到主线程
                AndroidSchedulers.mainThread().scheduleDirect {
                    refreshUiEvent.value = Event(Unit)
                }
            }
        }
    }
    /**
     * Running sum of the content lengths in logs, used to decide when to trim.
     */
    private var logLength = 0
    private var lastRefreshUiTime = 0L
    private var lastNotifyTime = 0L
    val refreshUiEvent = MutableLiveData<Event<Unit>>()

    private fun addLog(content: String?, color: Int) {
        if (content == null) {
            return
        }
        synchronized(this) {
            //超过100K就清空到只剩50K
            if (logLength > 100000) {
                // Removes the oldest entries until more than 50000 characters are gone: with
                // logLength 100020 and 1000-character entries, 50 removals reach exactly 50000, so
                // a 51st is removed, leaving 49020 before the new line is added.
                var size = 0
                val iterator = logs.iterator()
                while (iterator.hasNext()) {
                    size += iterator.next().content.length
                    iterator.remove()
                    if (size > 50000) {
                        break
                    }
                }
                // Keeps logLength equal to the sum of the remaining entries' lengths.
                logLength -= size
            }
            logLength += content.length
            logs.add(RealtimeLogListAdapter.Item(System.currentTimeMillis(), content, color))
        }
    }

    private fun getString(resId: Int) = context.getString(resId)

    /**
     * Falls back to a default PeripheralModeSettings when nothing is stored under the key.
     */
    private fun getSettings(): PeripheralModeSettings {
        val str = MMKV.defaultMMKV().decodeString("slave_mode_settings")
        return if (str == null) {
            PeripheralModeSettings()
        } else {
            JSON.parseObject(str, PeripheralModeSettings::class.java)
        }
    }

    /**
     * Only logs the outcome; a failure changes no state, and the GATT server is still opened by
     * init.
     */
    private val advertiseCallback: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartFailure(errorCode: Int) {
            Logger.e("SlaveModeViewModel", "BLE从机广播开启失败，错误码 = $errorCode")
        }

        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            Logger.d("SlaveModeViewModel", "BLE从机广播开启成功")
        }
    }

    /**
     * Must run after init has set serviceUuid and characteristicUuid, because notify later finds
     * the characteristic by these same UUIDs.
     */
    private fun initGattServer(bluetoothManager: BluetoothManager) {
        val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val characteristic = BluetoothGattCharacteristic(characteristicUuid,
            BluetoothGattCharacteristic.PROPERTY_READ or
                    BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ or
                    BluetoothGattCharacteristic.PERMISSION_WRITE)
        characteristic.addDescriptor(
            BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
        )
        service.addCharacteristic(characteristic)
        // All client requests to this server arrive in gattCallback; gattServer is non-null from
        // here until release.
        gattServer = bluetoothManager.openGattServer(context, gattCallback)
        gattServer!!.addService(service)
    }

    /**
     * Sets the server characteristic's value to notifyValue and sends it without asking for
     * confirmation (false). This runs on the timer thread in loop mode and on the callback thread
     * otherwise.
     */
    private fun notify(device: BluetoothDevice) {
        val characteristic = gattServer?.getService(serviceUuid)?.getCharacteristic(characteristicUuid)
        characteristic?.value = notifyValue
        gattServer?.notifyCharacteristicChanged(device, characteristic, false)
        // The log text follows showHex at send time, so toggling it changes later entries only.
        val v = if (showHex.value!!) {
            StringUtils.toHex(notifyValue)
        } else {
            String(notifyValue)
        }
        val simple = getString(R.string.notify) + ": $v"
        val full = getString(R.string.notify) + "[${device.address}]: $v"
        addLog(if (simplify.value == true) simple else full, 0xff2d78e7.toInt())
        AppLog.instance.log(Log.DEBUG, 0, full)
    }

    /**
     * Advertising is connectable, never times out (timeout 0) and uses low-latency, high-power
     * settings, with the device name and TX power included in the packet.
     */
    private fun startAdvertising() {
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .setConnectable(true)
            .setTimeout(0)
            .build()
        val data = AdvertiseData.Builder()
            .setIncludeDeviceName(true)
            .setIncludeTxPowerLevel(true)
        if (adServiceUuid.isNotEmpty()) {
            //UUID格式不正确时忽略
            try {
                // UUID.fromString throws for malformed text; the exception is swallowed and
                // advertising proceeds without a service UUID.
                data.addServiceUuid(ParcelUuid(UUID.fromString(adServiceUuid)))
            } catch (ignored: Exception) {
            }
        }
        // Saved before the rename, so release restores the name the adapter had when advertising
        // started.
        originDeviceName = bluetoothAdapter.name
        if (deviceName.isNotEmpty()) {
            bluetoothAdapter.name = deviceName
        }
        bluetoothAdapter.bluetoothLeAdvertiser.startAdvertising(settings, data.build(), advertiseCallback)
    }

    private fun stopAdvertising() {
        // Does nothing if init never assigned the adapter; bluetoothLeAdvertiser can be null when
        // Bluetooth is off, hence the safe call.
        if (this::bluetoothAdapter.isInitialized) {
            bluetoothAdapter.bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
        }
    }

    /**
     * Parses hex after removing spaces, padding odd lengths with a leading zero: "A 1B" becomes
     * "A1B", then "0A1B", then [0x0A, 0x1B]. Empty input gives an empty array, and non-hex
     * characters throw NumberFormatException from toInt(16).
     */
    private fun toByteArray(data: String): ByteArray {
        val value = data.replace(" ", "")
        val str = if (value.length % 2 != 0) {
            "0$value"
        } else {
            value
        }
        val array = ByteArray(str.length / 2)
        var i = 0
        var j = 0
        while (i < array.size) {
            array[i] = str.substring(j, j + 2).toInt(16).toByte()
            i++
            j += 2
        }
        return array
    }

    private val gattCallback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            // Events with a non-success status are dropped entirely: no set update and no log.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            val simple: String
            val full: String
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    //切换到主线程
                    AndroidSchedulers.mainThread().scheduleDirect {
                        _connectedDevices.add(device)
                        connectedDevices.value = _connectedDevices
                    }

                    simple = getString(R.string.connected)
                    full = "[${device.address}] ${simple}"
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    //切换到主线程
                    AndroidSchedulers.mainThread().scheduleDirect {
                        if (_connectedDevices.remove(device)) {
                            connectedDevices.value = _connectedDevices
                        }
                    }
                    simple = getString(R.string.disconnected)
                    full = "[${device.address}] ${simple}"
                    //取消监听
                    synchronized(registeredDevices) { registeredDevices.remove(device) }
                }
                BluetoothProfile.STATE_CONNECTING -> {
                    simple = getString(R.string.connecting)
                    full = "[${device.address}] ${simple}"
                }
                BluetoothProfile.STATE_DISCONNECTING -> {
                    simple = getString(R.string.disconnecting)
                    full = "[${device.address}] ${simple}"
                }
                else -> {
                    // Any other state value is returned from before logging.
                    return
                }
            }
            addLog(if (simplify.value == true) simple else full, Color.BLACK)
            AppLog.instance.log(Log.DEBUG, 0, full)
        }

        override fun onCharacteristicReadRequest(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            characteristic: BluetoothGattCharacteristic?
        ) {
            // Replies with success and the whole characteristicValue, passing the request offset
            // back without slicing the value.
            gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristicValue)
            val simple = getString(R.string.read_characteristic_value)
            val full = "[${device.address}] $simple"
            addLog(if (simplify.value == true) simple else full, 0xff00d644.toInt())
            AppLog.instance.log(Log.DEBUG, 0, full)
        }

        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            characteristic: BluetoothGattCharacteristic?,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray
        ) {
            // Echoes the received bytes in the reply; write-without-response requests get no
            // reply. The written bytes are not stored, so characteristicValue and notifyValue keep
            // their init values.
            if (responseNeeded) {
                gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            }
            val v = if (showHex.value!!) {
                StringUtils.toHex(value)
            } else {
                String(value)
            }
            val simple = getString(R.string.receive) + ": $v"
            val full = getString(R.string.receive) + "[${device.address}]: $v"
            addLog(if (simplify.value == true) simple else full, 0xff088c32.toInt())
            AppLog.instance.log(Log.DEBUG, 0, full)
            // Outside loop mode, each write from a registered device triggers one notification
            // back to that device; in loop mode the timer does the sending instead.
            if (registeredDevices.contains(device)) {
                if (!notifyRespModeLoop) {
                    notify(device)
                }
            }
        }

        override fun onDescriptorReadRequest(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            descriptor: BluetoothGattDescriptor
        ) {
            // Reading the client-config descriptor reports this device's current registration
            // state.
            if (CLIENT_CONFIG == descriptor.uuid) {
                //判断是否被注册
                val value = if (registeredDevices.contains(device)) {
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                } else {
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                }
                gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value)
            } else {
                // Any other descriptor read fails with a null value.
                gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, offset, null)
            }
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray?
        ) {
            if (CLIENT_CONFIG == descriptor.uuid) {
                var simple = ""
                var full = ""
                // Values other than the two constants leave registration unchanged and are not
                // logged, but still receive a success reply.
                if (value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    //开启监听
                    synchronized(registeredDevices) { registeredDevices.add(device) }
                    simple = getString(R.string.notification_enable)
                    full = "[${device.address}] $simple"
                } else if (value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    //取消监听
                    synchronized(registeredDevices) { registeredDevices.remove(device) }
                    simple = getString(R.string.notification_disable)
                    full = "[${device.address}] $simple"
                }
                if (simple.isNotEmpty()) {
                    addLog(if (simplify.value == true) simple else full, 0xffff7d10.toInt())
                    AppLog.instance.log(Log.DEBUG, 0, full)
                }
                if (responseNeeded) {
                    gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null)
                }
            } else {
                if (responseNeeded) {
                    gattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, offset, null)
                }
            }
        }
    }

    /**
     * Sets LiveData directly, so it must be called on the main thread.
     */
    fun clear() {
        synchronized(this) {
            logLength = 0
            logs.clear()
        }
        refreshUiEvent.value = Event(Unit)
    }

    fun init(
        adServiceUuid: String,
        serviceUuid: String,
        characteristicUuid: String,
        characteristicValue: String,
        notifyValue: String
    ) {
        NativeLib.checkAppLegality()
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        this.adServiceUuid = adServiceUuid
        // Advertising starts before the server opens, using the adServiceUuid just assigned.
        startAdvertising()
        // A malformed hex or UUID string throws from here on, after advertising has started and
        // before the server is opened.
        this.characteristicValue = toByteArray(characteristicValue)
        this.notifyValue = toByteArray(notifyValue)
        this.serviceUuid = UUID.fromString(serviceUuid)
        this.characteristicUuid = UUID.fromString(characteristicUuid)
        initGattServer(bluetoothManager)
        // Starts the timer with no initial delay and a 10 ms period.
        timer.start(0, 10)
    }

    fun pauseOrResume(v: View) {
        // While paused, log lines keep accumulating; only the timer's redraw events stop.
        pause.value = !pause.value!!
    }

    /**
     * Stops the timer first, so no notify runs against a closed server, then stops advertising and
     * drops each connected device before closing the server.
     */
    fun release() {
        timer.stop()
        stopAdvertising()
        _connectedDevices.forEach {
            gattServer?.cancelConnection(it)
        }
        gattServer?.close()
        gattServer = null
        // Restores the adapter name only if startAdvertising captured it.
        if (this::originDeviceName.isInitialized) {
            bluetoothAdapter.name = originDeviceName
        }
    }
}
