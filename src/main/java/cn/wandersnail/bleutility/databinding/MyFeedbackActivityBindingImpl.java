/*
 * Binds my_feedback_activity. The constructor finds the toolbar and recycler view by id and keeps
 * a dirty flag for one first pass, which executeBindings clears without writing to any view.
 * setVariable routes id 10 to setViewModel, which only stores the model.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.feedback.MyFeedbackViewModel;

/**
 * my_feedback_activity holds the view model but binds no expression to it.
 */
public class MyFeedbackActivityBindingImpl extends MyFeedbackActivityBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 holds the toolbar and slot 2 the recycler view; slot 0 is the root, for three
        // slots in all.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    private long mDirtyFlags = -1L;

    public MyFeedbackActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MyFeedbackActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The recycler view comes before the toolbar in the base constructor, reversing the slot
        // order.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[2], (androidx.appcompat.widget.Toolbar) bindings[1]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh, and it keeps hasPendingBindings true until the first pass.
            mDirtyFlags = 0x2L;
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
        if (10 == variableId) {
            // Returning true tells the caller the id was taken; any other id gives false.
            setViewModel((MyFeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MyFeedbackViewModel ViewModel) {
        // Stores the model only: no flag, no property notice and no rebind follow, so
        // hasPendingBindings is unchanged.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
