/*
 * Loads native-lib once, on first use of this object, and exposes its three native functions to
 * Kotlin.
 */
package cn.wandersnail.bleutility.native_

import android.content.Context

object NativeLib {
    init {
        System.loadLibrary("native-lib")
    }

    external fun initialize(context: Context): Boolean

    external fun checkAppLegality()

    external fun getEmailPassword(): String
}
