/*
 * Writes user-entered text or hex to a chosen GATT characteristic over an EasyBLE connection,
 * either once or repeatedly in a loop. onAttachView registers a connection observer and starts a
 * background HandlerThread. write turns the input into bytes and posts a WriteRunnable to that
 * thread; the runnable queues the request and then either reposts itself after the view's delay or
 * returns to the main thread to clear the writing flag. The writing flag, the device reported by
 * connection events and the selected service and characteristic are shared across both threads,
 * and together they decide canWrite.
 */
package cn.wandersnail.bleutility.presenter

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.ParcelUuid
import cn.wandersnail.ble.Connection
import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.RequestType
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.bleutility.contract.WriteContract
import cn.wandersnail.bleutility.exception.FormatException
import cn.wandersnail.bleutility.mvp.BasePresenter
import cn.wandersnail.bleutility.mvp.IModel
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID

class WritePresenter(view: WriteContract.View) : BasePresenter<WriteContract.View, IModel>(view, null), WriteContract.Presenter {
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var device: Device? = null
    private var writing = false
    private var service: UUID? = null
    private var characteristics: UUID? = null
    private var writeType = 0

    override fun clearWriteQueue() {
        handler?.removeCallbacksAndMessages(null)
        EasyBLE.getInstance().getConnection(device!!)?.clearRequestQueueByType(RequestType.WRITE_CHARACTERISTIC)
        // Posting through the worker handler makes the reset run after any WriteRunnable that is
        // already executing, so a runnable finishing late cannot leave writing set wrongly after
        // the queue is cleared.
        handler?.postDelayed({ 
            mainHandler.post { 
                writing = false
                view?.setWriteEnabled(canWrite())
            }
        }, 100L)
    }

    /**
     * The receiver reads these under the same keys to open the same write channel.
     */
    override fun fillIntentWithWriteChannelExtras(intent: Intent) {
        intent.putExtra("device", device)
        intent.putExtra("writeService", ParcelUuid(service))
        intent.putExtra("writeCharacteristic", ParcelUuid(characteristics))
    }

    override fun onAttachView() {
        EasyBLE.getInstance().registerObserver(eventObserver)
        // The thread must be started before its looper is read below.
        handlerThread = HandlerThread("write_thread")
        handlerThread!!.start()
        handler = Handler(handlerThread!!.looper)
    }

    override fun onDetachView() {
        EasyBLE.getInstance().unregisterObserver(eventObserver)
        // Quitting the looper drops any queued or looping WriteRunnable.
        handlerThread?.quit()
        handler?.removeCallbacksAndMessages(null)
        handlerThread = null
    }

    /**
     * Writing is allowed only when no write is in flight, a connected device is known and both
     * UUIDs are selected.
     */
    private fun canWrite(): Boolean {
        return !writing && device != null && device!!.isConnected && service != null && characteristics != null
    }

    override fun setWriteType(writeType: Int) {
        this.writeType = writeType
    }

    override fun updateWriteCharacteristics(service: UUID, characteristics: UUID) {
        this.service = service
        this.characteristics = characteristics
        val connection = EasyBLE.getInstance().getConnection(device)
        val c = connection?.getCharacteristic(service, characteristics)
        // A write type of 0, from a missing connection or characteristic, keeps the current
        // writeType; only a positive value overrides it.
        val writeType: Int = c?.writeType ?: 0
        if (writeType > 0) {
            this.writeType = writeType
            view?.updateWriteType(writeType)
        }
        // Switching the target characteristic cancels pending and looping writes so that no old
        // bytes reach the new target.
        handler?.removeCallbacksAndMessages(null)
        writing = false
        view?.disableLoop()
        view?.setWriteEnabled(canWrite())
    }

    override fun write(encoding: String, data: String) {
        val view = view ?: return
        try {
            // The loop delay is passed to postDelayed as milliseconds, so looping needs at least 5
            // ms between writes.
            if (view.isLoopEnabled && view.delay < 5) {
                view.onNotMetMinDelayCondition()
                return
            }
            var string = ""
            val bytes = if (encoding == "hex") {
                string = data.replace(" ", "")
                // odd-length hex input is padded with a leading zero
                if (string.length % 2 != 0) {
                    string = "0$string"
                    view.setToBeSendText(string)
                }
                // Each pair of hex digits becomes one byte. For example, "1A2" is padded to "01A2"
                // and gives 0x01 and 0xA2; toInt gives 162, and toByte stores it as -94. A non-hex
                // character throws and is reported through onError.
                val result = ByteArray(string.length / 2) {
                    string.substring(2 * it, 2 * it + 2).toInt(16).toByte()
                }
                string = string.uppercase(Locale.ENGLISH)
                result
            } else {
                string = data
                string.toByteArray(Charset.forName(encoding))
            }
            // Throwing on empty input sends it to the catch below, so it is reported like a format
            // error.
            if (string.isEmpty()) {
                throw Exception()
            }
            val connection = EasyBLE.getInstance().getConnection(device!!)
            val options = WriteOptions.Builder().apply {
                // This takes off the 3-byte ATT header, so an MTU of 23 gives 20-byte packages.
                setPackageSize(connection!!.mtu - 3)
                if (this@WritePresenter.writeType > 0) {
                    setWriteType(this@WritePresenter.writeType)
                }
            }.build()
            // The flag is set before posting so the write control stays disabled until the
            // runnable clears it.
            writing = true
            view.setWriteEnabled(canWrite())
            // With the loop off the delay is 0, and the runnable does not reschedule itself.
            handler?.post(WriteRunnable(connection!!, encoding, bytes, options, if (view.isLoopEnabled) view.delay else 0L))
        } catch (e: Throwable) {
            view.onError(FormatException(e))
        }
    }

    private inner class WriteRunnable(
        val connection: Connection, val encoding: String, val bytes: ByteArray, val writeOptions: WriteOptions, val delay: Long
    ) : Runnable {
        override fun run() {
            // The UUIDs are read when the runnable runs, not when it is posted.
            if (service != null && characteristics != null) {
                val request = RequestBuilderFactory()
                    .getWriteCharacteristicBuilder(service!!, characteristics!!, bytes)
                    .setWriteOptions(writeOptions)
                    .setTag(encoding)
                    .build()
                connection.execute(request)
                // The loop flag is checked again on every pass, so disableLoop stops repetition
                // after the current write; the same bytes are resent each time.
                if (view?.isLoopEnabled == true) {
                    handler?.postDelayed(this, delay)
                } else {
                    mainHandler.post {
                        writing = false
                        view?.setWriteEnabled(canWrite())
                    }
                }
            }
        }
    }

    private val eventObserver = object : EventObserver {
        override fun onConnectionStateChanged(device: Device) {
            // The device is stored from every state change, which keeps canWrite up to date.
            this@WritePresenter.device = device
            view?.setWriteEnabled(canWrite())
            if (device.connectionState == ConnectionState.SERVICE_DISCOVERED) {
                if (service != null && characteristics != null) {
                    val connection = EasyBLE.getInstance().getConnection(device)
                    val c = connection?.getCharacteristic(service!!, characteristics!!)
                    val writeType: Int = c?.writeType ?: 0
                    if (writeType > 0) {
                        this@WritePresenter.writeType = writeType
                        view?.updateWriteType(writeType)
                    }
                }
            } else {
                // Any state other than service discovery cancels pending writes and stops the
                // loop.
                handler?.removeCallbacksAndMessages(null)
                writing = false
                view?.disableLoop()
            }
        }
    }
}
