/*
 * Marks the write cell idle and refreshes its write-enabled state.
 */
package cn.wandersnail.bleutility.ui.standard.dev

internal class WriteRunnableRunTask(private val cell: DevPage.WriteCell): Runnable {
    override fun run() {
        cell.writing = false
        cell.callback?.setWriteEnabled(cell.canWrite())
    }
}
