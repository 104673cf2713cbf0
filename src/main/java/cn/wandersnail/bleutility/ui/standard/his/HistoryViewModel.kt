/*
 * Exposes write history as LiveData, taken once from the data source with a limit of 200, and
 * deletes one entry or all entries in GlobalScope coroutines.
 */
package cn.wandersnail.bleutility.ui.standard.his

import androidx.lifecycle.LiveData

import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.bleutility.data.local.source.WriteHistory2DataSource
import cn.wandersnail.bleutility.ui.standard.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryViewModel : BaseViewModel() {
    private val dataSource: WriteHistory2DataSource
    val histories: LiveData<List<WriteHistory2>>

    init {
        dataSource = DataSourceManager.getWriteHistory2DataSource()
        histories = dataSource.select(200)
    }

    fun clear() {
        // Clearing runs on the IO dispatcher, while delete uses the default dispatcher; both run
        // off the main thread and outlive the view model.
        GlobalScope.launch(Dispatchers.IO) {
            dataSource.deleteAll()
        }
    }

    fun delete(history: WriteHistory2) {
        GlobalScope.launch {
            dataSource.delete(history)
        }
    }
}
