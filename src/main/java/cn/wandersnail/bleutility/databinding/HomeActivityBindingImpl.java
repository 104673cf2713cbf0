/*
 * Turns taps on the home screen's three tab entries into HomeViewModel.check calls. After
 * invalidateAll, executeBindings attaches a ViewClickListener with source ids 1, 2 and 3 to the
 * three untagged LinearLayouts, passing this class as the ClickHandler. The view model is read in
 * _internalCallbackOnClick at click time, so replacing it takes effect without re-attaching
 * listeners. The dirty bits are 0x1 for setViewModel and 0x2 for a full invalidate.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class HomeActivityBindingImpl extends HomeActivityBinding implements cn.wandersnail.bleutility.generated.callback.ViewClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 12 hold the views found by id. Slot 0 is the DrawerLayout root, and slots 1
        // to 3 are the three tab wrappers, which are located by their layout tags instead.
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.tabBar, 5);
        sViewsWithIds.put(R.id.bluetoothIcon, 6);
        sViewsWithIds.put(R.id.bluetoothText, 7);
        sViewsWithIds.put(R.id.peripheralIcon, 8);
        sViewsWithIds.put(R.id.peripheralText, 9);
        sViewsWithIds.put(R.id.settingsIcon, 10);
        sViewsWithIds.put(R.id.settingsText, 11);
        sViewsWithIds.put(R.id.leftSlideLayout, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    private long mDirtyFlags = -1L;

    public HomeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots are needed: the root, three tab wrappers and nine id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing is observed for changes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the lookup tags on the root and the tab wrappers.
        this.slideLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only this bit makes executeBindings attach the listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 10 is the only variable accepted.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.home.HomeViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets bit 0x1, which executeBindings never tests, so a new model triggers a rebind
            // pass but no view work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are rebuilt only on a full invalidate, not when the view model changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(new cn.wandersnail.bleutility.generated.callback.ViewClickListener(this, 1));
            this.mboundView2.setOnClickListener(new cn.wandersnail.bleutility.generated.callback.ViewClickListener(this, 2));
            this.mboundView3.setOnClickListener(new cn.wandersnail.bleutility.generated.callback.ViewClickListener(this, 3));
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        cn.wandersnail.bleutility.ui.home.HomeViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Maps source ids 1 to 3 onto indices 0 to 2: a tap on the second wrapper, built with
            // id 2, calls check(1). With no model set, the tap is dropped.
            viewModel.check(sourceId - 1);
        }
    }
}
