/*
 * Room DAO interface that declares no queries or writes.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.room.Dao

@Dao
interface LastIndicateCharacteristicDao
