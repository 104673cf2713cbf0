/*
 * Keeps the single RoundTextView of cus_key_item showing the name of the current FastSendCmd2.
 * setItem stores the item and sets dirty bit 0x1, and invalidateAll sets bit 0x2; both then ask
 * for a rebind. executeBindings later takes and clears the bits under the instance lock and writes
 * the name to the text view. The dirty-flag field is the state shared between callers that mark
 * changes and the pass that applies them.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2;
import cn.wandersnail.widget.textview.RoundTextView;

public class CusKeyItemBindingImpl extends CusKeyItemBinding  {

    // binding id of the "item" variable
    private static final int ITEM_VARIABLE_ID = 6;

    /**
     * Both tables are null because the layout has no includes and no id-mapped views, so
     * mapBindings fills only slot 0 with the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RoundTextView mboundView0;

    public CusKeyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 gives a one-slot array holding the root view, which the private constructor
        // casts to RoundTextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CusKeyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RoundTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the initial dirty bit so the first pass writes the text even if setItem is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 bit is dropped; 0x2 still
                // falls inside the 0x3 mask, so the next pass rebinds the text anyway.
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
        // Any other id returns false so the caller can see the variable was not taken; a
        // non-FastSendCmd2 value for this id fails the cast with ClassCastException.
        if (ITEM_VARIABLE_ID == variableId) {
            setItem((FastSendCmd2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable FastSendCmd2 Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the new item before the rebind is scheduled.
        notifyPropertyChanged(ITEM_VARIABLE_ID);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changing the name inside an item already set does
        // not refresh the view; setItem must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change arriving mid-pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemName = null;
        FastSendCmd2 item = mItem;

        // Example: after only setItem the flags are 0x1, and 0x1 & 0x3 is nonzero, so the name is
        // read; after invalidateAll they are 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemName null, so the text view is given null text.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView0, itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
