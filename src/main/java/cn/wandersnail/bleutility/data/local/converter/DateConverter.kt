/*
 * Room converters that store Date as epoch milliseconds; null stays null both ways.
 */
package cn.wandersnail.bleutility.data.local.converter

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(time: Long?): Date? = time?.let { Date(it) }

    @TypeConverter
    fun toTime(date: Date?): Long? = date?.time
}
