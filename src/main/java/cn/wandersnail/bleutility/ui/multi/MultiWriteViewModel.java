package cn.wandersnail.bleutility.ui.multi;

import androidx.lifecycle.MutableLiveData;

import cn.wandersnail.internal.uicommon.BaseViewModel;

import d3.d_2;

public final class MultiWriteViewModel extends BaseViewModel {
    @d_2
    private final MutableLiveData<Boolean> showDevices;

    public MultiWriteViewModel() {
        // Starts at false rather than null, so observers and unboxing readers never see null at
        // first.
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        data.setValue(false);
        showDevices = data;
    }

    @d_2
    public final MutableLiveData<Boolean> getShowDevices() {
        return showDevices;
    }
}
