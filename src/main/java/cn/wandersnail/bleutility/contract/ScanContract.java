/*
 * MVP contract for the BLE scan screen. The view shows found devices in batches, toggles an empty
 * layout and asks the user for Bluetooth, location permission or location services. The presenter
 * starts, stops and restarts scans under a replaceable filter, and adds or deletes favourite
 * devices, which the model stores and reports through an Observer tied to an activity.
 */
package cn.wandersnail.bleutility.contract;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import java.util.List;

import cn.wandersnail.bleutility.data.local.entity.FavorDevice;
import cn.wandersnail.bleutility.entity.BleDevice;
import cn.wandersnail.bleutility.entity.ScanFilter;
import cn.wandersnail.bleutility.mvp.IModel;
import cn.wandersnail.bleutility.mvp.IPresenter;
import cn.wandersnail.bleutility.mvp.IView;

/**
 * Java (like IPresenter) so that Kotlin reaches the getters both as calls and as properties.
 */
public interface ScanContract {
    interface View extends IView {
        void clearResultsList();

        /**
         * Devices found since the previous delivery.
         */
        void foundDevices(List<BleDevice> list);

        void invalidateMenu();

        void notifyDeviceListChanged();

        void requestEnableBluetooth();

        void requestLocationPermission();

        void setEmptyLayoutVisible(boolean visible);

        void showAddFavorDialog(BleDevice device);

        void showBegFavourableCommentPrompt();

        void showConfirmDeleteFavorDeviceDialog(String address);

        void showLackLocationServicePrompt();

        void suggestRebootBluetooth();
    }

    interface Presenter extends IPresenter<View> {
        /**
         * Takes a FragmentActivity, the owner type that the model's subscribeDataChange needs.
         */
        void initialize(FragmentActivity activity);

        void addFavorite(FavorDevice favorDevice);

        void deleteFavor(String address);

        /**
         * The same FavorDevice type the model inserts and reports.
         */
        List<FavorDevice> getFavorDevices();

        ScanFilter getScanFilter();

        /**
         * Replaces the filter that getScanFilter returns.
         */
        void updateScanFilter(ScanFilter filter);

        boolean isScanning();

        void rescan(boolean manual);

        void setRefuseEnableBluetooth(boolean refuseEnableBt);

        void startScan();

        void stopScan();

        /**
         * Whether the screen may close now.
         */
        boolean handleBackPressed(Activity activity);
    }

    interface Model extends IModel {
        /**
         * Favourites are deleted by address, matching the view's
         * showConfirmDeleteFavorDeviceDialog.
         */
        void deleteFavor(String address);

        void insertFavor(FavorDevice favorDevice);

        /**
         * The observer receives lists of favourites for as long as the owner's lifecycle allows.
         */
        void subscribeDataChange(FragmentActivity owner, Observer<List<FavorDevice>> observer);
    }
}
