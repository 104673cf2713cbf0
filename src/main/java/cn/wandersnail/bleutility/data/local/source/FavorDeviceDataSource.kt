/*
 * Contract for favourite devices: one LiveData list to observe, and writes that return nothing to
 * the caller.
 */
package cn.wandersnail.bleutility.data.local.source

import androidx.lifecycle.LiveData
import cn.wandersnail.bleutility.data.DataSource
import cn.wandersnail.bleutility.data.local.entity.FavorDevice

interface FavorDeviceDataSource : DataSource {
    fun loadAll(): LiveData<List<FavorDevice>>
    /**
     * Replaces a favourite with the same address.
     */
    fun insert(device: FavorDevice)
    fun update(device: FavorDevice)
    fun delete(address: String)
    /**
     * Removes every favourite.
     */
    fun clear()
}
