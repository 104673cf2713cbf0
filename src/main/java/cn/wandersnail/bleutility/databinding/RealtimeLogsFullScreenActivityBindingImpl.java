/*
 * Maps the eight views of the full-screen logs layout into the bindings array and hands seven of
 * them to the base class; the layout has no variables or observed fields. Invalidation sets one
 * flag, and executeBindings only clears it, so a rebind changes no view.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class RealtimeLogsFullScreenActivityBindingImpl extends RealtimeLogsFullScreenActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1–7 are the views reached by id; slot 0 is the root layout.
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.tvReceiveData, 2);
        sViewsWithIds.put(R.id.lv, 3);
        sViewsWithIds.put(R.id.chkAutoScroll, 4);
        sViewsWithIds.put(R.id.btnPauseOrResume, 5);
        sViewsWithIds.put(R.id.btnClearCount, 6);
        sViewsWithIds.put(R.id.btnClearScreen, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public RealtimeLogsFullScreenActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size, the root plus seven views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RealtimeLogsFullScreenActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; argument order maps slots to parameters, e.g. bindings[6] becomes
        // btnClearCount and bindings[1] ivClose.
        super(bindingComponent, root, 0
            , (cn.wandersnail.widget.textview.RoundButton) bindings[6]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[7]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[5]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ListView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single flag is enough because there is nothing to bind selectively.
            mDirtyFlags = 0x1L;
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
        // Reports every variable id as handled and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass: hasPendingBindings then reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
