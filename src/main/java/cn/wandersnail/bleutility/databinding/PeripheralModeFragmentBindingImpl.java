/*
 * Binds five EditText fields two-way to five MutableLiveData<String> properties of an
 * InitializeViewModel, and exposes a button and a close image found by id. The constructor maps
 * eight views, gives each EditText an inverse listener that writes typed text back into its
 * LiveData, then schedules a full rebind. Bits 0–4 of the dirty flags mark a change in LiveData
 * slot i, 0x20 marks a replaced view model and 0x40 a full invalidation. executeBindings takes and
 * clears the flags under the lock, then refreshes only the affected fields.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class PeripheralModeFragmentBindingImpl extends PeripheralModeFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 and 7 of the bindings array hold the button and close image; slot 0 is the root
        // and slots 1–5 are the edit texts.
        sViewsWithIds.put(R.id.btnStart, 6);
        sViewsWithIds.put(R.id.ivClose, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.EditText[] editTexts = new android.widget.EditText[5];
    private final androidx.databinding.InverseBindingListener[] textListeners = new androidx.databinding.InverseBindingListener[5];
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public PeripheralModeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size: root, five edit texts, button, image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PeripheralModeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observed fields, one per LiveData slot, matching registration ids 0–4 in
        // executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        for (int i = 0; i < 5; i++) {
            final int index = i;
            // Edit text i sits at bindings[i + 1] because slot 0 is the root layout.
            editTexts[i] = (android.widget.EditText) bindings[i + 1];
            editTexts[i].setTag(null);
            textListeners[i] = new androidx.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    // Reads mViewModel when the text changes, not when the listener was made, so a
                    // swapped view model receives the text; with no view model the typed text is
                    // not stored.
                    androidx.lifecycle.MutableLiveData<java.lang.String> data = liveData(mViewModel, index);
                    if (data != null) {
                        data.setValue(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTexts[index]));
                    }
                }
            };
        }
        // The first executeBindings then sees 0x40, which both fills the fields and attaches the
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than OR'ed: a full invalidation makes any narrower pending bits
            // redundant.
            mDirtyFlags = 0x40L;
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
            setViewModel((cn.wandersnail.bleutility.ui.peripheral.InitializeViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.peripheral.InitializeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 lies in the 0x60 mask of executeBindings, so all five fields reread their
            // LiveData from the new view model.
            mDirtyFlags |= 0x20L;
        }
        // Id 10 is the same variable id that setVariable accepts.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 counts; localFieldId i then sets bit 1 << i, e.g. a change in the
        // LiveData registered as field 3 sets 0x8 and refreshes only editTexts[3].
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock lets changes arriving during this pass set
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.bleutility.ui.peripheral.InitializeViewModel viewModel = mViewModel;
        for (int i = 0; i < 5; i++) {
            // Example: flags 0x4 pass only for i = 2; flags 0x20 or 0x40 pass for all five.
            if ((dirtyFlags & ((1L << i) | 0x60L)) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> data = liveData(viewModel, i);
                // Moves observation of local field i to the current LiveData, or drops it when
                // null, so later setValue calls reach onFieldChange.
                updateLiveDataRegistration(i, data);
                // With no view model or LiveData the field is given null text.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(editTexts[i], data != null ? data.getValue() : null);
            }
            if ((dirtyFlags & 0x40L) != 0) {
                // Watchers are attached only on full invalidation, so each edit text gets its
                // listener once per invalidateAll.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(editTexts[i], null, null, null, textListeners[i]);
            }
        }
    }

    @Nullable
    private static androidx.lifecycle.MutableLiveData<java.lang.String> liveData(@Nullable cn.wandersnail.bleutility.ui.peripheral.InitializeViewModel viewModel, int index) {
        if (viewModel == null) {
            return null;
        }
        switch (index) {
            case 0:
                return viewModel.getAdServiceUuid();
            case 1:
                return viewModel.getServiceUuid();
            case 2:
                return viewModel.getCharacteristicUuid();
            case 3:
                return viewModel.getCharacteristicValue();
            default:
                return viewModel.getNotifyValue();
        }
    }
}
