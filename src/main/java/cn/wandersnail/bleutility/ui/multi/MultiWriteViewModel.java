/*
 * View model exposing one LiveData flag, showDevices, which the constructor sets to false. Any
 * holder of the object returned by getShowDevices can change it.
 */
package cn.wandersnail.bleutility.ui.multi;

import androidx.lifecycle.MutableLiveData;

import cn.wandersnail.internal.uicommon.BaseViewModel;

import androidx.annotation.NonNull;

public final class MultiWriteViewModel extends BaseViewModel {
    @NonNull
    private final MutableLiveData<Boolean> showDevices;

    public MultiWriteViewModel() {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        data.setValue(false);
        showDevices = data;
    }

    @NonNull
    public final MutableLiveData<Boolean> getShowDevices() {
        return showDevices;
    }
}
