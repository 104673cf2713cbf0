/*
 * Builds the dialog binding by locating its views through an id-to-slot table, then runs a
 * dirty-flag cycle that has nothing to write because the layout declares no variables. Slot 0 of
 * the lookup array is the root, and the ids map to slots 1 to 5. The private constructor casts
 * those slots into the parent's fields.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.bleutility.R;

/**
 * high_recommend_app_dialog has no variables: this class only maps the views found by id.
 */
public class HighRecommendAppDialogBindingImpl extends HighRecommendAppDialogBinding {

    /**
     * For example, R.id.btnIgnore maps to 4, so bindings[4] becomes btnIgnore in the constructor
     * call.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvDetail, 3);
        sViewsWithIds.put(R.id.btnIgnore, 4);
        sViewsWithIds.put(R.id.btnViewDetail, 5);
    }
    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll narrows it
     * to 0x1 and the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public HighRecommendAppDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are needed: the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private HighRecommendAppDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[2]);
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
        // Schedules executeBindings rather than running it now.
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
        // Accepts any id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; no view is updated.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
