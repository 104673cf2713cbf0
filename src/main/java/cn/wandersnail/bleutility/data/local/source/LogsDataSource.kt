/*
 * Contract for stored log lines: writes take no callback, and reads deliver their results through
 * LoadCallback.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.entity.Logs

/**
 * Dates are yyyy-MM-dd. Callbacks run on the main thread.
 */
interface LogsDataSource : DataSource {
    fun insert(logs: Logs)
    fun delete(date: String)
    fun loadAllDates(callback: LoadCallback<List<String>>)
    fun load(date: String, callback: LoadCallback<List<Logs>>)
    /**
     * Keeps only the lines of that date whose content contains keyword.
     */
    fun loadLike(date: String, keyword: String, callback: LoadCallback<List<Logs>>)
}
