/*
 * Keeps an ordered list of saved fast-send commands and writes them in turn to one BLE
 * characteristic, once or repeatedly. loadCmds fills the list from the data source in a coroutine.
 * write needs device, service and characteristics to be set first. It runs on the application
 * executor, turns each command into bytes, adds the configured line break and sends a write
 * request split to fit the MTU. delay and loop are read at each step, and onDestroy clears loop so
 * that a repeating run stops after its current pass.
 */
package cn.wandersnail.bleutility.ui.standard.fastsend

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.WriteOptions
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.data.local.succeeded
import cn.wandersnail.bleutility.entity.BleDevice
import cn.wandersnail.bleutility.ui.standard.BaseViewModel

import com.tencent.mmkv.MMKV

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MultiFastSendViewModel : BaseViewModel() {
    /**
     * A copy-on-write list lets the sending loop walk a snapshot while loadCmds is still adding to
     * it from its coroutine.
     */
    val list = CopyOnWriteArrayList<FastSendCmd2>()

    lateinit var device: BleDevice
    lateinit var service: UUID
    lateinit var characteristics: UUID
    private val dataSource = DataSourceManager.getFastSendCmd2DataSource()
    val delay = MutableLiveData<String>()
    val loop = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Looks the ids up one after another, so the list keeps their order. A null ids array leaves
     * the list unchanged, and an id whose lookup does not succeed adds nothing.
     */
    fun loadCmds(ids: LongArray?) {
        // GlobalScope is not tied to this view model, so the lookups keep running after it is
        // destroyed.
        GlobalScope.launch {
            ids?.forEach {
                val result = dataSource.selectOne(it)
                if (result.succeeded) {
                    list.add((result as Result.Success).data!!)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        loop.value = false
    }

    /**
     * If there is no connection for device, the method does nothing; otherwise all sending happens
     * off the calling thread.
     */
    fun write() {
        //设置数据
        EasyBLE.getInstance().getConnection(device)?.let { conn ->
            MyApplication.instance.executorService.execute {
                // Each pass sends the whole list, so with loop false the list goes out exactly
                // once.
                while (true) {
                    list.forEach { cmd ->
                        var data = if (cmd.encoding == "hex") {
                            // Spaces are removed, and a leading zero is added to an odd-length
                            // string, so "A 1F" becomes "A1F" and then "0A1F".
                            val str = cmd.cmd.replace(" ", "")
                            val hex = if (str.length % 2 != 0) {
                                "0$str"
                            } else {
                                str
                            }
                            ByteArray(hex.length / 2).also {
                                var index = 0
                                // Each byte is read from two hex digits, so "0A1F" gives 0x0A at
                                // index 0 and 0x1F at index 2.
                                for (i in it.indices) {
                                    it[i] = hex.substring(index, index + 2).toInt(16).toByte()
                                    index += 2
                                }
                            }
                        } else {
                            // Any encoding other than "hex" is used as a charset name.
                            cmd.cmd.toByteArray(charset(cmd.encoding))
                        }
                        // The setting is read again for every command, so changing it takes effect
                        // during a run.
                        val breaks = MMKV.defaultMMKV().decodeInt("line_break", 0)
                        // 1 appends CR LF, 2 appends LF and 3 appends CR, so with 1 the bytes
                        // [0x41] become [0x41, 0x0D, 0x0A]; 0 and any other value leave the data
                        // unchanged.
                        when (breaks) {
                            0 -> {}
                            1 -> data = data.copyOf(data.size + 2)
                                    .also { it[it.size - 2] = '\r'.toByte() }
                                    .also { it[it.size - 1] = '\n'.toByte() }
                            2 -> data = data.copyOf(data.size + 1)
                                    .also { it[it.size - 1] = '\n'.toByte() }
                            3 -> data = data.copyOf(data.size + 1)
                                    .also { it[it.size - 1] = '\r'.toByte() }
                        }
                        // The request is tagged with the command's encoding and split into packets
                        // of MTU minus the 3-byte ATT header, so an MTU of 23 gives 20-byte
                        // packets.
                        val builder = RequestBuilderFactory()
                                .getWriteCharacteristicBuilder(service, characteristics, data)
                                .setTag(cmd.encoding)
                        // 拆包大小
                        builder.setWriteOptions(WriteOptions.Builder().setPackageSize(conn.mtu - 3).build())
                        conn.execute(builder.build())
                        // The delay is in milliseconds; null, empty or too long for a Long means
                        // no pause between commands, as on the device page.
                        val v = delay.value
                        if (!v.isNullOrEmpty()) {
                            Thread.sleep(v.toLongOrNull() ?: 0)
                        }
                    }
                    // This is checked only after a full pass, so clearing loop stops sending at
                    // the end of the list, not partway through it.
                    if (loop.value != true) {
                        break
                    }
                }
            }
        }
    }
}
