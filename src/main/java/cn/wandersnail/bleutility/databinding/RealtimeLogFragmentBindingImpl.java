/*
 * Concrete binding for realtime_log_fragment. Its static table gives each of sixteen view ids a
 * slot from 1 to 16, and mapBindings fills a 17-slot array with the root at slot 0 and the other
 * views at their slots. The private constructor casts each slot to its field type and passes them
 * to the parent, then clears the root's marker tag, tags the binding onto the root and schedules a
 * first pass. Passes only reset the dirty flag, because no variables or observed fields are kept.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wandersnail.bleutility.R;

public class RealtimeLogFragmentBindingImpl extends RealtimeLogFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must match the indexes read in the private constructor; for example,
     * chkAutoScroll is put at 5, and the first view argument reads bindings[5].
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutSetting, 1);
        sViewsWithIds.put(R.id.etFilter, 2);
        sViewsWithIds.put(R.id.layoutEncoding, 3);
        sViewsWithIds.put(R.id.tvShowEncoding, 4);
        sViewsWithIds.put(R.id.chkAutoScroll, 5);
        sViewsWithIds.put(R.id.chkShowWrite, 6);
        sViewsWithIds.put(R.id.chkHideSourceAndTarget, 7);
        sViewsWithIds.put(R.id.ivFullScreen, 8);
        sViewsWithIds.put(R.id.layoutCount, 9);
        sViewsWithIds.put(R.id.ivMenu, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.tvReceiveData, 12);
        sViewsWithIds.put(R.id.tvSuccessCount, 13);
        sViewsWithIds.put(R.id.tvFailCount, 14);
        sViewsWithIds.put(R.id.ivReceiveIndicator, 15);
        sViewsWithIds.put(R.id.lv, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public RealtimeLogFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: one for the root plus one for each of the sixteen entries in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RealtimeLogFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so the indexes jump
        // around; a wrong index would put a view in the wrong field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[6]
            , (android.view.View) bindings[11]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ListView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout marker tag that mapBindings used to recognise the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so one pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set; any non-zero value means a pass is pending.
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
        // Stores nothing; both arguments are ignored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is registered, so there is no change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset under the lock that hasPendingBindings reads, so it reports false after this
            // pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
