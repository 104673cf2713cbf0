/*
 * Room access to write history keyed by encoding and value together.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2

@Dao
interface WriteHistory2Dao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<WriteHistory2>)

    /**
     * Room runs this again and emits a new list whenever WriteHistory2 changes; rows beyond limit
     * are left out, not deleted.
     */
    @Query("select * from WriteHistory2 order by updateTime desc limit :limit")
    fun select(limit: Int): LiveData<List<WriteHistory2>>

    /**
     * Finds the row by its encoding and value.
     */
    @Delete
    fun delete(history: WriteHistory2)

    @Query("delete from WriteHistory2")
    fun deleteAll()
}
