/*
 * Picks a file through the system content picker, reads it wholly into memory and writes it as one
 * write request to the characteristic named by the extras. Progress comes from the observer's
 * write callbacks. Each callback for this request adds its packet length to a running count.
 * Completion or failure clears the request and re-enables the buttons.
 */
package cn.wandersnail.bleutility.ui.common.activity

import android.os.Bundle
import android.os.ParcelUuid
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.bleutility.R
import cn.wandersnail.bleutility.databinding.SendFileActivityBinding
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.ui.BaseSimpleBindingActivity
import cn.wandersnail.commons.util.ToastUtils

/**
 * Sends the bytes of a chosen file to the write characteristic named by the extras, in packets of
 * the connection's MTU minus 3, showing the progress as the packets are written.
 */
class SendFileActivity : BaseSimpleBindingActivity<SendFileActivityBinding>(), EventObserver {
    private var device: BleDevice? = null
    private var data: ByteArray? = null
    /**
     * The transfer in flight, or null. Callbacks are matched to it by identity, so other requests
     * on the same connection are not counted.
     */
    private var request: Request? = null
    /**
     * Bytes confirmed written for the current request.
     */
    private var sent = 0

    override fun getLayoutId(): Int = R.layout.send_file_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        title = "发送文件"
        device = intent.getParcelableExtra("device")
        val service = intent.getParcelableExtra<ParcelUuid>("writeService")?.uuid
        val characteristic = intent.getParcelableExtra<ParcelUuid>("writeCharacteristic")?.uuid
        // Without a device and both UUIDs the screen closes at once, before the observer is
        // registered.
        if (device == null || service == null || characteristic == null) {
            ToastUtils.showShort("未选择写入特征")
            finish()
            return
        }
        EasyBLE.getInstance().registerObserver(this)
        val selectLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) return@registerForActivityResult
            val bytes = try {
                // A null stream and a read error both end in the empty-file toast below.
                contentResolver.openInputStream(uri)?.use { it.readBytes() }
            } catch (e: Exception) {
                null
            }
            if (bytes == null || bytes.isEmpty()) {
                ToastUtils.showShort("请选择非空文件")
                return@registerForActivityResult
            }
            data = bytes
            binding.tvPath.text = "${DocumentFile.fromSingleUri(this, uri)?.name ?: uri} (${bytes.size}字节)"
            updateProgress(0)
            binding.btnSend.isEnabled = true
        }
        binding.btnSelectFile.setOnClickListener { selectLauncher.launch("*/*") }
        binding.btnSend.setOnClickListener {
            val connection = EasyBLE.getInstance().getConnection(device)
            if (connection == null || !connection.device.isConnected) {
                ToastUtils.showShort("设备未连接")
                return@setOnClickListener
            }
            // Each packet is the MTU less the 3-byte ATT header, so an MTU of 23 gives 20-byte
            // packets.
            val options = WriteOptions.Builder().setPackageSize(connection.mtu - 3)
            val writeType = intent.getIntExtra("wirteType", 0)
            // Only a positive extra sets the write type; otherwise the library's default applies.
            if (writeType > 0) {
                options.setWriteType(writeType)
            }
            // Resets the count so that a repeated send starts from zero.
            sent = 0
            updateProgress(0)
            // The "hex" tag is how the device page's log renders the written packets.
            request = RequestBuilderFactory().getWriteCharacteristicBuilder(service, characteristic, data!!)
                .setWriteOptions(options.build()).setTag("hex").build()
            connection.execute(request!!)
            setSending(true)
        }
    }

    private fun setSending(sending: Boolean) {
        binding.btnSend.isEnabled = !sending
        binding.btnSelectFile.isEnabled = !sending
    }

    private fun updateProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.tvPercent.text = "$progress%"
    }

    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
        if (request === this.request) {
            sent += value.size
            // This is an integer percent: a 1000-byte file after three 20-byte packets gives 60 *
            // 100 / 1000 = 6%.
            updateProgress(sent * 100 / data!!.size)
            // sent reaching the file length marks the last packet.
            if (sent >= data!!.size) {
                this.request = null
                setSending(false)
                ToastUtils.showShort(R.string.send_success)
            }
        }
    }

    override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
        if (request === this.request) {
            this.request = null
            setSending(false)
            ToastUtils.showShort(R.string.send_failed)
        }
    }

    override fun onDestroy() {
        EasyBLE.getInstance().unregisterObserver(this)
        super.onDestroy()
    }
}
