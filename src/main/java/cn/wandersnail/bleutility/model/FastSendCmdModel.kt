/*
 * Manages saved quick-send commands. Writes are launched as coroutines on the main scope and
 * return at once, while reads go through a LiveData of all rows that is selected when the model is
 * built. Screens observe that LiveData, and the duplicate check reads its latest value.
 */
package cn.wandersnail.bleutility.model

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.contract.FastSendCmdContract
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.data.local.source.FastSendCmd2DataSource
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FastSendCmdModel : FastSendCmdContract.Model {
    private val dataSource: FastSendCmd2DataSource = DataSourceManager.getFastSendCmd2DataSource()
    private val fastSendCmds: LiveData<List<FastSendCmd2>> = dataSource.selectAll()

    override fun add(fastSendCmd: FastSendCmd2) {
        // The caller is not told when the insert finishes; the change shows up through the
        // observed LiveData.
        MainScope().launch {
            dataSource.insert(fastSendCmd)
        }
    }

    override fun delete(id: Long) {
        MainScope().launch {
            dataSource.delete(id)
        }
    }

    override fun deleteAll() {
        MainScope().launch {
            dataSource.deleteAll()
        }
    }

    override fun exists(excludeId: Long?, encoding: String, cmd: String, callback: LoadCallback<Boolean>) {
        // If the LiveData holds no value yet, the search yields null and the callback gets
        // onDataNotAvailable.
        val model = fastSendCmds.value?.find { it.encoding == encoding && it.cmd == cmd }
        if (model != null) {
            // excludeId names the row being edited. With excludeId 5, a match on row 5 reports
            // false and a match on row 8 reports true.
            if (excludeId != null) {
                callback.onLoaded(excludeId != model.id)
            } else {
                callback.onLoaded(true)
            }
        } else {
            callback.onDataNotAvailable()
        }
    }

    override fun observeDataChange(owner: FragmentActivity, observer: Observer<List<FastSendCmd2>>) {
        fastSendCmds.observe(owner, observer)
    }

    override fun update(fastSendCmd: FastSendCmd2) {
        MainScope().launch {
            dataSource.update(fastSendCmd)
        }
    }

    override fun destory() {}
}
