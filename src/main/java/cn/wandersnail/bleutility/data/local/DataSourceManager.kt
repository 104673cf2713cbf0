/*
 * Builds each data source around its DAO from the shared AppDatabase instance.
 */
package cn.wandersnail.bleutility.data.local

import cn.wandersnail.bleutility.data.local.source.FastSendCmd2DataSource
import cn.wandersnail.bleutility.data.local.source.FastSendCmd2DataSourceImpl
import cn.wandersnail.bleutility.data.local.source.LastNotifyCharacteristicDataSource
import cn.wandersnail.bleutility.data.local.source.LastNotifyCharacteristicDataSourceImpl
import cn.wandersnail.bleutility.data.local.source.LastWriteCharacteristicDataSource
import cn.wandersnail.bleutility.data.local.source.LastWriteCharacteristicDataSourceImpl
import cn.wandersnail.bleutility.data.local.source.WriteHistory2DataSource
import cn.wandersnail.bleutility.data.local.source.WriteHistory2DataSourceImpl

/**
 * Data sources over the app database. Their suspend functions move to the IO dispatcher themselves.
 */
object DataSourceManager {
    /**
     * Each call makes a new source object; only the database and its DAOs are shared between the
     * objects returned.
     */
    fun getFastSendCmd2DataSource(): FastSendCmd2DataSource = FastSendCmd2DataSourceImpl(AppDatabase.instance.fastSendCmd2Dao())

    fun getWriteHistory2DataSource(): WriteHistory2DataSource = WriteHistory2DataSourceImpl(AppDatabase.instance.writeHistory2Dao())

    /**
     * The last-write and last-notify sources are built the same way, each over its own DAO.
     */
    fun getLastWriteCharacteristicDataSource(): LastWriteCharacteristicDataSource =
        LastWriteCharacteristicDataSourceImpl(AppDatabase.instance.lastWriteCharacteristicDao())

    fun getLastNotifyCharacteristicDataSource(): LastNotifyCharacteristicDataSource =
        LastNotifyCharacteristicDataSourceImpl(AppDatabase.instance.lastNotifyCharacteristicDao())
}
