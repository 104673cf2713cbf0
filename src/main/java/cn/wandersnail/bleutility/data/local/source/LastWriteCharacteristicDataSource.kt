/*
 * Contract for the last chosen write characteristic of each device address, one row per address.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic

interface LastWriteCharacteristicDataSource : DataSource {
    /**
     * An Error when nothing is saved for the address.
     */
    suspend fun load(address: String): Result<LastWriteCharacteristic>
    /**
     * Overwrites any row already saved for the same address.
     */
    suspend fun insert(item: LastWriteCharacteristic)
    suspend fun update(item: LastWriteCharacteristic)
}
