/*
 * Concrete binding with nothing to bind: it finds two views by id, and its dirty flag only records
 * whether a requested rebind is still pending.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.bleutility.R;

/**
 * active_connection_fragment has no variables: this class only maps the views found by id.
 */
public class ActiveConnectionFragmentBindingImpl extends ActiveConnectionFragmentBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The values are slots in the bindings array; slot 0 is the root, so listView gets 1 and
        // emptyView 2, matching the casts below.
        sViewsWithIds.put(R.id.listView, 1);
        sViewsWithIds.put(R.id.emptyView, 2);
    }
    private long mDirtyFlags = -1L;

    public ActiveConnectionFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActiveConnectionFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.ListView) bindings[1]);
        // Clearing the root tag and then calling setRootTag lets this binding be found from the
        // root view later.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 marks a pending rebind; executeBindings clears it, which makes
            // hasPendingBindings false.
            mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
