/*
 * Lists the dates that have logs and deletes a date's logs by passing both requests to a
 * LogsDataSource created through DataSourceFactory. The list of dates comes back through the
 * caller's callback.
 */
package cn.wandersnail.bleutility.model

import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.contract.LogsManageContract
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.source.LogsDataSource

class LogsManageModel : LogsManageContract.Model {
    private val logsDataSource: LogsDataSource = DataSourceFactory().getDataSource(LogsDataSource::class.java)

    override fun delete(date: String) {
        logsDataSource.delete(date)
    }

    override fun loadLogDates(callback: LoadCallback<List<String>>) {
        logsDataSource.loadAllDates(callback)
    }

    override fun destory() {}
}
