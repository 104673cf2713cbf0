/*
 * Room access to the notify characteristics saved per device address, with UuidConverter mapping
 * the UUID parameters and fields to columns.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.TypeConverters
import cn.wandersnail.bleutility.data.local.converter.UuidConverter
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import java.util.UUID

@Dao
@TypeConverters(UuidConverter::class)
interface LastNotifyCharacteristicDao {
    @Query("select * from LastNotifyCharacteristic where address = :address")
    fun load(address: String): List<LastNotifyCharacteristic>

    /**
     * No conflict strategy is set; an id of 0 lets Room assign a new _id, so repeated inserts add
     * rows.
     */
    @Insert
    fun insert(item: LastNotifyCharacteristic)

    @Query("delete from LastNotifyCharacteristic where address = :address and service = :service and characteristic = :characteristic")
    fun delete(address: String, service: UUID, characteristic: UUID)
}
