/*
 * Runs DAO calls on Dispatchers.IO and turns a missing row into an error result.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.dao.LastWriteCharacteristicDao
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic

class LastWriteCharacteristicDataSourceImpl(private val dao: LastWriteCharacteristicDao) : LastWriteCharacteristicDataSource {
    override suspend fun load(address: String): Result<LastWriteCharacteristic> = try {
        // A null row becomes Result.Error holding a NoSuchElementException whose message is the
        // address; exceptions from the DAO land in the catch below.
        io { dao.load(address) }?.let { Result.Success(it) } ?: Result.Error(NoSuchElementException(address))
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun insert(item: LastWriteCharacteristic) = io { dao.insert(item) }

    override suspend fun update(item: LastWriteCharacteristic) = io { dao.update(item) }
}
