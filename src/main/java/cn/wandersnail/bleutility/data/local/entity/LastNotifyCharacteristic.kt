package cn.wandersnail.bleutility.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import cn.wandersnail.bleutility.data.local.converter.UuidConverter
import java.util.UUID

/**
 * A characteristic whose notification was on for a device; a device may have several.
 */
@Entity
@TypeConverters(UuidConverter::class)
class LastNotifyCharacteristic(val address: String) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
    lateinit var service: UUID
    lateinit var characteristic: UUID
}
