/*
 * Concrete binding for offline_main_activity that only captures views and runs no expressions. It
 * maps eight views that have ids into a nine-slot array and stores them through the superclass
 * constructor. setViewModel stores the model without marking anything dirty or requesting a
 * rebind, and executeBindings just clears the dirty flags, so a binding pass writes to no view.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.offline.OfflineMainViewModel;
import cn.wandersnail.widget.textview.RoundButton;

import com.google.android.material.appbar.AppBarLayout;

public class OfflineMainActivityBindingImpl extends OfflineMainActivityBinding {
    public long mDirtyFlags = -1L;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers here must match the casts in the three-argument constructor; slot 0 is left
        // for the root ConstraintLayout.
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.guideline, 4);
        sViewsWithIds.put(R.id.btnScan, 5);
        sViewsWithIds.put(R.id.btnSearch, 6);
        sViewsWithIds.put(R.id.peripheralContainer, 7);
        sViewsWithIds.put(R.id.settingsContainer, 8);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public OfflineMainActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public OfflineMainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (RoundButton) bindings[5], (RoundButton) bindings[6], (Guideline) bindings[4], (FrameLayout) bindings[7], (RecyclerView) bindings[3], (FrameLayout) bindings[8], (Toolbar) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules one pass; since executeBindings writes nothing, that pass only clears the
        // initial all-ones flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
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
        // Any other id returns false, which tells the caller the variable does not belong to this
        // layout.
        if (12 == variableId) {
            setViewModel((OfflineMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OfflineMainViewModel ViewModel) {
        // There is no notifyPropertyChanged call, so observers of the bindable viewModel property
        // are not told about the change.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // Clearing the flags makes hasPendingBindings return false after the first pass.
                mDirtyFlags = 0;
        }
    }
}
