/*
 * Contract for the notify characteristics remembered per device address, read as a Result and
 * written by suspend calls.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import java.util.UUID

interface LastNotifyCharacteristicDataSource : DataSource {
    suspend fun load(address: String): Result<List<LastNotifyCharacteristic>>
    suspend fun insert(item: LastNotifyCharacteristic)
    /**
     * Removes the rows that match all three keys.
     */
    suspend fun deleteItem(address: String, service: UUID, characteristic: UUID)
}
