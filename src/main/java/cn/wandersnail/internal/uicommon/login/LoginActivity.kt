package cn.wandersnail.internal.uicommon.login

import android.app.Activity
import android.os.Bundle

/**
 * Sign-in: no sign-in service answers, so the user stays signed out and the caller gets RESULT_CANCELED.
 */
class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
