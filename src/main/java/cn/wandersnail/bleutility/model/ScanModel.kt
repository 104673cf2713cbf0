/*
 * Links the scan screen to stored favourite devices. Inserts and deletes go straight to one data
 * source, and subscribeDataChange hands that same source to a view-model factory and passes the
 * view model's favourite list to the caller's observer.
 */
package cn.wandersnail.bleutility.model

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.wandersnail.bleutility.contract.ScanContract
import cn.wandersnail.bleutility.data.DataSourceFactory
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.data.local.viewmodel.BaseAndroidViewModel
import cn.wandersnail.bleutility.data.local.viewmodel.FavorDeviceViewModel

class ScanModel : ScanContract.Model{
    /**
     * Created once per ScanModel, this one instance serves both the direct writes and the
     * view-model factory.
     */
    private val favorDeviceSource = DataSourceFactory().getDataSource(FavorDeviceDataSource::class.java)

    override fun destory() {

    }

    override fun deleteFavor(address: String) {
        favorDeviceSource.delete(address)
    }

    override fun insertFavor(favorDevice: FavorDevice) {
        favorDeviceSource.insert(favorDevice)
    }

    override fun subscribeDataChange(owner: FragmentActivity, observer: Observer<List<FavorDevice>>) {
        // Scoped to the activity, the provider returns any existing FavorDeviceViewModel, so the
        // factory only runs on the first call for that owner.
        val mFavorDeviceViewModel =
            ViewModelProvider(owner,
                BaseAndroidViewModel.Factory(
                    FavorDeviceDataSource::class.java,
                    owner.application,
                    favorDeviceSource
                )
            ).get(FavorDeviceViewModel::class.java)
        // Bound to the activity's lifecycle, the observer gets updates only while the activity is
        // active and is removed when it is destroyed.
        mFavorDeviceViewModel.favorDevices.observe(owner, observer)
    }
}
