/*
 * Builds the BLE connection settings from the user's saved choices: auto-reconnect is stored in
 * MMKV and defaults to on, and the transport is kept on the application object.
 * getConnectionConfig() reads both each time it is called, so a change takes effect on the next
 * connection built. getTransportString() turns a transport value into its display label.
 */
package cn.wandersnail.bleutility.model

import android.bluetooth.BluetoothDevice
import android.content.Context

import cn.wandersnail.ble.ConnectionConfiguration
import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.R

class BleConnConfigMgr {
    companion object {

        fun getConnectionConfig(): ConnectionConfiguration {
            val config = ConnectionConfiguration()
                .setAutoReconnect(isAutoReconnect())
                .setDiscoverServicesDelayMillis(500)
            config.setTransport(getTransport())
            config.setAutoReconnect(isAutoReconnect())
            return config
        }

        fun getTransport(): Int {
            return MyApplication.instance.transport
        }

        fun getTransportString(context: Context, transport: Int): String {
            return context.getString(
                when (transport) {
                    BluetoothDevice.TRANSPORT_BREDR -> R.string.trans_bredr
                    BluetoothDevice.TRANSPORT_LE -> R.string.trans_le
                    else -> R.string.trans_auto
                }
            )
        }

        fun isAutoReconnect(): Boolean {
            return MyApplication.instance.mmkv.decodeBool("auto_reconnect", true)
        }

        fun setAutoReconnect(autoReconnect: Boolean) {
            MyApplication.instance.mmkv.encode("auto_reconnect", autoReconnect)
        }

        fun setTransport(transport: Int) {
            MyApplication.instance.transport = transport
        }
    }
}
