package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.dao.LastNotifyCharacteristicDao
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import java.util.UUID

/**
 * Wraps the DAO in suspend calls on Dispatchers.IO; load turns failures into Result.Error, while
 * writes let them propagate.
 */
class LastNotifyCharacteristicDataSourceImpl(private val dao: LastNotifyCharacteristicDao) : LastNotifyCharacteristicDataSource {
    override suspend fun load(address: String): Result<List<LastNotifyCharacteristic>> = try {
        Result.Success(io { dao.load(address) })
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * A row already saved for the same characteristic is replaced, so each is kept once.
     */
    override suspend fun insert(item: LastNotifyCharacteristic) {
        io {
            // The delete runs first so the row inserted next is the only match; saving address A,
            // service S and characteristic C twice leaves one row, with a new _id.
            dao.delete(item.address, item.service, item.characteristic)
            dao.insert(item)
        }
    }

    override suspend fun deleteItem(address: String, service: UUID, characteristic: UUID) =
        io { dao.delete(address, service, characteristic) }
}
