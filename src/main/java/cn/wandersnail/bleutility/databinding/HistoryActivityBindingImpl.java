/*
 * Keeps the history RecyclerView in step with the view model's histories LiveData. Setting the
 * view model, or a change reported for the observed LiveData, raises a dirty bit and requests a
 * rebind. executeBindings then reads the current list, re-registers the LiveData in observer slot
 * 0 and hands the list to WriteHistoryAdapter.updateHistory. The dirty bits are 0x1 for the
 * LiveData, 0x2 for the view model and 0x4 for a full invalidate.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class HistoryActivityBindingImpl extends HistoryActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is found by id, in slot 2. The root (slot 0) and the RecyclerView (slot
        // 1) are found through the layout tags that mapBindings reads.
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public HistoryActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HistoryActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared: the histories LiveData watched in slot 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Clears the lookup tag on each view the binding writes to.
        this.recyclerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies outside the two per-source bits but inside the 0x7 mask that
            // executeBindings tests.
            mDirtyFlags = 0x4L;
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
        // Only variable id 10 is accepted; returning false tells the caller the id does not belong
        // to this layout.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.standard.his.HistoryViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.standard.his.HistoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 10 is the same id that setVariable accepts.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any field id other than 0 is ignored and returns false, leaving the flags untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // With only one local field, localFieldId is 0 here and this sets bit 0x1.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock, so changes that arrive during
            // the update set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.bleutility.ui.standard.his.HistoryViewModel viewModel = mViewModel;
        java.util.List<cn.wandersnail.bleutility.data.local.entity.WriteHistory2> histories = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null model the LiveData is null; passing null to updateLiveDataRegistration
            // drops any earlier registration in slot 0, and the list stays null.
            androidx.lifecycle.LiveData<java.util.List<cn.wandersnail.bleutility.data.local.entity.WriteHistory2>> historiesData = viewModel != null ? viewModel.getHistories() : null;
            updateLiveDataRegistration(0, historiesData);
            histories = historiesData != null ? historiesData.getValue() : null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs whenever any of the three bits is set, and can pass a null list.
            cn.wandersnail.bleutility.ui.standard.his.WriteHistoryAdapter.updateHistory(this.recyclerView, histories);
        }
    }
}
