/*
 * Room access to the one saved write characteristic per device address.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic

@Dao
interface LastWriteCharacteristicDao {
    /**
     * Returns null when no row has this address.
     */
    @Query("select * from LastWriteCharacteristic where address = :address")
    fun load(address: String): LastWriteCharacteristic?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: LastWriteCharacteristic)

    /**
     * Writes only when a row with this address already exists.
     */
    @Update
    fun update(item: LastWriteCharacteristic)
}
