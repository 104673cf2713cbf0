/*
 * Fills a device row from its BleDevice: setDevice and setPosition record dirty bits and request a
 * rebind, and executeBindings later reads and clears those bits under the lock, then sets the
 * name, the favourite star and the address. Only device changes and full invalidation touch the
 * views.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public class ActiveDeviceItemBindingImpl extends ActiveDeviceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views without a binding expression are mapped by id to slots 3 to 5; deviceName,
        // deviceAddress and itemLayout fill slots 1, 2 and 0 from their layout tags instead.
        sViewsWithIds.put(R.id.deviceIcon, 3);
        sViewsWithIds.put(R.id.btnFavor, 4);
        sViewsWithIds.put(R.id.btnDestroy, 5);
    }
    private long mDirtyFlags = -1L;

    public ActiveDeviceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the three tagged views plus the three mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActiveDeviceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The tags used to find these views are cleared once the views are found.
        this.deviceAddress.setTag(null);
        this.deviceName.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 stands for full invalidation, alongside 0x1 for the device and 0x2 for the
            // position.
            mDirtyFlags = 0x4L;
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
        // Ids 4 and 8 match those sent by notifyPropertyChanged in setDevice and setPosition; any
        // other id returns false.
        if (4 == variableId) {
            setDevice((cn.wandersnail.bleutility.entity.BleDevice) variable);
        }
        else if (8 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setDevice(@Nullable cn.wandersnail.bleutility.entity.BleDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter that runs meanwhile
            // marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 covers the device (0x1) and invalidation (0x4); setPosition alone sets 0x2, and 0x2
        // & 0x5 is 0, so no view changes.
        if ((dirtyFlags & 0x5L) != 0) {
            cn.wandersnail.bleutility.entity.BleDevice device = mDevice;
            String alias = device != null ? device.getAlias() : null;
            // A non-empty alias wins over the name; with a null or empty alias the name is shown,
            // and a null device clears the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, alias != null && !alias.isEmpty() ? alias : device != null ? device.getName() : null);
            this.btnFavor.setImageResource(device != null && device.isFavor() ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceAddress, device != null ? device.getAddress() : null);
        }
    }
}
