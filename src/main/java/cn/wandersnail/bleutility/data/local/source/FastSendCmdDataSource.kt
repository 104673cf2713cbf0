/*
 * Contract for the old fast-send command store, where a command is identified by its hex flag and
 * text, writes may report to a callback and the full list is observed as LiveData.
 */
package cn.wandersnail.bleutility.data.local.source

import androidx.lifecycle.LiveData
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.callback.OperateCallback
import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd

@Deprecated("弃用")
interface FastSendCmdDataSource: DataSource {
    /**
     * The callback defaults to null, so a caller may write without hearing the result.
     */
    fun add(fastSendCmd: FastSendCmd, callback: OperateCallback? = null)
    fun update(fastSendCmd: FastSendCmd, callback: OperateCallback? = null)
    fun delete(id: Long)
    fun deleteAll()
    fun query(hex: Boolean, cmd: String, callback: LoadCallback<FastSendCmd>)
    fun exists(hex: Boolean, cmd: String, callback: LoadCallback<Boolean>)
    fun loadAll(): LiveData<List<FastSendCmd>>
}
