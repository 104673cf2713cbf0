/*
 * One saved UUID pair per device address, the primary key, stored through UuidConverter.
 */
package cn.wandersnail.bleutility.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import cn.wandersnail.bleutility.data.local.converter.UuidConverter
import java.util.UUID

/**
 * The write characteristic last chosen for a device.
 */
@Entity
@TypeConverters(UuidConverter::class)
class LastWriteCharacteristic(@PrimaryKey val address: String) {
    /**
     * Set both UUIDs before saving, since lateinit properties throw when read unset.
     */
    lateinit var service: UUID
    lateinit var characteristic: UUID
}
