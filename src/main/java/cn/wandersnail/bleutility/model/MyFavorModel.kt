/*
 * Handles favorite devices. Delete and update go straight to a FavorDeviceDataSource, and change
 * notices come from a FavorDeviceViewModel whose list is observed under the given activity's
 * lifecycle.
 */
package cn.wandersnail.bleutility.model

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.wandersnail.bleutility.contract.MyFavorContract
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.data.local.viewmodel.BaseAndroidViewModel
import cn.wandersnail.bleutility.data.local.viewmodel.FavorDeviceViewModel

class MyFavorModel : MyFavorContract.Model {
    private val favorDeviceSource: FavorDeviceDataSource = DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)

    override fun delete(addr: String) {
        favorDeviceSource.delete(addr)
    }

    override fun observeDataChange(owner: FragmentActivity, observer: Observer<List<FavorDevice>>) {
        // The factory gives the view model the same data source that edits go through.
        // ViewModelProvider uses the factory only when the activity has no FavorDeviceViewModel
        // yet, so repeated calls on one activity share one instance and its list.
        val factory: BaseAndroidViewModel.Factory<FavorDeviceDataSource> = BaseAndroidViewModel.Factory(
            FavorDeviceDataSource::class.java,
            owner.application,
            favorDeviceSource
        )
        ViewModelProvider(owner, factory).get(FavorDeviceViewModel::class.java).favorDevices.observe(owner, observer)
    }

    override fun update(favorDevice: FavorDevice) {
        favorDeviceSource.update(favorDevice)
    }

    override fun destory() {}
}
