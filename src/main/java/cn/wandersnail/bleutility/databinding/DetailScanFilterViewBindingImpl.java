/*
 * Finds the seven filter controls of detail_scan_filter_view through a fixed id-to-slot table and
 * passes them to the parent constructor, keeping the FrameLayout root. No expressions are bound.
 * The dirty flag only marks whether a rebind pass is pending: invalidateAll sets 0x1,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;

public class DetailScanFilterViewBindingImpl extends DetailScanFilterViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the seven ids take slots 1 to 7; for example R.id.sbRssi
        // is slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etNameOrAddr, 1);
        sViewsWithIds.put(R.id.etUuid, 2);
        sViewsWithIds.put(R.id.chkOnlyBle, 3);
        sViewsWithIds.put(R.id.chkOnlyFavorites, 4);
        sViewsWithIds.put(R.id.chkOnlyNameNonnull, 5);
        sViewsWithIds.put(R.id.sbRssi, 6);
        sViewsWithIds.put(R.id.tvRssi, 7);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public DetailScanFilterViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven mapped ids, enough to cover slot 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DetailScanFilterViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order: the checkboxes in slots 3
        // to 5 come first, then the text fields in slots 1 and 2, then slots 6 and 7.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[4]
            , (CheckBox) bindings[5]
            , (ClearEditText) bindings[1]
            , (ClearEditText) bindings[2]
            , (SeekBar) bindings[6]
            , (TextView) bindings[7]
            );
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a pass as pending so the first rebind runs and clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, since no values are written to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
