/*
 * Concrete binding for the write layout, built in two steps. The public constructor has
 * mapBindings place the root and fourteen identified views into an array, and the private
 * constructor casts each slot into the parent's fields. Unlike the other bindings here it keeps no
 * separate root field, because the root goes into the inherited rootView. A dirty flag under the
 * instance lock records pending rebinds, and executeBindings only clears it.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zfs.bledebugger.R;

public class FragmentWriteBindingImpl extends FragmentWriteBinding  {

    /**
     * Null tells mapBindings there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen IDs take slots 1 to 14; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.ivWriteIndicator, 2);
        sViewsWithIds.put(R.id.btnWrite, 3);
        sViewsWithIds.put(R.id.layoutValue, 4);
        sViewsWithIds.put(R.id.etHexValue, 5);
        sViewsWithIds.put(R.id.etAsciiValue, 6);
        sViewsWithIds.put(R.id.layoutSettings, 7);
        sViewsWithIds.put(R.id.layoutEncoding, 8);
        sViewsWithIds.put(R.id.tvWriteEncoding, 9);
        sViewsWithIds.put(R.id.tvSigned, 10);
        sViewsWithIds.put(R.id.tvNoResponse, 11);
        sViewsWithIds.put(R.id.tvDefault, 12);
        sViewsWithIds.put(R.id.chkLoop, 13);
        sViewsWithIds.put(R.id.etDelay, 14);
    }

    public FragmentWriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 15 fits slot 0 for the root plus slots 1 to 14 from sViewsWithIds; adding an
        // ID without raising this count would leave its slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentWriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are picked by slot; for example btnWrite is bindings[3] and chkLoop is
        // bindings[13], matching the puts above. bindings[0], the root, becomes rootView.
        super(bindingComponent, root, 0
            , (cn.wandersnail.widget.textview.RoundButton) bindings[3]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[6]
            , (android.widget.EditText) bindings[14]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[12]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[11]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[10]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[9]
            );
        // rootView is already set by the parent constructor, so the tag can be cleared here;
        // setRootTag then records this binding on root.
        this.rootView.setTag(null);
        setRootTag(root);
        // Requests the first rebind so executeBindings clears the flag once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single bit 1, overwriting the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending; the flag drops to zero only in executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId by returning true, without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so a change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag under the lock; no view properties are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
