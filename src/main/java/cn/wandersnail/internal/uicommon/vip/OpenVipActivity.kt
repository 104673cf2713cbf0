package cn.wandersnail.internal.uicommon.vip

import android.app.Activity
import android.os.Bundle

/**
 * Buying VIP: no payment is made, so the user stays unpaid and the caller gets RESULT_CANCELED.
 */
class OpenVipActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
