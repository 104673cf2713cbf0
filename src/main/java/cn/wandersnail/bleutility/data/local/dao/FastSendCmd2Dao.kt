/*
 * Room access to FastSendCmd2 rows, listed by their stored index with _id breaking ties.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2

@Dao
interface FastSendCmd2Dao {
    @Insert
    fun insert(list: List<FastSendCmd2>)

    @Query("select * from FastSendCmd2 order by `index`, _id")
    fun selectAll(): LiveData<List<FastSendCmd2>>

    /**
     * limit :max caps the rows; SQLite treats a negative limit as no limit.
     */
    @Query("select * from FastSendCmd2 order by `index`, _id limit :max")
    fun selectList(max: Int): LiveData<List<FastSendCmd2>>

    /**
     * Null when no row has this id.
     */
    @Query("select * from FastSendCmd2 where _id = :id")
    fun selectOne(id: Long): FastSendCmd2?

    @Update
    fun update(item: FastSendCmd2)

    /**
     * Deleting an absent id changes nothing.
     */
    @Query("delete from FastSendCmd2 where _id = :id")
    fun delete(id: Long)

    @Query("delete from FastSendCmd2")
    fun deleteAll()
}
