/*
 * Model for saved favourite BLE devices: changes to the list reach an androidx Observer tied to an
 * activity, and devices are updated as objects or deleted by address.
 */
package cn.wandersnail.bleutility.contract;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.util.List;

import cn.wandersnail.bleutility.data.local.entity.FavorDevice;
import cn.wandersnail.bleutility.mvp.IModel;

public interface MyFavorContract {
    interface Model extends IModel {
        void delete(String addr);

        void observeDataChange(FragmentActivity owner, Observer<List<FavorDevice>> observer);

        void update(FavorDevice favorDevice);
    }
}
