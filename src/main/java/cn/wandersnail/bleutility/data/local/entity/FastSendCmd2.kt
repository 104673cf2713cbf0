/*
 * Room row for a saved send command; an id of 0 lets Room assign the _id column on insert.
 */
package cn.wandersnail.bleutility.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FastSendCmd2(var name: String, var encoding: String, var cmd: String, var index: Int) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0
}
