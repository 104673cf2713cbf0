/*
 * Keeps the filter popup views and the ScanFilter held in viewModel.getScanFilter() in step in
 * both directions. In the forward direction, executeBindings reads nameOrAddr, uuid, onlyBle,
 * onlyFavor and onlyNameNonnull from the current ScanFilter and pushes them into two text fields
 * and three check boxes. In the reverse direction, five InverseBindingListener instances, attached
 * to those views on a full invalidation, read the view state back and call the matching ScanFilter
 * setter. mDirtyFlags records why a pass is needed (0x1 LiveData changed, 0x2 new view model, 0x4
 * full invalidation) and is guarded by synchronizing on this binding. The seek bar and its label
 * are only referenced, not bound.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class ScanDeviceFilterPopupBindingImpl extends ScanDeviceFilterPopupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the seek bar (slot 6) and the RSSI label (slot 7) are found by id; slots 0 to 5 are
        // tagged views that carry binding expressions.
        sViewsWithIds.put(R.id.sbRssi, 6);
        sViewsWithIds.put(R.id.tvRssi, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1 is reached only through its binding slot and is bound two-way to nameOrAddr, while
     * slot 2 (uuidEdit) carries uuid.
     */
    @NonNull
    private final cn.wandersnail.widget.textview.ClearEditText mboundView1;
    /**
     * Slots 3, 4 and 5 are the check boxes for onlyBle, onlyFavor and onlyNameNonnull, in that
     * order, each bound two-way.
     */
    @NonNull
    private final android.widget.CheckBox mboundView3;
    @NonNull
    private final android.widget.CheckBox mboundView4;
    @NonNull
    private final android.widget.CheckBox mboundView5;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener nameOrAddrEdittextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the text of slot 1 changes. It reads the text as a String and walks viewModel,
        // then getScanFilter(), then getValue(); if any link is null, the edit is silently
        // dropped. Otherwise the text is written into the ScanFilter object the LiveData already
        // holds, and no new value is set on the LiveData here.
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilter.nameOrAddr
            //         is viewModel.scanFilter.setNameOrAddr((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanFilter
            androidx.lifecycle.LiveData<cn.wandersnail.bleutility.entity.ScanFilter> viewModelScanFilter = null;
            // viewModel
            cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = ScanDeviceFilterPopupBindingImpl.this.viewModel;
            // viewModel.scanFilter != null
            boolean viewModelScanFilterJavaLangObjectNull = false;
            // viewModel.scanFilter.getValue()
            cn.wandersnail.bleutility.entity.ScanFilter viewModelScanFilterGetValue = null;
            // viewModel.scanFilter.getValue() != null
            boolean viewModelScanFilterGetValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelScanFilter = viewModel.getScanFilter();

                viewModelScanFilterJavaLangObjectNull = (viewModelScanFilter) != (null);
                if (viewModelScanFilterJavaLangObjectNull) {


                    viewModelScanFilterGetValue = viewModelScanFilter.getValue();

                    viewModelScanFilterGetValueJavaLangObjectNull = (viewModelScanFilterGetValue) != (null);
                    if (viewModelScanFilterGetValueJavaLangObjectNull) {





                        viewModelScanFilterGetValue.setNameOrAddr(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same null-guarded walk as the name listener, but it reads uuidEdit and stores the text
     * through setUuid, so a missing view model or filter also drops the edit.
     */
    private androidx.databinding.InverseBindingListener uuidEdittextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilter.uuid
            //         is viewModel.scanFilter.setUuid((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(uuidEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanFilter
            androidx.lifecycle.LiveData<cn.wandersnail.bleutility.entity.ScanFilter> viewModelScanFilter = null;
            // viewModel
            cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = ScanDeviceFilterPopupBindingImpl.this.viewModel;
            // viewModel.scanFilter != null
            boolean viewModelScanFilterJavaLangObjectNull = false;
            // viewModel.scanFilter.getValue()
            cn.wandersnail.bleutility.entity.ScanFilter viewModelScanFilterGetValue = null;
            // viewModel.scanFilter.getValue() != null
            boolean viewModelScanFilterGetValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelScanFilter = viewModel.getScanFilter();

                viewModelScanFilterJavaLangObjectNull = (viewModelScanFilter) != (null);
                if (viewModelScanFilterJavaLangObjectNull) {


                    viewModelScanFilterGetValue = viewModelScanFilter.getValue();

                    viewModelScanFilterGetValueJavaLangObjectNull = (viewModelScanFilterGetValue) != (null);
                    if (viewModelScanFilterGetValueJavaLangObjectNull) {





                        viewModelScanFilterGetValue.setUuid(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Fires when check box slot 3 toggles; under the same three null checks, its checked state
     * goes into setOnlyBle on the ScanFilter held by the LiveData.
     */
    private androidx.databinding.InverseBindingListener onlyBleCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilter.onlyBle
            //         is viewModel.scanFilter.setOnlyBle((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView3.isChecked();
            // localize variables for thread safety
            // viewModel.scanFilter.getValue()
            cn.wandersnail.bleutility.entity.ScanFilter viewModelScanFilterGetValue = null;
            // viewModel
            cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = ScanDeviceFilterPopupBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanFilter != null
            boolean viewModelScanFilterJavaLangObjectNull = false;
            // viewModel.scanFilter
            androidx.lifecycle.LiveData<cn.wandersnail.bleutility.entity.ScanFilter> viewModelScanFilter = null;
            // viewModel.scanFilter.getValue() != null
            boolean viewModelScanFilterGetValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelScanFilter = viewModel.getScanFilter();

                viewModelScanFilterJavaLangObjectNull = (viewModelScanFilter) != (null);
                if (viewModelScanFilterJavaLangObjectNull) {


                    viewModelScanFilterGetValue = viewModelScanFilter.getValue();

                    viewModelScanFilterGetValueJavaLangObjectNull = (viewModelScanFilterGetValue) != (null);
                    if (viewModelScanFilterGetValueJavaLangObjectNull) {





                        viewModelScanFilterGetValue.setOnlyBle(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Mirrors the slot 3 listener for check box slot 4, storing its checked state through
     * setOnlyFavor.
     */
    private androidx.databinding.InverseBindingListener onlyFavorCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilter.onlyFavor
            //         is viewModel.scanFilter.setOnlyFavor((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView4.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanFilter.getValue() != null
            boolean viewModelScanFilterGetValueJavaLangObjectNull = false;
            // viewModel.scanFilter
            androidx.lifecycle.LiveData<cn.wandersnail.bleutility.entity.ScanFilter> viewModelScanFilter = null;
            // viewModel.scanFilter != null
            boolean viewModelScanFilterJavaLangObjectNull = false;
            // viewModel
            cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = ScanDeviceFilterPopupBindingImpl.this.viewModel;
            // viewModel.scanFilter.getValue()
            cn.wandersnail.bleutility.entity.ScanFilter viewModelScanFilterGetValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelScanFilter = viewModel.getScanFilter();

                viewModelScanFilterJavaLangObjectNull = (viewModelScanFilter) != (null);
                if (viewModelScanFilterJavaLangObjectNull) {


                    viewModelScanFilterGetValue = viewModelScanFilter.getValue();

                    viewModelScanFilterGetValueJavaLangObjectNull = (viewModelScanFilterGetValue) != (null);
                    if (viewModelScanFilterGetValueJavaLangObjectNull) {





                        viewModelScanFilterGetValue.setOnlyFavor(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * The checked state of check box slot 5 is stored through setOnlyNameNonnull, again only when
     * the model, the LiveData and its value are all non-null.
     */
    private androidx.databinding.InverseBindingListener onlyNameNullCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanFilter.onlyNameNonnull
            //         is viewModel.scanFilter.setOnlyNameNonnull((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView5.isChecked();
            // localize variables for thread safety
            // viewModel
            cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = ScanDeviceFilterPopupBindingImpl.this.viewModel;
            // viewModel.scanFilter
            androidx.lifecycle.LiveData<cn.wandersnail.bleutility.entity.ScanFilter> viewModelScanFilter = null;
            // viewModel.scanFilter.getValue() != null
            boolean viewModelScanFilterGetValueJavaLangObjectNull = false;
            // viewModel.scanFilter != null
            boolean viewModelScanFilterJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanFilter.getValue()
            cn.wandersnail.bleutility.entity.ScanFilter viewModelScanFilterGetValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelScanFilter = viewModel.getScanFilter();

                viewModelScanFilterJavaLangObjectNull = (viewModelScanFilter) != (null);
                if (viewModelScanFilterJavaLangObjectNull) {


                    viewModelScanFilterGetValue = viewModelScanFilter.getValue();

                    viewModelScanFilterGetValueJavaLangObjectNull = (viewModelScanFilterGetValue) != (null);
                    if (viewModelScanFilterGetValueJavaLangObjectNull) {





                        viewModelScanFilterGetValue.setOnlyNameNonnull(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * -1 marks every bit dirty before any pass; the constructor's invalidateAll then sets exactly
     * 0x4, which lies inside the 0x7 value mask and also matches the 0x4 listener-setup check.
     */
    private long mDirtyFlags = -1L;

    public ScanDeviceFilterPopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, 0 to 7: six tagged views, including the root, plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScanDeviceFilterPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed-field count; only the scanFilter LiveData is registered, as local
        // field 0.
        super(bindingComponent, root, 1
            , (cn.wandersnail.widget.textview.ClearEditText) bindings[2]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // The tags on the bound views were needed only by mapBindings and are cleared here;
        // setRootTag then links the root view to this binding.
        this.uuidEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.wandersnail.widget.textview.ClearEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // The first pass both fills the views and installs the five inverse listeners, because 0x4
        // satisfies both checks in executeBindings.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 10, the id setViewModel also passes to notifyPropertyChanged, is accepted;
        // anything else returns false and changes nothing.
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
        // Stored before 0x2 is set and the rebind is requested, so both the forward pass and later
        // inverse listeners see the new model.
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
                // The cast holds because executeBindings registers slot 0 only with
                // getScanFilter().
                return onChangeViewModelScanFilter((androidx.lifecycle.MutableLiveData<cn.wandersnail.bleutility.entity.ScanFilter>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScanFilter(androidx.lifecycle.MutableLiveData<cn.wandersnail.bleutility.entity.ScanFilter> ViewModelScanFilter, int fieldId) {
        // Only fieldId 0 sets 0x1 and returns true; any other id is ignored and returns false.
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
            // The flags are copied and cleared under the lock, so bits set while this pass runs
            // remain for the next one instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.bleutility.entity.ScanFilter viewModelScanFilterGetValue = null;
        java.lang.String viewModelScanFilterGetValueNameOrAddr = null;
        java.lang.String viewModelScanFilterGetValueUuid = null;
        androidx.lifecycle.LiveData<cn.wandersnail.bleutility.entity.ScanFilter> viewModelScanFilter = null;
        boolean viewModelScanFilterGetValueOnlyBle = false;
        cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel viewModel = this.viewModel;
        boolean viewModelScanFilterGetValueOnlyFavor = false;
        boolean viewModelScanFilterGetValueOnlyNameNonnull = false;

        // All five values are reread for any of the three reasons, since they all come from the
        // one ScanFilter.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.scanFilter
                    viewModelScanFilter = viewModel.getScanFilter();
                }
                // Registering a null LiveData drops any earlier observer, so a replaced or cleared
                // model stops notifying this binding.
                updateLiveDataRegistration(0, viewModelScanFilter);


                if (viewModelScanFilter != null) {
                    // read viewModel.scanFilter.getValue()
                    viewModelScanFilterGetValue = viewModelScanFilter.getValue();
                }


                // Without a ScanFilter, the defaults above remain: null for both texts and false
                // for each box. For example, a null getValue() empties both fields and unchecks
                // all three boxes on this pass.
                if (viewModelScanFilterGetValue != null) {
                    // read viewModel.scanFilter.getValue().nameOrAddr
                    viewModelScanFilterGetValueNameOrAddr = viewModelScanFilterGetValue.getNameOrAddr();
                    // read viewModel.scanFilter.getValue().uuid
                    viewModelScanFilterGetValueUuid = viewModelScanFilterGetValue.getUuid();
                    // read viewModel.scanFilter.getValue().onlyBle
                    viewModelScanFilterGetValueOnlyBle = viewModelScanFilterGetValue.getOnlyBle();
                    // read viewModel.scanFilter.getValue().onlyFavor
                    viewModelScanFilterGetValueOnlyFavor = viewModelScanFilterGetValue.getOnlyFavor();
                    // read viewModel.scanFilter.getValue().onlyNameNonnull
                    viewModelScanFilterGetValueOnlyNameNonnull = viewModelScanFilterGetValue.getOnlyNameNonnull();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Values are pushed before the listeners below are set. On the first pass the watchers
            // do not exist yet, so the initial fill cannot call back into the ScanFilter setters.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelScanFilterGetValueNameOrAddr);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, viewModelScanFilterGetValueOnlyBle);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, viewModelScanFilterGetValueOnlyFavor);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView5, viewModelScanFilterGetValueOnlyNameNonnull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uuidEdit, viewModelScanFilterGetValueUuid);
        }
        // Only a full invalidation (0x4) attaches the text watchers and check-box listeners; a new
        // model or LiveData change keeps the ones already installed. The null before, on and after
        // callbacks and the null OnCheckedChangeListener leave the inverse listener as the only
        // hook on each view.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameOrAddrEdittextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.uuidEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, uuidEdittextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, (android.widget.CompoundButton.OnCheckedChangeListener)null, onlyBleCheckBoxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView4, (android.widget.CompoundButton.OnCheckedChangeListener)null, onlyFavorCheckBoxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView5, (android.widget.CompoundButton.OnCheckedChangeListener)null, onlyNameNullCheckBoxandroidCheckedAttrChanged);
        }
    }
}
