package cn.wandersnail.bleutility.ui.standard.dev

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * When run, posts the completion runnable to the Android main thread, so the cell's state changes
 * happen there.
 */
internal class ClearWriteQueueRunnable(val cell: DevPage.WriteCell): Runnable {
    override fun run() {
        AndroidSchedulers.mainThread().scheduleDirect(ClearWriteQueueCompletionRunnable(this))
    }
}
