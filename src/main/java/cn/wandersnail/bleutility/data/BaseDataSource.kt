/*
 * Gives data sources two helpers: run a task on the application's shared executor, or post it to
 * the main thread's looper.
 */
package cn.wandersnail.bleutility.data

import android.os.Handler
import android.os.Looper

import cn.wandersnail.bleutility.MyApplication

open class BaseDataSource {
    protected val mainHandler = Handler(Looper.getMainLooper())
    protected val ioExecutor = MyApplication.instance.executor
    
    fun runOnIoThread(task: () -> Unit) {
        ioExecutor.execute(task)
    }
    
    fun runOnMainThread(task: () -> Unit) {
        mainHandler.post(task)
    }
}
