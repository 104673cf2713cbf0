/*
 * Keeps three LiveData values of ActiveDevicesViewModel on screen: one drives the quick-connect
 * button's visibility, one the login prompt's visibility, and one the prompt's text. Each source
 * owns one bit in mDirtyFlags: LiveData slots 0 to 2 use 0x1, 0x2 and 0x4, the view model uses 0x8
 * and a full invalidation uses 0x10. setViewModel, onFieldChange and invalidateAll set bits and
 * request a rebind. executeBindings later reads and clears the bits under the object lock and
 * updates only the views whose masks contain a set bit, so a change in one LiveData touches just
 * its own view.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class ActiveDevicesFragmentBindingImpl extends ActiveDevicesFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view found by id to its slot in the bindings array; slots 0 to 2 are the root and
     * the two views that the expressions write to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mineButton, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.scanQrButton, 5);
        sViewsWithIds.put(R.id.scanDeviceButton, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.adContainer, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActiveDevicesFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, cover every view the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActiveDevicesFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots that executeBindings registers: 0, 1 and 2.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.loginPrompt.setTag(null);
        this.quickConnectButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root so DataBindingUtil.getBinding can find it;
        // invalidateAll then queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs; 0x10 alone appears in all three masks (0x19, 0x1a,
            // 0x1c), so every view is rebound.
            mDirtyFlags = 0x10L;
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
        // Only id 10 is handled, the same id that setViewModel passes to notifyPropertyChanged;
        // any other id returns false to report that the variable is not used here.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.home.ActiveDevicesViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.home.ActiveDevicesViewModel ViewModel) {
        // The field is written before the bit is set, so the next executeBindings reads the new
        // model; 0x8 is in all three masks, so a new model reloads all three LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 marks the slot dirty; for example, a change in LiveData slot 1 sets 0x2,
        // which only the 0x1a mask picks up, so only the login prompt's visibility is redone.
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
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set by another thread during this pass
            // stay set for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.wandersnail.bleutility.ui.home.ActiveDevicesViewModel viewModel = mViewModel;
        java.lang.Boolean quickConnectEnabled = null;
        // 0x19 = 0x10 | 0x8 | 0x1: a full invalidation, a new view model or a change in slot 0.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> quickConnectEnabledData = viewModel != null ? viewModel.getQuickConnectEnabled() : null;
            // Points slot 0 at the current LiveData, or at nothing when the model is null, so
            // later values of that LiveData come back through onFieldChange with localFieldId 0.
            updateLiveDataRegistration(0, quickConnectEnabledData);
            quickConnectEnabled = quickConnectEnabledData != null ? quickConnectEnabledData.getValue() : null;
        }
        java.lang.Boolean showLoginPrompt = null;
        // 0x1a = 0x10 | 0x8 | 0x2, so this block runs on an invalidation, a new model or a change
        // in slot 1.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> showLoginPromptData = viewModel != null ? viewModel.getShowLoginPrompt() : null;
            updateLiveDataRegistration(1, showLoginPromptData);
            showLoginPrompt = showLoginPromptData != null ? showLoginPromptData.getValue() : null;
        }
        java.lang.String loginPromptText = null;
        // 0x1c = 0x10 | 0x8 | 0x4, the same pattern for slot 2.
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.lifecycle.LiveData<java.lang.String> loginPromptTextData = viewModel != null ? viewModel.getLoginPromptText() : null;
            updateLiveDataRegistration(2, loginPromptTextData);
            loginPromptText = loginPromptTextData != null ? loginPromptTextData.getValue() : null;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // safeUnbox maps null to false, so with no model or no value yet the button is GONE.
            this.quickConnectButton.setVisibility(ViewDataBinding.safeUnbox(quickConnectEnabled) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.loginPrompt.setVisibility(ViewDataBinding.safeUnbox(showLoginPrompt) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // With no model or no value, the prompt's text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginPrompt, loginPromptText);
        }
    }
}
