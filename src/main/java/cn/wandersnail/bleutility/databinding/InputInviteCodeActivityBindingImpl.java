/*
 * Finds the invite-code screen's three views through an id-to-slot table. It runs a dirty-flag
 * cycle that updates nothing because the layout has no variables. The flag starts with all bits
 * set; invalidateAll narrows it to 0x1 and requests a rebind, and executeBindings clears it.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.bleutility.R;

/**
 * input_invite_code_activity has no variables: this class only maps the views found by id.
 */
public class InputInviteCodeActivityBindingImpl extends InputInviteCodeActivityBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the root, and the toolbar, input and button take slots 1 to 3, matching the
        // four slots passed to mapBindings.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.etInviteCode, 2);
        sViewsWithIds.put(R.id.btnSubmit, 3);
    }
    private long mDirtyFlags = -1L;

    public InputInviteCodeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private InputInviteCodeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.etInviteCode maps to 2, so bindings[2] is cast to AppCompatEditText.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[3], (androidx.appcompat.widget.AppCompatEditText) bindings[2], (androidx.appcompat.widget.Toolbar) bindings[1]);
        // Clears the root's lookup tag before setRootTag records this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules the pass rather than running it at once.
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
        // Accepts any id without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; no view is written.
            mDirtyFlags = 0;
        }
    }
}
