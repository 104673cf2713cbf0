/*
 * Connects the settings dialog to a PeripheralModeViewModel: two checkboxes are bound two-way to
 * the Boolean LiveData autoScroll and simplify, and the pause and clear text views forward clicks
 * to the view model. Flag bits are 0x1 for an autoScroll change, 0x2 for a simplify change, 0x4
 * for a replaced view model and 0x8 for full invalidation. executeBindings takes and clears them,
 * re-registers the observed LiveData, sets the checked states, and attaches listeners only on full
 * invalidation. Clicks return through _internalCallbackOnClick with source id 1 for pause and 2
 * for clear.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class PeripheralModeSettingsDialogBindingImpl extends PeripheralModeSettingsDialogBinding implements cn.wandersnail.bleutility.generated.callback.ViewClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5–9 hold views reached only by id; slot 0 is the root and slots 1–4 the
        // checkboxes, tvPause and tvClear.
        sViewsWithIds.put(R.id.tvHex, 5);
        sViewsWithIds.put(R.id.tvString, 6);
        sViewsWithIds.put(R.id.rgNotifyRespMode, 7);
        sViewsWithIds.put(R.id.layoutNotifyDelay, 8);
        sViewsWithIds.put(R.id.tvNotifyDelay, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.CheckBox chkAutoScroll;
    @NonNull
    private final android.widget.CheckBox chkSimplify;
    @NonNull
    private final android.widget.TextView tvClear;
    /**
     * Writes the box state back only when both the view model and its autoScroll LiveData exist;
     * otherwise the tick is not stored.
     */
    private final androidx.databinding.InverseBindingListener autoScrollListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            if (mViewModel != null && mViewModel.getAutoScroll() != null) {
                mViewModel.getAutoScroll().setValue(chkAutoScroll.isChecked());
            }
        }
    };
    private final androidx.databinding.InverseBindingListener simplifyListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            if (mViewModel != null && mViewModel.getSimplify() != null) {
                mViewModel.getSimplify().setValue(chkSimplify.isChecked());
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public PeripheralModeSettingsDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the bindings array size, slots 0–9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PeripheralModeSettingsDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 for autoScroll, 1 for simplify, matching the registration ids in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag that identified the view during mapping.
        this.tvPause.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.chkAutoScroll = (android.widget.CheckBox) bindings[1];
        this.chkAutoScroll.setTag(null);
        this.chkSimplify = (android.widget.CheckBox) bindings[2];
        this.chkSimplify.setTag(null);
        this.tvClear = (android.widget.TextView) bindings[4];
        this.tvClear.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not OR'ed: full invalidation covers every narrower bit.
            mDirtyFlags = 0x8L;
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
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both the 0xd and 0xe masks, so both boxes reread from the new view
            // model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Field 0 sets 0x1 and field 1 sets 0x2, each selecting one checkbox in
            // executeBindings.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock lets changes made during binding set bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel viewModel = mViewModel;
        java.lang.Boolean autoScroll = null;
        // 0xd is 0x8 | 0x4 | 0x1: autoScroll is reread on full invalidation, a new view model or
        // its own change, but not when only simplify (0x2) changed.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> autoScrollData = viewModel != null ? viewModel.getAutoScroll() : null;
            // Moves observation of field 0 to the current LiveData, or drops it when null.
            updateLiveDataRegistration(0, autoScrollData);
            autoScroll = autoScrollData != null ? autoScrollData.getValue() : null;
        }
        java.lang.Boolean simplify = null;
        // 0xe is 0x8 | 0x4 | 0x2, the simplify counterpart of the mask above.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> simplifyData = viewModel != null ? viewModel.getSimplify() : null;
            updateLiveDataRegistration(1, simplifyData);
            simplify = simplifyData != null ? simplifyData.getValue() : null;
        }
        // A new ViewClickListener per view carries source id 1 or 2 back to
        // _internalCallbackOnClick.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chkAutoScroll, null, autoScrollListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chkSimplify, null, simplifyListener);
            this.tvPause.setOnClickListener(new cn.wandersnail.bleutility.generated.callback.ViewClickListener(this, 1));
            this.tvClear.setOnClickListener(new cn.wandersnail.bleutility.generated.callback.ViewClickListener(this, 2));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // safeUnbox turns a null value into false, so a missing LiveData or unset value leaves
            // the box unticked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chkAutoScroll, ViewDataBinding.safeUnbox(autoScroll));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chkSimplify, ViewDataBinding.safeUnbox(simplify));
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Reads mViewModel at click time; with none set the click is ignored.
        cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Id 1 comes from tvPause and receives the clicked view; every other id, here 2 from
        // tvClear, calls clear.
        if (sourceId == 1) {
            viewModel.pauseOrResume(view);
        } else {
            viewModel.clear();
        }
    }
}
