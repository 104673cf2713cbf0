/*
 * Supplies daily log entries to the daily-logs screen by passing each query to a LogsDataSource
 * obtained from DataSourceFactory when the model is built. Results arrive through the caller's
 * LoadCallback rather than as return values.
 */
package cn.wandersnail.bleutility.model

import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.contract.DailyLogsContract
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.Logs
import cn.wandersnail.bleutility.data.local.source.LogsDataSource

class DailyLogsModel : DailyLogsContract.Model {
    private val logsDataSource: LogsDataSource = DataSourceFactory().getDataSource(LogsDataSource::class.java)

    override fun load(date: String, callback: LoadCallback<List<Logs>>) {
        logsDataSource.load(date, callback)
    }

    override fun loadLike(date: String, keyword: String, callback: LoadCallback<List<Logs>>) {
        logsDataSource.loadLike(date, keyword, callback)
    }

    /**
     * The model holds nothing that needs releasing, so this is empty.
     */
    override fun destory() {}
}
