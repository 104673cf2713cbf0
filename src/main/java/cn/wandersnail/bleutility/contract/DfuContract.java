/*
 * MVP contract for updating a BLE device's firmware. The presenter takes an activity through
 * initialize, runs an update with start and stops it with cancel; the view receives log lines,
 * progress, and a final success, failure or abort.
 */
package cn.wandersnail.bleutility.contract;

import android.app.Activity;
import android.net.Uri;

import cn.wandersnail.bleutility.entity.BleDevice;
import cn.wandersnail.bleutility.mvp.IPresenter;
import cn.wandersnail.bleutility.mvp.IView;

public interface DfuContract {
    interface View extends IView {
        void onAborted();

        void onFail(String msg);

        void onLog(String msg);

        void onProgress(int progress);

        void onSuccess();
    }

    interface Presenter extends IPresenter<View> {
        boolean isUpdating();

        void initialize(Activity activity);

        /**
         * Updates the device with the firmware package (zip) at uri.
         */
        void start(BleDevice device, Uri uri);

        void cancel();
    }
}
