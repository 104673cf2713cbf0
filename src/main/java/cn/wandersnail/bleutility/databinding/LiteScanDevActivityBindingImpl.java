/*
 * Drives one view's visibility from a LiveData<Boolean> taken from the view model. There are three
 * triggers: replacing the model, invalidating, and a change reported for local field 0. Each one
 * sets a dirty bit and leads to executeBindings, which re-registers the LiveData and recomputes
 * visibility. The other six id-mapped views are only handed to the parent.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.lite.LiteScanDevViewModel;

/**
 * Binds one model value: the layout in slot 1 is visible only while showMissPermission holds true.
 */
public class LiteScanDevActivityBindingImpl extends LiteScanDevActivityBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids start at slot 2 because slot 0 is the root and slot 1 is the model-bound view.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.lv, 4);
        sViewsWithIds.put(R.id.layoutEmpty, 5);
        sViewsWithIds.put(R.id.tvReqPermission, 6);
        sViewsWithIds.put(R.id.rightSlideLayout, 7);
    }
    // 0x1 showMissPermission changed, 0x2 view model replaced, 0x4 full invalidation
    private long mDirtyFlags = -1L;
    @NonNull
    private final View mboundView1;

    public LiteScanDevActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private LiteScanDevActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot that
        // updateLiveDataRegistration(0, ...) uses.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ListView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.c.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough, because executeBindings tests the mask 0x7 and any of the three
            // bits triggers the full recomputation.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 10 is accepted. Other ids return false, so the caller learns the variable is not
        // part of this layout.
        if (10 == variableId) {
            setViewModel((LiteScanDevViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LiteScanDevViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 with fieldId 0 sets 0x1. Returning true tells the base class the
        // change matters and a rebind is due.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock keeps any flag raised during the view update for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<Boolean> missPermission = viewModel != null ? viewModel.getShowMissPermission() : null;
            // Re-registering on each pass moves observation onto the current model's LiveData, or
            // drops it when the model or the LiveData is null.
            updateLiveDataRegistration(0, missPermission);
            // safeUnbox turns a null model, a null LiveData or a null value into false, which
            // makes the view GONE; a value of true gives VISIBLE.
            boolean show = safeUnbox(missPermission != null ? missPermission.getValue() : null);
            this.mboundView1.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
