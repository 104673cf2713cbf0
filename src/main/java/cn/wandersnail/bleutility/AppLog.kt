/*
 * Sends log messages from the BLE library both to a local Logs table and to logcat, and does
 * nothing unless enabled has been set. One shared instance exists. Each message gets a color from
 * its level, or the verbose color when type is 1, is stored with the current time, and is then
 * printed under one tag. The throwable overload folds the stack trace into the message and goes
 * through the same path.
 */
package cn.wandersnail.bleutility

import android.graphics.Color
import android.util.Log

import cn.wandersnail.ble.util.Logger
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.Logs
import cn.wandersnail.bleutility.data.local.source.LogsDataSource

class AppLog private constructor() : Logger{
    companion object{
        private const val TAG = "BleUtility"
        val instance = AppLog()
    }
    private var enabled = false
    private val dataSource = DataSourceFactory().getDataSource(LogsDataSource::class.java)
    private var lastLogTime = 0L
    private var lastLog = ""
    private fun getColor(level: Int): Int{
        return when (level) {
            android.util.Log.VERBOSE -> Color.BLACK
            android.util.Log.DEBUG -> -13797145
            android.util.Log.INFO -> -16007357
            android.util.Log.WARN -> -5478353
            android.util.Log.ERROR -> -59067
            else -> Color.BLACK
        }
    }
    
    override fun log(level: Int, type: Int, msg: String) {
        if (!enabled) {
            return
        }
        // A repeat of the same device-found message within 200 ms of the last stored one is
        // dropped; other messages are not filtered here.
        if (lastLog == msg && System.currentTimeMillis() - lastLogTime < 200 && msg.startsWith("found device! [name:")) {
            return
        }
        dataSource.insert(Logs(System.currentTimeMillis(), getColor(if (type == 1) Log.VERBOSE else level), msg))
        lastLogTime = System.currentTimeMillis()
        lastLog = msg
        Log.println(level, TAG, msg)
    }

    override fun log(level: Int, type: Int, s: String?, th: Throwable) {
        log(
            level, type, s?.let {
                it + "\n" + Log.getStackTraceString(th)
            } ?: Log.getStackTraceString(th)
        )
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }
}
