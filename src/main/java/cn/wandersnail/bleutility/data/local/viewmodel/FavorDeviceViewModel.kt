/*
 * View model exposing the favourite device LiveData, read once from its data source when the model
 * is built.
 */
package cn.wandersnail.bleutility.data.local.viewmodel

import android.app.Application
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource

class FavorDeviceViewModel(application: Application, dataSource: FavorDeviceDataSource) :
    BaseAndroidViewModel<FavorDeviceDataSource>(application, dataSource) {
    val favorDevices = dataSource.loadAll()
}
