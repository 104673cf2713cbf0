/*
 * Binds the views of the multi_write_activity layout to fields and holds a MultiWriteViewModel
 * reference without pushing any value into the views. The 23 id-bearing views are found once
 * through sViewsWithIds into a 24-slot array and passed to the parent constructor. Slot 0 of that
 * array is the root ConstraintLayout. No LiveData or observable is registered, so onFieldChange
 * never reports a change and executeBindings only clears the dirty flags.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wandersnail.bleutility.R;

public class MultiWriteActivityBindingImpl extends MultiWriteActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. The constructor reads the same indices,
        // so changing an index here means changing it there too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvSelectedDevices, 3);
        sViewsWithIds.put(R.id.rvLogs, 4);
        sViewsWithIds.put(R.id.layoutWrite, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.ivWriteIndicator, 7);
        sViewsWithIds.put(R.id.btnWrite, 8);
        sViewsWithIds.put(R.id.layoutValue, 9);
        sViewsWithIds.put(R.id.etHexValue, 10);
        sViewsWithIds.put(R.id.etAsciiValue, 11);
        sViewsWithIds.put(R.id.layoutSettings, 12);
        sViewsWithIds.put(R.id.historyView, 13);
        sViewsWithIds.put(R.id.ivHistory, 14);
        sViewsWithIds.put(R.id.layoutEncoding, 15);
        sViewsWithIds.put(R.id.tvWriteEncoding, 16);
        sViewsWithIds.put(R.id.tvSigned, 17);
        sViewsWithIds.put(R.id.tvNoResponse, 18);
        sViewsWithIds.put(R.id.tvDefault, 19);
        sViewsWithIds.put(R.id.layoutCusKeys, 20);
        sViewsWithIds.put(R.id.cusKeysBg, 21);
        sViewsWithIds.put(R.id.recyclerView, 22);
        sViewsWithIds.put(R.id.cusKeysBottomSpace, 23);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MultiWriteActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 = 23 mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private MultiWriteActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields: nothing in this binding listens to view model data.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[8]
            , (android.view.View) bindings[21]
            , (android.widget.Space) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[11]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[19]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[17]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[16]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules a single pass, which only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag value this binding sets. Any non-zero value keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x2L;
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
        // 10 is the viewModel variable id. Other ids return false and change nothing.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.multi.MultiWriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.multi.MultiWriteViewModel ViewModel) {
        // The reference is only stored. No dirty bit is set, no rebind is scheduled and no view
        // changes.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to copy into the views; clearing the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
