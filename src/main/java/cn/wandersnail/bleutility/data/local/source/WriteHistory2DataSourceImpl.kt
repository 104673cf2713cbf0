/*
 * Forwards to the DAO, running writes on Dispatchers.IO through io; select returns the DAO's
 * LiveData directly.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.local.dao.WriteHistory2Dao
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2

class WriteHistory2DataSourceImpl(private val dao: WriteHistory2Dao) : WriteHistory2DataSource {
    override suspend fun insert(list: List<WriteHistory2>) = io { dao.insert(list) }

    /**
     * Sends the single entry through the list insert.
     */
    override suspend fun insert(history: WriteHistory2) = io { dao.insert(listOf(history)) }

    /**
     * Callers that leave out limit get the interface default of 200.
     */
    override fun select(limit: Int) = dao.select(limit)

    override suspend fun delete(history: WriteHistory2) = io { dao.delete(history) }

    override suspend fun deleteAll() = io { dao.deleteAll() }
}
