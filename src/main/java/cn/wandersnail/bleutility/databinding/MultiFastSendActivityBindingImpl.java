/*
 * Connects a layout holding a loop checkbox, a delay text field and a send button to a
 * MultiFastSendViewModel in both directions. The view model's delay and loop LiveData are observed
 * through local field slots 0 and 1. Their changes set bits in mDirtyFlags, and executeBindings
 * later reads those bits, re-reads the values and pushes them into chkLoop and etDelay. User edits
 * flow back through loopListener and delayListener, which write into the same LiveData. A tap on
 * btnSend reaches _internalCallbackOnClick, which calls write on the view model. Every read and
 * write of the dirty bits is guarded by synchronizing on the binding.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class MultiFastSendActivityBindingImpl extends MultiFastSendActivityBinding implements cn.wandersnail.bleutility.generated.callback.ViewClickListener.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 11 of the bindings array. The constructor takes the views
        // bound to data from slots 1 (chkLoop), 2 (etDelay) and 3 (btnSend), and the root from
        // slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.labelDelayMs, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.chkAutoScroll, 8);
        sViewsWithIds.put(R.id.btnPauseOrResume, 9);
        sViewsWithIds.put(R.id.btnClearScreen, 10);
        sViewsWithIds.put(R.id.lv, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener sendClickListener;
    /**
     * Reverse half of the loop binding: on a check change it copies isChecked into viewModel.loop.
     * If the view model or its loop LiveData is null, the change is dropped.
     */
    private androidx.databinding.InverseBindingListener loopListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.loop.get()
            //         is viewModel.loop.set((boolean) checked)
            boolean checked = chkLoop.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel viewModel = mViewModel;
            // viewModel.loop
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoop = null;
            // viewModel.loop != null
            boolean viewModelLoopJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLoop = viewModel.getLoop();

                viewModelLoopJavaLangObjectNull = (viewModelLoop) != (null);
                if (viewModelLoopJavaLangObjectNull) {




                    viewModelLoop.setValue(((boolean) (checked)));
                }
            }
        }
    };
    /**
     * Reverse half of the delay binding: after an edit it reads etDelay's text as a String and
     * stores it in viewModel.delay. The edit is dropped when the view model or that LiveData is
     * null.
     */
    private androidx.databinding.InverseBindingListener delayListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.delay.get()
            //         is viewModel.delay.set((java.lang.String) text)
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etDelay);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.delay
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDelay = null;
            // viewModel.delay != null
            boolean viewModelDelayJavaLangObjectNull = false;
            // viewModel
            cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDelay = viewModel.getDelay();

                viewModelDelayJavaLangObjectNull = (viewModelDelay) != (null);
                if (viewModelDelayJavaLangObjectNull) {




                    viewModelDelay.setValue(((java.lang.String) (text)));
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.delay
        flag 1 (0x2L): viewModel.loop
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills an array of 12 slots, one for each index read in
     * the private constructor.
     */
    public MultiFastSendActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MultiFastSendActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for delay and slot 1 for loop, the same
        // ids onFieldChange switches on.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[10]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[9]
            , (cn.wandersnail.widget.textview.RoundButton) bindings[3]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.btnSend.setTag(null);
        this.chkLoop.setTag(null);
        this.etDelay.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        sendClickListener = new cn.wandersnail.bleutility.generated.callback.ViewClickListener(this, 1);
        // Forces the first executeBindings pass to wire the listeners and copy both values into
        // the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It matches both the 0xd and 0xe masks in
                // executeBindings, so delay and loop are both re-read, and it is the only bit that
                // triggers listener wiring.
                mDirtyFlags = 0x8L;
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
        // 10 is the only variable id this binding accepts. Any other id leaves state unchanged and
        // returns false.
        if (10 == variableId) {
            setViewModel((cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 marks a new view model. It falls in both the 0xd and 0xe masks, so both
            // LiveData are fetched and registered again on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for delay and 1 for
        // loop. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDelay((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLoop((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDelay(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDelay, int fieldId) {
        // Only fieldId 0 sets dirty bit 0x1 and returns true; any other fieldId reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoop(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoop, int fieldId) {
        // Same rule as for delay, but it sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed under the lock. A change that arrives during this
            // pass therefore sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDelayGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDelay = null;
        cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel viewModel = mViewModel;
        boolean viewModelLoopGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoop = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = delay (0x1) | viewModel (0x4) | full refresh (0x8). Example: a delay change
            // sets 0x1, which passes this test but fails the 0xe test below, so only etDelay is
            // updated.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.delay
                        viewModelDelay = viewModel.getDelay();
                    }

                    // Registering on each pass moves the observer to the current LiveData. With no
                    // view model, null is passed and slot 0 observes nothing.
                    updateLiveDataRegistration(0, viewModelDelay);


                    if (viewModelDelay != null) {
                        // read viewModel.delay.get()
                        viewModelDelayGet = viewModelDelay.getValue();
                    }
            }
            // 0xe = loop (0x2) | viewModel (0x4) | full refresh (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loop
                        viewModelLoop = viewModel.getLoop();
                    }

                    updateLiveDataRegistration(1, viewModelLoop);


                    // safeUnbox turns a null Boolean from getValue into false, so an unset loop
                    // shows as unchecked.
                    if (viewModelLoop != null) {
                        // read viewModel.loop.get()
                        viewModelLoopGet = ViewDataBinding.safeUnbox(viewModelLoop.getValue());
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners are attached only on a full refresh. The constructor causes one, and each
            // later invalidateAll causes another.
            this.btnSend.setOnClickListener(sendClickListener);
            // Only the reverse listener is installed; the null means no plain check-change
            // listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chkLoop, null, loopListener);
            // The three nulls leave the before, on and after text-change callbacks empty. Only
            // delayListener reacts to edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDelay, null, null, null, delayListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs after the reads above, so viewModelLoopGet holds the current value, or false
            // when there is no view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chkLoop, viewModelLoopGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // When there is no view model or no delay value, viewModelDelayGet stays null and is
            // passed to the text setter as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etDelay, viewModelDelayGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // sourceId and view are both ignored. Without a view model the tap does nothing.
        cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.write();
        }
    }
}
