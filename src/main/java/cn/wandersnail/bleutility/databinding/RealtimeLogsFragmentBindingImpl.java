/*
 * Concrete binding for realtime_logs_fragment. A static table gives each of twenty-three view ids
 * a slot from 1 to 23, and mapBindings fills a 24-slot array with the root at slot 0. The private
 * constructor casts every slot to its field type, passes them to the parent in parameter order,
 * clears the root's marker tag, tags the binding onto the root and schedules a first pass. A pass
 * only clears the dirty flag, because no variables or observed fields are kept.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.wandersnail.bleutility.R;

public class RealtimeLogsFragmentBindingImpl extends RealtimeLogsFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must match the indexes read in the private constructor; for example,
     * chkTimestamp is put at 7, and the fourth view argument reads bindings[7].
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutSetting, 1);
        sViewsWithIds.put(R.id.etFilter, 2);
        sViewsWithIds.put(R.id.tvShowEncoding, 3);
        sViewsWithIds.put(R.id.chkAutoScroll, 4);
        sViewsWithIds.put(R.id.chkShowWrite, 5);
        sViewsWithIds.put(R.id.chkHideSourceAndTarget, 6);
        sViewsWithIds.put(R.id.chkTimestamp, 7);
        sViewsWithIds.put(R.id.ivFullScreen, 8);
        sViewsWithIds.put(R.id.layoutCount, 9);
        sViewsWithIds.put(R.id.ivMenu, 10);
        sViewsWithIds.put(R.id.countDivider, 11);
        sViewsWithIds.put(R.id.ivReceiveIndicator, 12);
        sViewsWithIds.put(R.id.countGuideline, 13);
        sViewsWithIds.put(R.id.recIndicator, 14);
        sViewsWithIds.put(R.id.tvRecColon, 15);
        sViewsWithIds.put(R.id.tvReceiveData, 16);
        sViewsWithIds.put(R.id.sendIndicator, 17);
        sViewsWithIds.put(R.id.tvSendColon, 18);
        sViewsWithIds.put(R.id.tvSuccessCount, 19);
        sViewsWithIds.put(R.id.tvFailCount, 20);
        sViewsWithIds.put(R.id.lv, 21);
        sViewsWithIds.put(R.id.layoutToEnterLogSelectTip, 22);
        sViewsWithIds.put(R.id.tvGotIt, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RealtimeLogsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root at 0 plus the twenty-three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private RealtimeLogsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order; for example,
        // layoutSetting at slot 1 is the twelfth argument, so a slip in any index mismatches a
        // field or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[7]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ListView) bindings[21]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the layout marker tag that mapBindings used to recognise the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so one pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any non-zero value means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings write under.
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
        // The local field count passed to the parent is 0, so no observable can call this with a
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expressions are bound to any of the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
