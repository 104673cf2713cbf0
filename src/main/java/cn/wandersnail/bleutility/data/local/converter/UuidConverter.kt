package cn.wandersnail.bleutility.data.local.converter

import androidx.room.TypeConverter
import java.util.UUID

/**
 * Stores UUIDs as text, the column type the migrations create.
 */
class UuidConverter {
    @TypeConverter
    fun toUuid(s: String): UUID = UUID.fromString(s)

    @TypeConverter
    fun toText(uuid: UUID): String = uuid.toString()
}
