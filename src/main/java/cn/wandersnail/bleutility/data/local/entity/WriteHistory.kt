package cn.wandersnail.bleutility.data.local.entity

import androidx.room.Entity

/**
 * Old write history, read once at start and moved to WriteHistory2.
 */
@Entity(primaryKeys = ["hex", "value"])
class WriteHistory(val hex: Boolean, val value: String, val updateTime: Long)
