/*
 * When run, marks the outer runnable's write cell idle and refreshes its write-enabled state.
 */
package cn.wandersnail.bleutility.ui.standard.dev

internal class ClearWriteQueueCompletionRunnable(private val outer: ClearWriteQueueRunnable): Runnable {
    override fun run() {
        outer.cell.writing = false
        outer.cell.callback?.setWriteEnabled(outer.cell.canWrite())
    }
}
