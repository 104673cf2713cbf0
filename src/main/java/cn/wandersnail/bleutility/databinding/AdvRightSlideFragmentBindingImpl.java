/*
 * Shows two LiveData strings of AdvRightSlideViewModel: the title in an untitled text view
 * (mboundView1) and the raw advertising data in tvRawData. mDirtyFlags gives slot 0 (title) bit
 * 0x1, slot 1 (raw data) 0x2, the view model 0x4 and a full invalidation 0x8. setViewModel,
 * onFieldChange and invalidateAll set bits and request a rebind, and executeBindings takes and
 * clears them under the lock and refreshes only the views whose masks match.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class AdvRightSlideFragmentBindingImpl extends AdvRightSlideFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.chart, 4);
        sViewsWithIds.put(R.id.tvCopy, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public AdvRightSlideFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AdvRightSlideFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two LiveData slots, 0 for the title and 1 for the raw data.
        super(bindingComponent, root, 2
            , (com.github.mikephil.charting.charts.LineChart) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.tvRawData.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title view has no id, so only this binding holds a reference to it.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores the binding on the root for DataBindingUtil.getBinding, then queues the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 appears in both masks (0xd and 0xe), so both texts are rebound.
            mDirtyFlags = 0x8L;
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
        // Only id 10, the id that setViewModel announces, is accepted; any other id returns false.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.home.AdvRightSlideViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.home.AdvRightSlideViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new model reloads both LiveData and re-registers their
            // observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 counts; for example, a new raw-data value in slot 1 sets 0x2, which
        // matches 0xe alone, so only tvRawData is updated.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taken and cleared under the lock, so bits set during this pass wait for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.bleutility.ui.home.AdvRightSlideViewModel viewModel = mViewModel;
        java.lang.String title = null;
        // 0xd = 0x8 | 0x4 | 0x1: an invalidation, a new model or a change in slot 0.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.lifecycle.LiveData<java.lang.String> titleData = viewModel != null ? viewModel.getTitle() : null;
            // Moves slot 0's observer onto the current title LiveData, or drops it when the model
            // is null.
            updateLiveDataRegistration(0, titleData);
            title = titleData != null ? titleData.getValue() : null;
        }
        java.lang.String advRawData = null;
        // 0xe = 0x8 | 0x4 | 0x2: an invalidation, a new model or a change in slot 1.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.lifecycle.LiveData<java.lang.String> advRawDataData = viewModel != null ? viewModel.getAdvRawData() : null;
            updateLiveDataRegistration(1, advRawDataData);
            advRawData = advRawDataData != null ? advRawDataData.getValue() : null;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With no model or no value, the title view receives null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Same rule for the raw data: a missing model or value sets null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRawData, advRawData);
        }
    }
}
