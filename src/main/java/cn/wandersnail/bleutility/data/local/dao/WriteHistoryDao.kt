/*
 * Room reads or clears the whole WriteHistory table, with no filter or ordering.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import cn.wandersnail.bleutility.data.local.entity.WriteHistory

@Dao
interface WriteHistoryDao {
    @Query("select * from WriteHistory")
    fun loadAll(): List<WriteHistory>

    @Query("delete from WriteHistory")
    fun deleteAll()
}
