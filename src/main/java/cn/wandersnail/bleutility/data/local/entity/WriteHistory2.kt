/*
 * Room row whose encoding and value together form the primary key.
 */
package cn.wandersnail.bleutility.data.local.entity

import androidx.room.Entity

@Entity(primaryKeys = ["encoding", "value"])
class WriteHistory2(val encoding: String, val value: String, val updateTime: Long)
