package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.dao.FastSendCmd2Dao
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2

/**
 * Forwards each call to the DAO, moving the blocking ones onto Dispatchers.IO through io; the
 * LiveData selects come straight from the DAO.
 */
class FastSendCmd2DataSourceImpl(private val dao: FastSendCmd2Dao) : FastSendCmd2DataSource {
    override suspend fun insert(list: List<FastSendCmd2>) = io { dao.insert(list) }

    /**
     * Wraps the item in a one-element list so it can use the list insert.
     */
    override suspend fun insert(item: FastSendCmd2) = io { dao.insert(listOf(item)) }

    override fun selectAll() = dao.selectAll()

    override fun selectList(max: Int) = dao.selectList(max)

    /**
     * This is the one method here that catches exceptions; the other suspend methods let DAO
     * failures reach the caller.
     */
    override suspend fun selectOne(id: Long): Result<FastSendCmd2?> = try {
        Result.Success(io { dao.selectOne(id) })
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun update(item: FastSendCmd2) = io { dao.update(item) }

    override suspend fun delete(id: Long) = io { dao.delete(id) }

    override suspend fun deleteAll() = io { dao.deleteAll() }
}
