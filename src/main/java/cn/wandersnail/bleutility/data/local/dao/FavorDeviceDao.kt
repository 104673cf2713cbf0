/*
 * Room queries for favourite devices keyed by address; loadAll gives LiveData that emits again
 * whenever the table changes.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.wandersnail.bleutility.data.local.entity.FavorDevice

@Dao
interface FavorDeviceDao {
    @Query("select * from FavorDevice")
    fun loadAll(): LiveData<List<FavorDevice>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: FavorDevice)

    /**
     * Changes only a row whose address already exists; otherwise nothing is written.
     */
    @Update
    fun update(device: FavorDevice)

    @Query("delete from FavorDevice where addr = :addr")
    fun delete(addr: String)

    @Query("delete from FavorDevice")
    fun deleteAll()
}
