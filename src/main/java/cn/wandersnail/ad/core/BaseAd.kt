package cn.wandersnail.ad.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * State shared by every ad: the activity (weakly held), the load timeout and the listener. A failure is
 * reported once.
 */
abstract class BaseAd(protected val account: AdAccount, activity: Activity, protected val logger: AdLogger) {
    protected val weakActivity = WeakReference(activity)
    protected val handler = Handler(Looper.getMainLooper())
    var adStateListener: AdStateListener? = null
    var loadTimeout = 5000L
    var isFailed = false
        private set

    /** When the ad was shown (or counted as shown); 0 before. */
    var displayTime = 0L
        private set
    private val timeoutRunnable = Runnable {
        logger.e("${javaClass.simpleName} 加载超时")
        onLoadFail()
    }

    /** Reports a failure unless the ad loads within [loadTimeout]; restarts the wait. */
    fun startLoadTimeoutRunnable() {
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, loadTimeout)
    }

    protected fun cancelLoadTimeoutRunnable() {
        handler.removeCallbacks(timeoutRunnable)
    }

    protected fun saveDisplayTime() {
        displayTime = System.currentTimeMillis()
    }

    protected open fun onLoadFail() {
        cancelLoadTimeoutRunnable()
        if (isFailed) return
        isFailed = true
        adStateListener?.onLoadFail()
    }

    abstract fun destroy()

    open fun onActivityResume() {}

    open fun onActivityPause() {}

    open fun onActivityStop() {}
}
