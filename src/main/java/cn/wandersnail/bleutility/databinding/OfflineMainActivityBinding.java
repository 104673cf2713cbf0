/*
 * Declares the data-binding class for the offline_main_activity layout. It holds final references
 * to the app bar, toolbar, list, two buttons, guideline and two frame containers, plus the
 * bindable view model. The static inflate overloads go through ViewDataBinding.inflateInternal and
 * bind goes through ViewDataBinding.bind, both with this layout id. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass supplies
 * setViewModel and the binding pass.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.offline.OfflineMainViewModel;
import cn.wandersnail.widget.textview.RoundButton;

import com.google.android.material.appbar.AppBarLayout;

public abstract class OfflineMainActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RoundButton btnScan;
    @NonNull
    public final RoundButton btnSearch;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final FrameLayout peripheralContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout settingsContainer;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    public OfflineMainViewModel mViewModel;

    /**
     * The view arguments come from the subclass, which pulls them out of the mapped bindings
     * array; the fields are final, so they stay fixed for the binding's lifetime.
     */
    public OfflineMainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, RoundButton btnScan, RoundButton btnSearch, Guideline guideline, FrameLayout peripheralContainer, RecyclerView recyclerView, FrameLayout settingsContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.btnScan = btnScan;
        this.btnSearch = btnSearch;
        this.guideline = guideline;
        this.peripheralContainer = peripheralContainer;
        this.recyclerView = recyclerView;
        this.settingsContainer = settingsContainer;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable OfflineMainViewModel viewModel);

    @Nullable
    public OfflineMainViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static OfflineMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OfflineMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.offline_main_activity, root,
                attachToRoot, component);
    }

    @NonNull
    public static OfflineMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OfflineMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.offline_main_activity, null, false, component);
    }

    public static OfflineMainActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OfflineMainActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from offline_main_activity; this overload serves
        // callers that pass their own component, while bind(View) reaches it with the default one.
        return (OfflineMainActivityBinding)bind(component, view, R.layout.offline_main_activity);
    }
}
