/*
 * Drives the detail page for one BLE device. It connects through EasyBLE, listens for its events
 * and passes only the events for the current device on to three cells. WriteCell turns typed text
 * into bytes and writes it on a background thread, either once or in a loop. ServiceCell builds a
 * flat service/characteristic list after discovery and restores the saved write selection and
 * notifications from local data sources. LogCell keeps a capped text log and counters. Callers set
 * device, then call connect, pause/resume while visibility changes and destroy once at the end,
 * which unregisters the observer and stops the write thread.
 */
package cn.wandersnail.bleutility.ui.standard.dev

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.HandlerThread
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.RequestType
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.entity.ServiceItem
import cn.wandersnail.bleutility.exception.FormatException
import cn.wandersnail.bleutility.model.BleConnConfigMgr
import cn.wandersnail.bleutility.native_.NativeLib
import cn.wandersnail.bleutility.ui.common.adapter.BleServiceListAdapter
import cn.wandersnail.bleutility.ui.common.adapter.RealtimeLogListAdapter
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.zfs.bledebugger.R
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DevPage : EventObserver {
    /**
     * Both data sources are keyed by device address and are also read and written by ServiceCell
     * through the page reference.
     */
    val lastWriteDataSource = DataSourceManager.getLastWriteCharacteristicDataSource()
    val lastNotifyDataSource = DataSourceManager.getLastNotifyCharacteristicDataSource()
    var device: BleDevice? = null
        set(value) {
            // Every assignment reloads the saved characteristics for the new address, including
            // the reassignment that onConnectionStateChanged makes on each state event.
            field = value
            serviceCell.initialize()
        }
    /**
     * ServiceCell.onRequestFailed reads this, so failure toasts appear only while the page is
     * shown.
     */
    private var isVisible = false//设备页可见性
    /**
     * Set only by connect. It stays null until then, so changeMtu, canWrite and the pause/resume
     * reconnect settings have no effect before connecting.
     */
    var connection: Connection? = null
        private set
    val writeCell = WriteCell(this)
    val serviceCell = ServiceCell(this)
    val logCell = LogCell(this)
    var selectedPageItem = 0

    /**
     * Prefers the foreground activity and falls back to the application instance. LogCell uses it
     * to resolve strings and colors.
     */
    private val context: Context get() = AppHolder.getInstance().topActivity ?: MyApplication.instance

    init {
        NativeLib.checkAppLegality()
        // Registration lasts until destroy. A page that is dropped without destroy keeps receiving
        // events.
        EasyBLE.getInstance().registerObserver(this)
    }

    /**
     * The tag "REQUEST_MTU" is what LogCell matches in onMtuChanged and onRequestFailed to log the
     * result of this request only.
     */
    fun changeMtu(mtu: Int) {
        connection?.execute(RequestBuilderFactory().getChangeMtuBuilder(mtu).setTag("REQUEST_MTU").build())
    }

    /**
     * Reuses the existing connection while its device is connected and otherwise opens a new one.
     * This needs device to be set, or the non-null assertion throws.
     */
    fun connect() {
        if (connection == null || !connection!!.device.isConnected) {
            connection = EasyBLE.getInstance().connect(device!!, BleConnConfigMgr.getConnectionConfig(), null)
        }
    }

    /**
     * Stops the write thread before unregistering. The cells get no further events after this.
     */
    fun destroy() {
        writeCell.destroy()
        EasyBLE.getInstance().unregisterObserver(this)
    }

    override fun onCharacteristicChanged(
        device: Device,
        service: UUID,
        characteristic: UUID,
        value: ByteArray
    ) {
        // Every event handler here first drops events whose device is not the current one, using
        // Device equality.
        if (device != this.device) {
            return
        }
        logCell.onCharacteristicChanged(device, service, characteristic, value)
    }

    /**
     * Runs on the main thread because ServiceCell mutates the item list that its UI callbacks
     * read.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onCharacteristicRead(request: Request, value: ByteArray) {
        if (request.device != device) {
            return
        }
        serviceCell.onCharacteristicRead(request, value)
        logCell.onCharacteristicRead(request, value)
    }

    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
        if (request.device != device) {
            return
        }
        logCell.onCharacteristicWrite(request, value)
    }

    override fun onConnectTimeout(device: Device, type: Int) {
        if (device != this.device) {
            return
        }
        logCell.onConnectTimeout(device, type)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        if (device != this.device) {
            return
        }
        // Stores the event's instance so later comparisons and state reads use the latest object.
        // Through the setter, this also triggers serviceCell.initialize.
        this.device = device as BleDevice
        // Order matters: ServiceCell lists services first and may select the saved write
        // characteristic in writeCell. Then writeCell's own handler can read the writeType of that
        // selection.
        serviceCell.onConnectionStateChanged(device)
        when (device.connectionState) {
            ConnectionState.CONNECTED -> {

            }
            ConnectionState.DISCONNECTED -> {

            }
            else -> {

            }
        }
        logCell.onConnectionStateChanged(device)
        writeCell.onConnectionStateChanged(device)
    }

    override fun onMtuChanged(request: Request, mtu: Int) {
        if (request.device != device) {
            return
        }
        logCell.onMtuChanged(request, mtu)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
        if (request.device != device) {
            return
        }
        serviceCell.onNotificationChanged(request, isEnabled)
        logCell.onNotificationChanged(request, isEnabled)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
        if (request.device != device) {
            return
        }
        serviceCell.onRequestFailed(request, failType, value)
        logCell.onRequestFailed(request, failType, value)
    }

    /**
     * Auto-reconnect is switched off while the page is hidden, and resume restores the user's
     * configured setting.
     */
    fun pause() {
        isVisible = false
        connection?.connectionConfiguration?.setAutoReconnect(false)
    }

    fun resume() {
        isVisible = true
        connection?.connectionConfiguration?.setAutoReconnect(BleConnConfigMgr.isAutoReconnect())
    }

    /**
     * Writes typed text to the selected characteristic. Each write becomes a WriteRunnable posted
     * to a private HandlerThread. The writing flag blocks new writes until a single write finishes
     * or the queue is cleared. In loop mode the runnable reposts itself with writeDelay.
     */
    class WriteCell(private val page: DevPage) : EventObserver {
        private val writeHistoryDataSource = DataSourceManager.getWriteHistory2DataSource()
        private var handlerThread: HandlerThread? = null
        private var handler: Handler? = null
        var service: UUID? = null
            private set
        var characteristic: UUID? = null
            private set
        var isLoopEnabled = false
        /**
         * A value of 0 means no explicit type. Only positive values read from the characteristic
         * are stored and passed to WriteOptions.
         */
        var writeType = 0
        /**
         * Milliseconds between loop iterations. It is ignored for single writes, which pass a
         * delay of 0.
         */
        var writeDelay: Long = 0
        var callback: Callback? = null
        private var writing = false
        var writeEncoding = "hex"
        var showWriteSetting = true
        var writeContent = ""

        fun canWrite(): Boolean {
            // All four conditions must hold: no write in progress, a connected device, and both a
            // service and a characteristic selected.
            return !writing && page.connection?.device?.isConnected == true && service != null && characteristic != null
        }

        fun clearWriteQueue() {
            // Dropping the pending runnables also stops a running loop, because the loop lives
            // only as reposted runnables.
            handler?.removeCallbacksAndMessages(null)
            page.connection?.clearRequestQueueByType(RequestType.WRITE_CHARACTERISTIC)
            // Runs on the write thread after any runnable already executing there, then resets
            // writing and refreshes the enabled state on the main thread.
            handler?.postDelayed({
                writing = false
                AndroidSchedulers.mainThread().scheduleDirect { callback?.setWriteEnabled(canWrite()) }
            }, 100)
        }

        fun destroy() {
            // The thread is quit, so nothing posted later runs. The cell is not meant to be reused
            // after this.
            handlerThread?.quit()
            handler?.removeCallbacksAndMessages(null)
            handlerThread = null
        }

        init {
            handlerThread = HandlerThread("write_thread")
            handlerThread!!.start()
            handler = Handler(handlerThread!!.looper)
        }

        override fun onConnectionStateChanged(device: Device) {
            callback?.setWriteEnabled(canWrite())
            if (device.connectionState == ConnectionState.SERVICE_DISCOVERED) {
                //已连接并开启了服务，取出可写特征的writeType
                if (service != null && characteristic != null) {
                    // Read from the live connection's characteristic. A missing connection or
                    // characteristic yields 0, which leaves the current writeType unchanged.
                    val writeType = EasyBLE.getInstance().getConnection(device)?.getCharacteristic(service!!, characteristic!!)?.writeType ?: 0
                    if (writeType > 0) {
                        this.writeType = writeType
                        callback?.updateWriteType(writeType)
                    }
                }
            } else {
                //已断开，停止循环写
                handler?.removeCallbacksAndMessages(null)
                // Every state other than SERVICE_DISCOVERED ends loop mode, including intermediate
                // states such as CONNECTING.
                isLoopEnabled = false
                callback?.disableLoop()
            }
        }

        fun onSelect(service: UUID, characteristic: UUID) {
            this.service = service
            this.characteristic = characteristic
            // Takes the write type from the selected characteristic when it is available, so the
            // UI shows the type the device declares.
            val writeType = page.connection?.getCharacteristic(service, characteristic)?.writeType ?: 0
            if (writeType > 0) {
                this.writeType = writeType
                callback?.updateWriteType(writeType)
            }
            //切换可写特征时，停止循环写
            handler?.removeCallbacksAndMessages(null)
            callback?.disableLoop()
            callback?.onSelectChange()
        }

        fun write(data: String) {
            writeContent = data
            // A loop writes only with a delay of at least 5 ms, as WritePresenter asks.
            if (isLoopEnabled && writeDelay < 5) {
                callback?.onNotMetMinDelayCondition()
                return
            }
            // Every conversion error ends up in callback.onError as a FormatException. This covers
            // a bad hex digit (NumberFormatException), an unknown charset name and empty input.
            try {
                val send: ByteArray
                var fixedData = data
                // Example: "1 23" loses its spaces to become "123". The odd length gets a leading
                // 0, giving "0123", which becomes the bytes 0x01 0x23. The padded text is pushed
                // back to the UI through setToBeSendText.
                if (writeEncoding == "hex") {
                    //处理16进制数据
                    fixedData = fixedData.replace(" ", "")
                    if (fixedData.length % 2 != 0) {
                        //补0
                        fixedData = "0$fixedData"
                        callback?.setToBeSendText(fixedData)
                    }
                    //数据转换
                    send = ByteArray(fixedData.length / 2)
                    for (i in send.indices) {
                        send[i] = fixedData.substring(i * 2, i * 2 + 2).toInt(16).toByte()
                    }
                    //将数据转为大写
                    fixedData = fixedData.uppercase(Locale.ENGLISH)
                } else {
                    //编码转换
                    send = fixedData.toByteArray(charset(writeEncoding))
                }
                // An empty string converts to zero bytes. Throwing here makes it report as a
                // format error instead of sending nothing.
                if (fixedData.isEmpty()) {
                    throw Exception()
                }
                GlobalScope.launch(Dispatchers.IO) {
                    // History stores the bytes re-rendered as hex, so spacing and case of what was
                    // typed are not kept. The line break appended below is not part of the
                    // history.
                    val save = if (writeEncoding == "hex") StringUtils.toHex(send) else fixedData
                    writeHistoryDataSource.insert(
                        WriteHistory2(writeEncoding, save, System.currentTimeMillis())
                    )
                }

                //处理一下换行符：1为\r\n，2为\n，3为\r
                val lineBreak = MMKV.defaultMMKV().decodeInt("line_break", 0)
                // Example: bytes 01 23 with setting 1 become 01 23 0D 0A. copyOf grows the array
                // with zero bytes, which the set calls then overwrite.
                val toSave = when (lineBreak) {
                    1 -> {
                        send.copyOf(send.size + 2).apply {
                            set(size - 2, '\r'.code.toByte())
                            set(size - 1, '\n'.code.toByte())
                        }
                    }
                    2 -> {
                        send.copyOf(send.size + 1).apply { set(size - 1, '\n'.code.toByte()) }
                    }
                    3 -> {
                        send.copyOf(send.size + 1).apply { set(size - 1, '\r'.code.toByte()) }
                    }
                    else -> {
                        send
                    }
                }
                val builder = WriteOptions.Builder()
                // BLE spends 3 bytes of each ATT packet on the header. With the default MTU of 23,
                // the data is therefore split into 20-byte packages.
                builder.setPackageSize(page.connection!!.mtu - 3)
                if (writeType > 0) {
                    builder.setWriteType(writeType)
                }
                // Set before posting so the button disables at once. It is cleared by the runnable
                // after a single write or by clearWriteQueue.
                writing = true
                callback?.setWriteEnabled(canWrite())
                val runnable = WriteRunnable(
                    page.connection!!,
                    writeEncoding,
                    toSave,
                    builder.build(),
                    if (isLoopEnabled) writeDelay else 0
                )
                handler?.post(runnable)
            } catch (e: Throwable) {
                callback?.onError(FormatException(e))
            }
        }

        interface Callback {
            fun setWriteEnabled(enabled: Boolean)
            fun onError(t: Throwable)
            fun disableLoop()
            fun onNotMetMinDelayCondition()
            fun updateWriteType(writeType: Int)
            fun onSelectChange()
            fun setToBeSendText(text: String)
        }

        /**
         * service and characteristic are read when the runnable runs, not when it is posted. A
         * loop therefore follows a newly selected characteristic, while connection, bytes and
         * options stay fixed.
         */
        inner class WriteRunnable(
            val connection: Connection,
            val writeEncoding: String,
            val bytes: ByteArray,
            val writeOptions: WriteOptions,
            val delay: Long
        ) : Runnable {
            override fun run() {
                if (service != null && characteristic != null) {
                    val request = RequestBuilderFactory().getWriteCharacteristicBuilder(
                        service!!, characteristic!!, bytes
                    ).setWriteOptions(writeOptions).setTag(writeEncoding).build()
                    connection.execute(request)
                    // isLoopEnabled is checked on every run, so turning it off ends the loop after
                    // the current iteration.
                    if (isLoopEnabled) {
                        handler?.postDelayed(this, delay)//循环写
                    } else {
                        //单次写，切换到主线程恢复可写状态
                        AndroidSchedulers.mainThread().scheduleDirect {
                            writing = false
                            callback?.setWriteEnabled(canWrite())
                        }
                    }
                }
            }
        }

    }

    /**
     * Keeps the flat list shown as the service tree. Each service row is followed by rows for its
     * characteristics. After discovery it expands the services that hold saved characteristics,
     * re-enables saved notifications and restores the saved write selection into WriteCell.
     */
    class ServiceCell(private val page: DevPage) : EventObserver {
        /**
         * Stays true until a discovery produces a non-empty list. After that, later discoveries
         * keep the existing list and only re-enable notifications.
         */
        private var connectInFirstTime = true
        val itemList = arrayListOf<ServiceItem>()
        var lastWriteCharacteristic: LastWriteCharacteristic? = null
            private set
        private val lastNotifyCharas = arrayListOf<LastNotifyCharacteristic>()
        val hidUuids = arrayOf(
            UUID.fromString("00002A4A-0000-1000-8000-00805F9B34FB"),
            UUID.fromString("00002A4B-0000-1000-8000-00805F9B34FB"),
            UUID.fromString("00002A4C-0000-1000-8000-00805F9B34FB"),
            UUID.fromString("00002A4D-0000-1000-8000-00805F9B34FB"),
        )
        /**
         * Receives the characteristic UUID when a saved write characteristic is restored after
         * discovery.
         */
        var onWriteCharacteristicSelectedCallback: ((UUID) -> Unit)? = null
        var onDataSetChangeCallback: (() -> Unit)? = null

        /**
         * Runs on the main dispatcher. The saved write characteristic is replaced only on a
         * successful load, and the notify list is replaced as a whole only on success.
         */
        fun initialize() {
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val lastWriteResult = page.lastWriteDataSource.load(page.device!!.address)
                if (lastWriteResult is Result.Success) {
                    lastWriteCharacteristic = lastWriteResult.data
                }
                val lastNotifyResult = page.lastNotifyDataSource.load(page.device!!.address)
                if (lastNotifyResult is Result.Success) {
                    lastNotifyCharas.clear()
                    lastNotifyCharas.addAll(lastNotifyResult.data)
                }
            }
        }

        private fun listServices(device: Device) {
            //记录需要展开的服务
            val expandSet = ArraySet<UUID>()
            // Null when the library has no connection for this device. In that case the first-time
            // branch builds nothing and connectInFirstTime stays true.
            val connection = EasyBLE.getInstance().getConnection(device)
            if (connectInFirstTime) {
                if (connection != null) {
                    connection.gatt?.services?.forEach { service ->
                        var position = itemList.size
                        val servicePosition = position
                        itemList.add(ServiceItem(position++, 0, 0, false, true, service, null))
                        for (characteristic in service.characteristics) {
                            val item = ServiceItem(position++, servicePosition, 1, false, false, service, characteristic)
                            if (service.uuid == lastWriteCharacteristic?.service && characteristic.uuid == lastWriteCharacteristic?.characteristic) {
                                expandSet.add(service.uuid)
                            }
                            lastNotifyCharas.forEach {
                                if (service.uuid == it.service && characteristic.uuid == it.characteristic) {
                                    expandSet.add(service.uuid)
                                    // The adapter's property string decides the request. NOTIFY is
                                    // preferred when present, and INDICATE is used only otherwise.
                                    val props = BleServiceListAdapter.getPropertiesString(item)
                                    if (props.contains("NOTIFY")) {
                                        connection.execute(
                                            RequestBuilderFactory()
                                                .getSetNotificationBuilder(item.service!!.uuid, item.characteristic!!.uuid, true)
                                                .setTag("${item.service!!.uuid}-${item.characteristic!!.uuid}")
                                                .build()
                                        )
                                    } else if (props.contains("INDICATE")) {
                                        connection.execute(
                                            RequestBuilderFactory()
                                                .getSetIndicationBuilder(item.service!!.uuid, item.characteristic!!.uuid, true)
                                                .setTag("${item.service!!.uuid}-${item.characteristic!!.uuid}")
                                                .build()
                                        )
                                    }
                                }
                            }
                            itemList.add(item)
                        }
                    }
                    // Left true when the device reported no services, so the next discovery tries
                    // to build the list again.
                    connectInFirstTime = itemList.isEmpty()
                }
            } else {
                //重连时，重新开启之前已开启的通知
                itemList.forEach {
                    // Uses the flag left from the previous session. Clearing it afterwards means
                    // only a successful re-enable, reported through onNotificationChanged, sets it
                    // true again.
                    if (it.notification) {
                        connection?.execute(
                            RequestBuilderFactory()
                                .getSetNotificationBuilder(
                                    it.service!!.uuid,
                                    it.characteristic!!.uuid,
                                    true
                                )
                                .setTag("${it.service!!.uuid}-${it.characteristic!!.uuid}")
                                .build()
                        )
                    }
                    it.notification = false
                    it.value = null
                }
            }
            //展开匹配的服务列表
            itemList.forEach {
                // expandSet is filled only on the first build, so rediscovery does not change
                // which services are expanded.
                if (it.isService && expandSet.contains(it.service!!.uuid)) {
                    it.isExpand = true
                }
            }
            //根据服务列表找出需要设置给可写的特征
            var foundWriteCharacteristic = false
            // Counts as found only if the saved characteristic is present in the list and its
            // property string contains WRITE.
            itemList.forEach {
                if (!it.isService) {
                    if (BleServiceListAdapter.getPropertiesString(it).contains("WRITE") && lastWriteCharacteristic != null) {
                        if (it.service?.uuid == lastWriteCharacteristic?.service && it.characteristic?.uuid == lastWriteCharacteristic?.characteristic) {
                            foundWriteCharacteristic = true
                        }
                    }
                }
            }
            // Either refreshes the list or restores the selection. In the restore branch the list
            // refresh is left to the caller of onWriteCharacteristicSelectedCallback.
            if (!foundWriteCharacteristic || lastWriteCharacteristic == null) {
                onDataSetChangeCallback?.invoke()
            } else {
                page.writeCell.onSelect(
                    lastWriteCharacteristic!!.service, 
                    lastWriteCharacteristic!!.characteristic
                )
                onWriteCharacteristicSelectedCallback?.invoke(lastWriteCharacteristic!!.characteristic)
            }
        }

        override fun onConnectionStateChanged(device: Device) {
            if (device.connectionState == ConnectionState.SERVICE_DISCOVERED) {
                listServices(device)
            }
        }

        override fun onCharacteristicRead(request: Request, value: ByteArray) {
            // Finds the row whose toString equals the request tag. When no row matches, nothing is
            // stored but the list is still refreshed.
            itemList.firstOrNull {it.toString() == request.tag }?.value = value
            onDataSetChangeCallback?.invoke()
        }

        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            val item = itemList.firstOrNull { "${it.service?.uuid}-${it.characteristic?.uuid}" == request.tag }
            item?.notification = isEnabled
            onDataSetChangeCallback?.invoke()
            if (isEnabled) {
                // Enabling saves the characteristic for this address and disabling deletes it, so
                // the next first discovery re-enables exactly the saved set.
                val chara = LastNotifyCharacteristic(request.device.address).apply {
                    service = request.service!!
                    characteristic = request.characteristic!!
                }
                GlobalScope.launch(Dispatchers.IO) { 
                    page.lastNotifyDataSource.insert(chara)
                }
            } else {
                GlobalScope.launch(Dispatchers.IO) { 
                    page.lastNotifyDataSource.deleteItem(
                        request.device.address, 
                        request.service!!, 
                        request.characteristic!!
                    )
                }
            }
        }

        override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
            // Failures are silent while the page is hidden, and types not listed here never show a
            // toast.
            if (!page.isVisible) {
                return
            }
            when (request.type) {
                RequestType.SET_NOTIFICATION -> ToastUtils.showShort(R.string.notification_oper_failed)
                RequestType.SET_INDICATION -> ToastUtils.showShort(R.string.indication_oper_failed)
                RequestType.READ_CHARACTERISTIC -> ToastUtils.showShort(R.string.characteristic_read_failed)
                RequestType.READ_DESCRIPTOR -> ToastUtils.showShort(R.string.descriptor_read_failed)
                else -> {

                }
            }
        }

        fun onWriteCharacteristicSelected(service: UUID, characteristic: UUID) {
            // The write cell switches immediately. The saved record and lastWriteCharacteristic
            // update only after the insert completes.
            page.writeCell.onSelect(service, characteristic)
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val chara = LastWriteCharacteristic(page.device!!.address).apply {
                    this.service = service
                    this.characteristic = characteristic
                }
                page.lastWriteDataSource.insert(chara)
                lastWriteCharacteristic = chara
            }
        }
    }

    /**
     * Builds the real-time log. It adds colored text entries for connection, read, write, notify
     * and MTU events and keeps package and byte counters for received, successful and failed
     * transfers. Total text size is capped by trimming the oldest entries.
     */
    class LogCell(private val page: DevPage) : EventObserver {
        val logs = arrayListOf<RealtimeLogListAdapter.Item>()
        /**
         * Sum of the content lengths of the entries currently in logs. It drives the trimming in
         * addLog.
         */
        private var logLength = 0
        var pause = false
        var receivePackageCount = 0
        var receiveByteCount = 0
        var successPackageCount = 0
        var successByteCount = 0
        var failPackageCount = 0
        var failByteCount = 0
        var showEncoding = "hex"
        var showWrite = true
        var autoScroll = true
        var showReceiveSetting = true
        var hideSrcAndDest = false
        var showTimestamp = true
        /**
         * Applies only to notifications and is compared case-insensitively. An empty keyword shows
         * everything.
         */
        var keyword = ""

        private fun getString(id: Int): String {
            return page.context.getString(id)
        }

        //取UUID的前8位，为null时返回"null"
        private fun substringUuid(uuid: UUID?): String {
            // Example: "0000ffe1-0000-1000-8000-00805f9b34fb" is shown as "0000ffe1".
            return uuid?.toString()?.substring(0, 8) ?: "null"
        }

        private fun addLog(text: String?, color: Int, send: Boolean? = null) {
            if (text == null) {
                return
            }
            // Synchronized on the cell, as clear is, so trimming, appending and clearing do not
            // interleave.
            synchronized(this) {
                // Example: at 1,000,050 characters, the oldest entries are removed until more than
                // 500,000 characters are gone. Trimming runs before the new entry is added, so the
                // total can exceed the limit by one entry.
                if (logLength > 1000 * 1000) {
                    //超过1M时，简单粗略计算，移除约500K旧数据，节省内存
                    var total = 0
                    val iterator = logs.iterator()
                    while (iterator.hasNext()) {
                        total += iterator.next().content.length
                        iterator.remove()
                        if (total > 500 * 1000) {
                            break
                        }
                    }
                    logLength -= total
                }
                logLength += text.length
                val item = RealtimeLogListAdapter.Item(System.currentTimeMillis(), text, color)
                item.send = send
                logs.add(item)
            }
        }

        /**
         * The failure is always counted, but bytes are counted and logged only when the failed
         * value is a ByteArray. The request tag selects hex or the charset used for display.
         */
        private fun writeFailed(request: Request, value: Any?) {
            failPackageCount++
            failByteCount += if (value is ByteArray) value.size else 0
            if (value is ByteArray) {
                addLog(
                    "[${substringUuid(request.characteristic)}] ${getString(
                        R.string.write_failed
                    )}: \"${
                        if (request.tag == "hex") {
                            StringUtils.toHex(value)
                        } else {
                            String(value, charset(request.tag!!))
                        }
                    }\"",
                    ContextCompat.getColor(page.context, R.color.errorColor)
                )
            }
        }

        /**
         * Resets only the counters. Log entries stay until clear is called.
         */
        fun clearCount() {
            receivePackageCount = 0
            receiveByteCount = 0
            successPackageCount = 0
            successByteCount = 0
            failPackageCount = 0
            failByteCount = 0
        }

        fun clear() {
            synchronized(this) {
                logLength = 0
                logs.clear()
            }
        }

        override fun onConnectionStateChanged(device: Device) {
            // Any state not listed, such as a released connection, falls into the last message.
            addLog(
                when (device.connectionState) {
                    ConnectionState.CONNECTING -> getString(R.string.connecting)
                    ConnectionState.CONNECTED -> getString(R.string.connected_not_discover)
                    ConnectionState.DISCONNECTED -> getString(R.string.disconnected)
                    ConnectionState.SERVICE_DISCOVERING -> getString(R.string.connected_discovering)
                    ConnectionState.SERVICE_DISCOVERED -> getString(R.string.connected_discovered)
                    ConnectionState.SCANNING_FOR_RECONNECTION -> getString(R.string.scanning)
                    else -> getString(R.string.connection_released)
                }, Color.BLACK)
        }

        override fun onCharacteristicChanged(
            device: Device,
            serviceUuid: UUID,
            characteristicUuid: UUID,
            value: ByteArray
        ) {
            // Counters are updated before the keyword filter, so filtered-out notifications are
            // still counted.
            receivePackageCount++
            receiveByteCount += value.size
            val str = if (showEncoding == "hex") {
                StringUtils.toHex(value)
            } else {
                String(value, charset(showEncoding))
            }
            if (keyword.isNotEmpty() && !str.contains(keyword, true)) {
                return
            }
            // In compact mode the raw text is logged with send set to false, marking it as
            // received. Otherwise it is prefixed with the characteristic.
            if (hideSrcAndDest) {
                addLog(str, color = 0xff088c32.toInt(), send = false)
            } else {
                addLog("[${substringUuid(characteristicUuid)}] Notify: \"${str}\"", color = 0xff088c32.toInt())
            }
        }

        override fun onCharacteristicWrite(request: Request, value: ByteArray) {
            // Successful writes are counted even when showWrite hides them from the log.
            successPackageCount++
            successByteCount += value.size
            if (showWrite) {
                // The tag is the encoding set by WriteRunnable, so the bytes are shown the way
                // they were typed.
                val str = if (request.tag == "hex") {
                    StringUtils.toHex(value)
                } else {
                    String(value, charset(request.tag!!))
                }
                if (hideSrcAndDest) {
                    addLog(str, color = 0xff2d78e7.toInt(), send = true)
                } else {
                    addLog("[${substringUuid(request.characteristic)}] ${getString(R.string.success_write)}: \"${str}\"", color = 0xff2d78e7.toInt())
                }
            }
        }

        /**
         * Uses the display encoding instead of the request tag, because read requests carry a row
         * string as their tag.
         */
        override fun onCharacteristicRead(request: Request, value: ByteArray) {
            val str = if (showEncoding == "hex") {
                StringUtils.toHex(value)
            } else {
                String(value, charset(showEncoding))
            }
            if (hideSrcAndDest) {
                addLog(str, color = 0xffff7d10.toInt(), send = false)
            } else {
                addLog("[${substringUuid(request.characteristic)}] ${getString(R.string.read_success)}: \"${str}\"", color = 0xff00d644.toInt())
            }
        }

        override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
            if (request.type == RequestType.WRITE_CHARACTERISTIC) {
                writeFailed(request, value)
            } else if (request.tag == "REQUEST_MTU" && request.type == RequestType.CHANGE_MTU) {
                ToastUtils.showShort(R.string.mtu_request_failed)
                addLog(getString(R.string.mtu_request_failed), ContextCompat.getColor(page.context, R.color.errorColor))
            } else if (request.type == RequestType.READ_CHARACTERISTIC) {
                addLog(getString(R.string.characteristic_read_failed), ContextCompat.getColor(page.context, R.color.errorColor))
            } else if (request.type == RequestType.SET_NOTIFICATION) {
                addLog(getString(R.string.notification_oper_failed), ContextCompat.getColor(page.context, R.color.errorColor))
            } else if (request.type == RequestType.SET_INDICATION) {
                addLog(getString(R.string.indication_oper_failed), ContextCompat.getColor(page.context, R.color.errorColor))
            }
        }

        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            // The request type decides between notification and indication wording for the same
            // enable flag.
            val text = if (request.type == RequestType.SET_NOTIFICATION) {
                if (isEnabled) getString(R.string.notification_enable) else getString(R.string.notification_disable)
            } else {
                if (isEnabled) getString(R.string.indication_enabled) else getString(R.string.indication_disabled)
            }
            if (hideSrcAndDest) {
                addLog(text, color = 0xffff7d10.toInt())
            } else {
                addLog("[${substringUuid(request.characteristic)}] $text", color = 0xffff7d10.toInt())
            }
        }

        override fun onConnectTimeout(device: Device, type: Int) {
            addLog(
                when (type) {
                    0 -> getString(R.string.connect_timeout_cannot_discover_device)
                    1 -> getString(R.string.connect_timeout_cannot_connect)
                    2 -> getString(R.string.connect_timeout_discover_services)
                    else -> getString(R.string.connect_timeout_unknown_error)
                }, ContextCompat.getColor(page.context, R.color.errorColor)
            )
        }

        override fun onMtuChanged(request: Request, mtu: Int) {
            // MTU changes from requests without this tag are not logged.
            if (request.tag == "REQUEST_MTU") {
                addLog(page.context.getString(R.string.mtu_change_success_pattern, mtu), color = 0xffff7d10.toInt())
            }
        }
    }
}
