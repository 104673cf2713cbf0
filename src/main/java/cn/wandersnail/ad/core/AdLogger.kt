package cn.wandersnail.ad.core

import android.util.Log

/**
 * Ad log: debug lines only while [enabled], errors always.
 */
class AdLogger(private val tag: String) {
    var enabled = false

    fun d(msg: String) {
        if (enabled) Log.d(tag, msg)
    }

    fun e(msg: String) {
        Log.e(tag, msg)
    }
}
