/*
 * Keeps a popup's name-or-address field, UUID field and three checkboxes in step with the
 * ScanFilter inside the view model's scanFilter LiveData, in both directions. executeBindings
 * reads the current filter and pushes its values into the views, and five inverse listeners copy
 * each edit or check change back into that same filter object. The bits in mDirtyFlags, read and
 * written under synchronized(this), record why a rebind is due: the LiveData value changed, the
 * view model was replaced, or everything was invalidated. Listeners are attached only on full
 * invalidation, which the constructor performs.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.entity.ScanFilter;
import cn.wandersnail.bleutility.ui.home.DevicesViewModel;
import cn.wandersnail.widget.textview.ClearEditText;

/**
 * Two-way binding between the popup's fields and the ScanFilter held in viewModel.scanFilter:
 * slot 1 nameOrAddr, filterEdit uuid, slots 3 to 5 onlyBle, onlyFavor, onlyNameNonnull.
 */
public class ScanFilterPopupBindingImpl extends ScanFilterPopupBinding {

    /**
     * Views that have an id but no expression, mapped to their slots in the bindings array: the
     * seek bar lands at 6 and its label at 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rssiSeekBar, 6);
        sViewsWithIds.put(R.id.rssiLabel, 7);
    }
    @NonNull
    private ClearEditText mboundView1;
    @NonNull
    private CheckBox mboundView3;
    @NonNull
    private CheckBox mboundView4;
    @NonNull
    private CheckBox mboundView5;
    /**
     * Looks the filter up again at each edit through currentFilter; while there is no view model
     * or no filter value, the edit stays only in the view.
     */
    private final InverseBindingListener nameOrAddrChanged = () -> {
        ScanFilter f = currentFilter();
        if (f != null) f.setNameOrAddr(TextViewBindingAdapter.getTextString(mboundView1));
    };
    private final InverseBindingListener uuidChanged = () -> {
        ScanFilter f = currentFilter();
        if (f != null) f.setUuid(TextViewBindingAdapter.getTextString(filterEdit));
    };
    /**
     * Checkbox listeners follow the same rule as the text ones: the checked state is copied into
     * the filter only when one exists.
     */
    private final InverseBindingListener onlyBleChanged = () -> {
        ScanFilter f = currentFilter();
        if (f != null) f.setOnlyBle(mboundView3.isChecked());
    };
    private final InverseBindingListener onlyFavorChanged = () -> {
        ScanFilter f = currentFilter();
        if (f != null) f.setOnlyFavor(mboundView4.isChecked());
    };
    private final InverseBindingListener onlyNameNonnullChanged = () -> {
        ScanFilter f = currentFilter();
        if (f != null) f.setOnlyNameNonnull(mboundView5.isChecked());
    };
    // 0x1 scanFilter value changed, 0x2 view model replaced, 0x4 full invalidation
    private long mDirtyFlags = -1L;

    public ScanFilterPopupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, the five bound views at 1 to 5, then the seek bar and label
        // at 6 and 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ScanFilterPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, which executeBindings fills with the scanFilter
        // LiveData.
        super(bindingComponent, root, 1
            , (ClearEditText) bindings[2]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.filterEdit.setTag(null);
        root.setTag(null);
        this.mboundView1 = (ClearEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Setting 0x4 makes the first executeBindings both fill the views and attach the
        // listeners.
        invalidateAll();
    }

    @Nullable
    private ScanFilter currentFilter() {
        LiveData<ScanFilter> live = viewModel != null ? viewModel.getScanFilter() : null;
        return live != null ? live.getValue() : null;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // 10 is the viewModel variable id; any other id returns false to say the variable does not
        // belong to this binding.
        if (10 == variableId) {
            setViewModel((DevicesViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DevicesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear that variable 10 changed, then a rebind is scheduled; the
        // 0x2 bit makes that pass re-read the filter but leaves the listeners as they are.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the scanFilter LiveData, is watched, and fieldId 0 stands for a
        // change of its whole value; returning true signals that a rebind is needed.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change arriving mid-pass sets fresh
            // bits for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<ScanFilter> live = viewModel != null ? viewModel.getScanFilter() : null;
            // Moves the observation in slot 0 to the current view model's LiveData, or drops it
            // when there is none, so later value changes reach onFieldChange.
            updateLiveDataRegistration(0, live);
            ScanFilter f = live != null ? live.getValue() : null;
            // With no filter the text fields get null and all three checkboxes end up unchecked.
            TextViewBindingAdapter.setText(this.mboundView1, f != null ? f.getNameOrAddr() : null);
            TextViewBindingAdapter.setText(this.filterEdit, f != null ? f.getUuid() : null);
            CompoundButtonBindingAdapter.setChecked(this.mboundView3, f != null && f.getOnlyBle());
            CompoundButtonBindingAdapter.setChecked(this.mboundView4, f != null && f.getOnlyFavor());
            CompoundButtonBindingAdapter.setChecked(this.mboundView5, f != null && f.getOnlyNameNonnull());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameOrAddrChanged);
            TextViewBindingAdapter.setTextWatcher(this.filterEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, uuidChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView3, null, onlyBleChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, null, onlyFavorChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView5, null, onlyNameNonnullChanged);
        }
    }
}
