/*
 * Runs each DAO call through runOnIoThread, and for reads posts the loaded list back to the
 * callback through runOnMainThread.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.data.BaseDataSource
import cn.wandersnail.bleutility.data.local.AppDatabase
import cn.wandersnail.bleutility.data.local.entity.Logs

class LogsDataSourceImpl : BaseDataSource(), LogsDataSource {
    private val dao = AppDatabase.instance.logsDao()

    /**
     * The whole result is read before the hand-off, so the callback gets the finished list; if
     * block throws, onLoaded is not reached and nothing here calls onDataNotAvailable.
     */
    private fun <T> query(callback: LoadCallback<T>, block: () -> T) = runOnIoThread {
        val data = block()
        runOnMainThread { callback.onLoaded(data) }
    }

    override fun insert(logs: Logs) = runOnIoThread { dao.insert(logs) }

    override fun delete(date: String) = runOnIoThread { dao.delete(date) }

    override fun loadAllDates(callback: LoadCallback<List<String>>) = query(callback) { dao.loadAllDates() }

    override fun load(date: String, callback: LoadCallback<List<Logs>>) = query(callback) { dao.load(date) }

    override fun loadLike(date: String, keyword: String, callback: LoadCallback<List<Logs>>) =
        query(callback) { dao.loadLike(date, keyword) }
}
