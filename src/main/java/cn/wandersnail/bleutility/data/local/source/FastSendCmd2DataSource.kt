/*
 * Contract for saved send commands: suspend methods for writes and single reads, and LiveData for
 * lists that update as the table changes.
 */
package cn.wandersnail.bleutility.data.local.source

import androidx.lifecycle.LiveData
import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2

interface FastSendCmd2DataSource : DataSource {
    suspend fun insert(list: List<FastSendCmd2>)
    suspend fun insert(item: FastSendCmd2)
    fun selectAll(): LiveData<List<FastSendCmd2>>
    /**
     * At most max commands, in button order.
     */
    fun selectList(max: Int): LiveData<List<FastSendCmd2>>
    /**
     * Reports failure as a Result instead of throwing; the success value may be null.
     */
    suspend fun selectOne(id: Long): Result<FastSendCmd2?>
    suspend fun update(item: FastSendCmd2)
    suspend fun delete(id: Long)
    suspend fun deleteAll()
}
