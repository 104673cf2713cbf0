package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.BaseDataSource
import cn.wandersnail.bleutility.data.local.AppDatabase
import cn.wandersnail.bleutility.data.local.entity.FavorDevice

/**
 * Backs favourites with the Room DAO from AppDatabase.instance; writes go through runOnIoThread,
 * and the list is a LiveData fetched once.
 */
class FavorDeviceDataSourceImpl : BaseDataSource(), FavorDeviceDataSource {
    private val dao = AppDatabase.instance.favorDeviceDao()
    /**
     * Created once per instance, so every loadAll call shares this LiveData and its observers see
     * each change to the table.
     */
    private val favorDevices = dao.loadAll()

    override fun loadAll() = favorDevices

    override fun insert(device: FavorDevice) = runOnIoThread { dao.insert(device) }

    override fun update(device: FavorDevice) = runOnIoThread { dao.update(device) }

    override fun delete(address: String) = runOnIoThread { dao.delete(address) }

    override fun clear() = runOnIoThread { dao.deleteAll() }
}
