/*
 * Concrete binding for device_fragment that keeps five views in step with five MutableLiveData
 * properties of DevicesViewModel. Each property owns one bit of mDirtyFlags: 0x1
 * quickConnectEnabled, 0x2 showLoginPrompt, 0x4 loginPromptText, 0x8 showMissPermission and 0x10
 * scanning. 0x20 marks a new view model and 0x40 marks a full invalidation. setViewModel, or a
 * LiveData change reported through onFieldChange, sets bits and leads to a rebind. executeBindings
 * then takes and clears the flags under the lock, re-reads only the properties whose mask matches,
 * re-registers their observers and applies visibility and text to the matching views.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class DeviceFragmentBindingImpl extends DeviceFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids map to slots 5–13. Slots 0–4 hold the root DrawerLayout, tvLoginPrompt, ivMenu,
        // the progress bar and the permission layout, which are not in this table and have their
        // tags cleared in the constructor.
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.layoutAvatar, 6);
        sViewsWithIds.put(R.id.ivAvatar, 7);
        sViewsWithIds.put(R.id.mineMenuView, 8);
        sViewsWithIds.put(R.id.ivPlus, 9);
        sViewsWithIds.put(R.id.magicIndicator, 10);
        sViewsWithIds.put(R.id.viewPager, 11);
        sViewsWithIds.put(R.id.tvReqPermission, 12);
        sViewsWithIds.put(R.id.rightSlideLayout, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout missPermissionLayout;
    @NonNull
    private final android.widget.ProgressBar scanningProgressBar;

    public DeviceFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: indices 0–4 for the views located without an id entry plus the nine id-mapped
        // views at 5–13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DeviceFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 reserves observer slots 0–4, matching the slot numbers passed to
        // updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 5
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (cn.wandersnail.widget.RoundImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[10]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        // The bound views keep no tag once mapBindings has located them; the root tag is set
        // separately by setRootTag.
        this.drawerLayout.setTag(null);
        this.ivMenu.setTag(null);
        this.scanningProgressBar = (android.widget.ProgressBar) bindings[3];
        this.scanningProgressBar.setTag(null);
        this.missPermissionLayout = (android.widget.RelativeLayout) bindings[4];
        this.missPermissionLayout.setTag(null);
        this.tvLoginPrompt.setTag(null);
        setRootTag(root);
        // Sets 0x40 so that the first executeBindings reads and registers every property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 on its own is enough, because every property mask below (0x61, 0x62, 0x64,
                // 0x68, 0x70) includes it.
                mDirtyFlags = 0x40L;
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
        // Only id 10, the view model, is accepted; any other id returns false so callers can tell
        // the variable does not belong to this layout.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.home.DevicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.home.DevicesViewModel ViewModel) {
        // The field is written before the dirty bit is set, and executeBindings reads the flags
        // before mViewModel, so a rebind triggered by this call sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of every property mask, so a new model causes all five LiveData
            // properties to be read again and their observer slots re-registered.
            mDirtyFlags |= 0x20L;
        }
        // Listeners on the Bindable viewModel property are told of the change before the rebind is
        // requested.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateLiveDataRegistration: 0 quickConnectEnabled, 1
        // showLoginPrompt, 2 loginPromptText, 3 showMissPermission, 4 scanning. Returning true
        // reports that the binding is now dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQuickConnectEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShowLoginPrompt((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLoginPromptText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelShowMissPermission((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelScanning((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // Slots outside 0–4 report no change.
        return false;
    }
    private boolean onChangeViewModelQuickConnectEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelQuickConnectEnabled, int fieldId) {
        // Only fieldId 0 marks the property dirty; 0x1 falls under mask 0x61, which updates
        // ivMenu.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowLoginPrompt(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoginPrompt, int fieldId) {
        // Only fieldId 0 counts; 0x2 falls under mask 0x62, which updates tvLoginPrompt's
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoginPromptText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLoginPromptText, int fieldId) {
        // Only fieldId 0 counts; 0x4 falls under mask 0x64, which updates tvLoginPrompt's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowMissPermission(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowMissPermission, int fieldId) {
        // Only fieldId 0 counts; 0x8 falls under mask 0x68, which updates missPermissionLayout.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScanning(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelScanning, int fieldId) {
        // Only fieldId 0 counts; 0x10 falls under mask 0x70, which updates scanningProgressBar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock. A change that arrives during this pass sets
            // mDirtyFlags again and is handled by a later rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelQuickConnectEnabledGetValue = null;
        java.lang.Boolean viewModelShowLoginPromptGetValue = null;
        int viewModelQuickConnectEnabledViewGONEViewVISIBLE = 0;
        int viewModelShowLoginPromptViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelQuickConnectEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowLoginPrompt = null;
        java.lang.String viewModelLoginPromptTextGetValue = null;
        java.lang.Boolean viewModelShowMissPermissionGetValue = null;
        int viewModelShowMissPermissionViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLoginPromptText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowMissPermission = null;
        int viewModelScanningViewVISIBLEViewGONE = 0;
        // Read once into a local so every property in this pass comes from the same model, even if
        // setViewModel runs meanwhile.
        cn.wandersnail.bleutility.ui.home.DevicesViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelScanning = null;
        boolean viewModelQuickConnectEnabledGetValueBoolean = false;
        boolean viewModelShowLoginPromptGetValueBoolean = false;
        boolean viewModelShowMissPermissionGetValueBoolean = false;
        boolean viewModelScanningGetValueBoolean = false;
        java.lang.Boolean viewModelScanningGetValue = null;

        // 0x7f covers all seven bits; if none is set, no property is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: after quickConnectEnabled changes, dirtyFlags is 0x1. 0x1 & 0x61 is
            // nonzero, so this block runs, while 0x1 & 0x62 is zero, so the login prompt is left
            // untouched.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.quickConnectEnabled
                        viewModelQuickConnectEnabled = viewModel.getQuickConnectEnabled();
                    }
                    // Registration is refreshed even when the LiveData is null, so slot 0 always
                    // follows the current model's LiveData or observes nothing.
                    updateLiveDataRegistration(0, viewModelQuickConnectEnabled);


                    // With no model, no LiveData or no value, the Boolean stays null; safeUnbox
                    // turns that into false, which yields View.GONE.
                    if (viewModelQuickConnectEnabled != null) {
                        // read viewModel.quickConnectEnabled.getValue()
                        viewModelQuickConnectEnabledGetValue = viewModelQuickConnectEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.quickConnectEnabled.getValue())
                    viewModelQuickConnectEnabledGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelQuickConnectEnabledGetValue);
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelQuickConnectEnabledGetValueBoolean) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.quickConnectEnabled.getValue()) ? View.VISIBLE : View.GONE
                    viewModelQuickConnectEnabledViewGONEViewVISIBLE = ((viewModelQuickConnectEnabledGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Runs for 0x2, 0x20 or 0x40 and computes tvLoginPrompt's visibility.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showLoginPrompt
                        viewModelShowLoginPrompt = viewModel.getShowLoginPrompt();
                    }
                    // Slot 1 must match case 1 of onFieldChange so that later changes set 0x2.
                    updateLiveDataRegistration(1, viewModelShowLoginPrompt);


                    // A null value unboxes to false, so the prompt is hidden.
                    if (viewModelShowLoginPrompt != null) {
                        // read viewModel.showLoginPrompt.getValue()
                        viewModelShowLoginPromptGetValue = viewModelShowLoginPrompt.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoginPrompt.getValue())
                    viewModelShowLoginPromptGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoginPromptGetValue);
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelShowLoginPromptGetValueBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showLoginPrompt.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowLoginPromptViewVISIBLEViewGONE = ((viewModelShowLoginPromptGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Runs for 0x4, 0x20 or 0x40; the String is passed on as-is, so a missing model or
            // value sends null to setText.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loginPromptText
                        viewModelLoginPromptText = viewModel.getLoginPromptText();
                    }
                    // Slot 2 must match case 2 of onFieldChange so that later changes set 0x4.
                    updateLiveDataRegistration(2, viewModelLoginPromptText);


                    if (viewModelLoginPromptText != null) {
                        // read viewModel.loginPromptText.getValue()
                        viewModelLoginPromptTextGetValue = viewModelLoginPromptText.getValue();
                    }
            }
            // Runs for 0x8, 0x20 or 0x40 and computes missPermissionLayout's visibility.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showMissPermission
                        viewModelShowMissPermission = viewModel.getShowMissPermission();
                    }
                    // Slot 3 must match case 3 of onFieldChange so that later changes set 0x8.
                    updateLiveDataRegistration(3, viewModelShowMissPermission);


                    if (viewModelShowMissPermission != null) {
                        // read viewModel.showMissPermission.getValue()
                        viewModelShowMissPermissionGetValue = viewModelShowMissPermission.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showMissPermission.getValue())
                    viewModelShowMissPermissionGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowMissPermissionGetValue);
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelShowMissPermissionGetValueBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showMissPermission.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowMissPermissionViewVISIBLEViewGONE = ((viewModelShowMissPermissionGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Runs for 0x10, 0x20 or 0x40 and computes the progress bar's visibility.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanning
                        viewModelScanning = viewModel.getScanning();
                    }
                    // Slot 4 must match case 4 of onFieldChange so that later changes set 0x10.
                    updateLiveDataRegistration(4, viewModelScanning);


                    if (viewModelScanning != null) {
                        // read viewModel.scanning.getValue()
                        viewModelScanningGetValue = viewModelScanning.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.scanning.getValue())
                    viewModelScanningGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelScanningGetValue);
                if((dirtyFlags & 0x70L) != 0) {
                    if(viewModelScanningGetValueBoolean) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.scanning.getValue()) ? View.VISIBLE : View.GONE
                    viewModelScanningViewVISIBLEViewGONE = ((viewModelScanningGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // View writes come after all reads and reuse the same masks, so each view is touched only
        // when its property, the model or the whole binding is dirty.
        if ((dirtyFlags & 0x61L) != 0) {

            // ivMenu is VISIBLE when quickConnectEnabled is true and GONE when it is false or
            // null.
            this.ivMenu.setVisibility(viewModelQuickConnectEnabledViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The progress bar shows only while scanning is true.
            this.scanningProgressBar.setVisibility(viewModelScanningViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The permission layout shows only while showMissPermission is true.
            this.missPermissionLayout.setVisibility(viewModelShowMissPermissionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // tvLoginPrompt has two independent updates: visibility from showLoginPrompt (0x2)
            // here and text from loginPromptText (0x4) below.
            this.tvLoginPrompt.setVisibility(viewModelShowLoginPromptViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The text is applied through the data binding TextView adapter with the value read
            // above, which may be null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoginPrompt, viewModelLoginPromptTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
