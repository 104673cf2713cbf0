package cn.wandersnail.bleutility.ui.multi;

import android.os.Bundle;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.databinding.MultiWriteActivityBinding;
import cn.wandersnail.bleutility.ui.BaseBindingActivity;

import d3.d_2;
import d3.e_2;

public final class MultiWriteActivity extends BaseBindingActivity<MultiWriteViewModel, MultiWriteActivityBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.multi_write_activity;
    }

    @Override
    @d_2
    public Class<MultiWriteViewModel> getViewModelClass() {
        return MultiWriteViewModel.class;
    }

    @Override
    protected void onCreate(@e_2 Bundle bundle) {
        // Binding and view model are used only after super.onCreate, which runs the base class
        // setup first.
        super.onCreate(bundle);
        setSupportActionBar(getBinding().toolbar);
        getBinding().setViewModel(getViewModel());
    }
}
