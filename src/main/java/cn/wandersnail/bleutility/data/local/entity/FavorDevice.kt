/*
 * Room row for a favourite device, one per address, its primary key.
 */
package cn.wandersnail.bleutility.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FavorDevice(@PrimaryKey val addr: String, val name: String, var alias: String, var autoConnect: Boolean)
