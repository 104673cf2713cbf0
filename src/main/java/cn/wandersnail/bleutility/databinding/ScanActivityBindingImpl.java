/*
 * Concrete binding for the scan screen layout. The static table maps nine view ids to slots 1
 * through 9 of the array that mapBindings fills, and slot 0 holds the root RelativeLayout. The
 * private constructor casts each slot into the matching view field of the parent class. No
 * variables or observable fields are bound, so the dirty flag only tracks whether a binding pass
 * is pending: invalidateAll sets it and executeBindings clears it.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zfs.bledebugger.R;

public class ScanActivityBindingImpl extends ScanActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's value is its index in the bindings array. The constructor reads those same
        // indices, so changing one side without the other casts the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutAppBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.drawerLayout, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.layoutEmpty, 5);
        sViewsWithIds.put(R.id.lv, 6);
        sViewsWithIds.put(R.id.maskingView, 7);
        sViewsWithIds.put(R.id.scanDetailFilterView, 8);
        sViewsWithIds.put(R.id.flLeftMenu, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ScanActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: slot 0 for the root plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ScanActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ListView) bindings[6]
            , (android.view.View) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (cn.wandersnail.bleutility.ui.lite.ScanDetailFilterView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once mapBindings has used it, and setRootTag then attaches
        // this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a pass pending, so hasPendingBindings returns true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because nothing is bound; any nonzero value marks a pass
                // as pending.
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
        // No variable has a field or setter here, so nothing is stored for any id.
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
            // There are no expressions to evaluate, so a pass only clears the flags under the same
            // lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
