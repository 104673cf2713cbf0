/*
 * Screen that gives its layout id and view model class to BaseBindingActivity through the two
 * overrides. After the base onCreate it uses the binding's toolbar as the action bar, then hands
 * the view model to the binding for data binding.
 */
package cn.wandersnail.bleutility.ui.multi;

import android.os.Bundle;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.databinding.MultiWriteActivityBinding;
import cn.wandersnail.bleutility.ui.BaseBindingActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MultiWriteActivity extends BaseBindingActivity<MultiWriteViewModel, MultiWriteActivityBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.multi_write_activity;
    }

    @Override
    @NonNull
    public Class<MultiWriteViewModel> getViewModelClass() {
        return MultiWriteViewModel.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setSupportActionBar(getBinding().toolbar);
        getBinding().setViewModel(getViewModel());
    }
}
