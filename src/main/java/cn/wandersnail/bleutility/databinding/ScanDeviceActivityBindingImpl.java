/*
 * Concrete binding for the scan device screen that keeps one view in step with the view model: the
 * RelativeLayout in binding slot 1 is VISIBLE when viewModel.getShowMissPermission() holds true,
 * and GONE otherwise. The reasons for a new pass are kept as bits in mDirtyFlags: setViewModel
 * sets 0x2, a change of the observed LiveData reported through onFieldChange sets 0x1, and
 * invalidateAll sets 0x4. setViewModel and invalidateAll request a rebind directly, while
 * onFieldChange reports true to the base class. executeBindings then consumes the flags,
 * re-registers the LiveData and applies the visibility. Every access to the flag field is
 * synchronized on this binding.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class ScanDeviceActivityBindingImpl extends ScanDeviceActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.lv, 4);
        sViewsWithIds.put(R.id.layoutEmpty, 5);
        sViewsWithIds.put(R.id.tvReqPermission, 6);
        sViewsWithIds.put(R.id.rightSlideLayout, 7);
    }
    /**
     * Starting at -1 sets every bit before the first pass; invalidateAll in the constructor then
     * replaces it with 0x4, which is still inside the 0x7 mask that executeBindings checks.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ScanDeviceActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, indices 0 through 7, matching the highest index put into
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScanDeviceActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, because executeBindings registers only local
        // field 0, the showMissPermission LiveData.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ListView) bindings[4]
            , (cn.wandersnail.widget.listview.PullRefreshLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // The tags on bound views were only there so mapBindings could find them and are cleared
        // now; setRootTag then ties the root to this binding.
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the visibility is applied even if no view model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including the initial -1 and bits set after the
            // last pass began.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the id that setViewModel also passes to notifyPropertyChanged; any other id
        // changes nothing and returns false, which tells the caller the variable was not accepted.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel ViewModel) {
        // The field is assigned before the flag and the rebind request, so the pass that follows
        // reads the new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because executeBindings registers slot 0 only with the
                // showMissPermission LiveData.
                return onChangeViewModelMissPermission((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMissPermission(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMissPermission, int fieldId) {
        // Only fieldId 0 sets the 0x1 bit and returns true; any other id returns false and leaves
        // the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMissPermission = null;
        cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelMissPermissionGetValue = null;
        int viewModelMissPermissionViewVISIBLEViewGONE = 0;
        boolean viewModelMissPermissionGetValueBoolean = false;

        // Any of the three reasons (LiveData change, new model, full invalidation) rereads the
        // whole chain, since the one visibility is the only bound value.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showMissPermission
                    viewModelMissPermission = viewModel.getShowMissPermission();
                }
                // This runs even when the model or the LiveData is null; registering null drops
                // the earlier observer, so a replaced model no longer triggers this binding.
                updateLiveDataRegistration(0, viewModelMissPermission);


                // A null LiveData leaves the value null, and safeUnbox then yields false. With no
                // model, no LiveData or no value, the layout therefore resolves to GONE; only a
                // stored true gives VISIBLE.
                if (viewModelMissPermission != null) {
                    // read viewModel.showMissPermission.getValue()
                    viewModelMissPermissionGetValue = viewModelMissPermission.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showMissPermission.getValue())
                viewModelMissPermissionGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMissPermissionGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelMissPermissionGetValueBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showMissPermission.getValue()) ? View.VISIBLE : View.GONE
                viewModelMissPermissionViewVISIBLEViewGONE = ((viewModelMissPermissionGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applied on every dirty pass, even when the resolved visibility is the same as
            // before.
            this.mboundView1.setVisibility(viewModelMissPermissionViewVISIBLEViewGONE);
        }
    }
}
