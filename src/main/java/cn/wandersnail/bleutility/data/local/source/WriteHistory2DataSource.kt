package cn.wandersnail.bleutility.data.local.source

import androidx.lifecycle.LiveData
import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2

interface WriteHistory2DataSource : DataSource {
    /**
     * A value already saved under the same encoding is replaced, so its time moves up.
     */
    suspend fun insert(list: List<WriteHistory2>)
    suspend fun insert(history: WriteHistory2)
    /**
     * Newest first, at most limit rows.
     */
    fun select(limit: Int = 200): LiveData<List<WriteHistory2>>
    suspend fun delete(history: WriteHistory2)
    suspend fun deleteAll()
}
