/*
 * Builds the customer service dialog binding by finding its views through a fixed id-to-slot table
 * and handing them to the parent constructor, keeping the ConstraintLayout root for itself. No
 * expressions are bound. The dirty flag therefore only records whether a rebind pass is pending:
 * invalidateAll sets bit 0x1, executeBindings clears it, and hasPendingBindings reports whether it
 * is nonzero.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.RoundTextView;

public class CustomerServiceDialogBindingImpl extends CustomerServiceDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot of the array that mapBindings fills. Slot 0 is kept for the root,
        // so numbering starts at 1; for example R.id.tvEmail goes to slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tip, 2);
        sViewsWithIds.put(R.id.labelEmail, 3);
        sViewsWithIds.put(R.id.tvEmail, 4);
        sViewsWithIds.put(R.id.tvFeedback, 5);
        sViewsWithIds.put(R.id.tvCopy, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public CustomerServiceDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root slot plus the six ids, so it covers the highest slot, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CustomerServiceDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order: slot 3 (labelEmail) comes
        // first as emailLabel, then slot 2 as tip, slot 6 as tvCopy, slot 4 as tvEmail, slot 5 as
        // tvFeedback and slot 1 as tvTitle.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (RoundTextView) bindings[6]
            , (AppCompatTextView) bindings[4]
            , (RoundTextView) bindings[5]
            , (AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a pass as pending, so hasPendingBindings reports true until executeBindings runs.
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
            // With nothing to evaluate, the pass only clears the flag, so hasPendingBindings turns
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
