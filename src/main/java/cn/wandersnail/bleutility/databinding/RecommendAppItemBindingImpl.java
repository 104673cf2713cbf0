/*
 * Pushes the RecommendApp's name and description into two text views whenever the app is replaced
 * or the binding is fully invalidated. setApp sets the app bit and requests a rebind;
 * executeBindings takes and clears the flags under the lock, then writes both texts together. The
 * app object itself is not observed.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.data.remote.entity.RecommendApp;

/**
 * Slot 1 shows app.name and slot 2 app.descriptionCn; the icon (slot 3) is found by id.
 */
public class RecommendAppItemBindingImpl extends RecommendAppItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the icon is reached by id; slots 1 and 2 are the text views and slot 0 the root.
        sViewsWithIds.put(R.id.icon, 3);
    }
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // 0x1 app replaced, 0x2 full invalidation
    private long mDirtyFlags = -1L;

    public RecommendAppItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the bindings array size: root, two text views and the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private RecommendAppItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so edits to the app's fields after setApp show only after another
        // setApp or invalidateAll.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[3]);
        // Clears the root's mapping tag before setRootTag records this binding on it.
        root.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Variable id 1 is the app; any other id is rejected with false.
        if (1 == variableId) {
            setApp((RecommendApp) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setApp(@Nullable RecommendApp App) {
        this.mApp = App;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing here marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing under the lock lets a setApp during this pass set 0x1 again for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecommendApp app = mApp;
        // 0x3 covers both bits: flags 0x1 after setApp or 0x2 after invalidateAll both rewrite the
        // two texts.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null app passes null text to both views.
            TextViewBindingAdapter.setText(this.mboundView1, app != null ? app.getName() : null);
            TextViewBindingAdapter.setText(this.mboundView2, app != null ? app.getDescriptionCn() : null);
        }
    }
}
