package cn.wandersnail.bleutility.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Old fast-send command, read once at start and moved to FastSendCmd2.
 */
@Entity
class FastSendCmd(var name: String, var hex: Boolean, var cmd: String, var index: Int) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
