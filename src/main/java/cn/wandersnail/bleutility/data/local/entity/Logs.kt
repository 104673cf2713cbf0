package cn.wandersnail.bleutility.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * createDate (yyyy-MM-dd) is taken from createTime; logs are listed and deleted by it.
 */
@Entity
class Logs(val createTime: Long, val color: Int, val content: String) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
    var createDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(createTime)
}
