/*
 * Binds a VipGoods to a list item layout. setGoods stores the value, sets dirty bit 0x1 and asks
 * for a rebind; executeBindings later copies the goods name into tvContent and a prefixed price
 * string into the second text view. The constructor sets bit 0x2 through invalidateAll, so the
 * first pass runs even before any goods is set. The dirty bits are read and cleared under the
 * object lock, while the text work happens outside it.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VipGoodsItemBindingImpl extends VipGoodsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all three slots of the bindings array come from the layout's
        // binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public VipGoodsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, tvContent and the price text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VipGoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each bound view's tag is cleared once mapBindings has used it.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies outside the goods bit 0x1 but inside the 0x3 mask tested in
                // executeBindings, so the first pass writes both texts even while goods is still
                // null.
                mDirtyFlags = 0x2L;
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
        // Id 3 is the same one setGoods reports through notifyPropertyChanged. Any other id
        // returns false so the caller can tell that the variable does not belong to this layout.
        if (3 == variableId) {
            setGoods((cn.wandersnail.bleutility.data.remote.entity.VipGoods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoods(@Nullable cn.wandersnail.bleutility.data.remote.entity.VipGoods Goods) {
        // The field is written before the dirty bit is set, and executeBindings reads mGoods only
        // after copying the bits, so a pass started by this call sees the new value.
        this.mGoods = Goods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 3 on this binding hear of the change now; the views themselves
        // wait for the scheduled rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed in one locked step, so a setGoods arriving during the
        // pass sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsName = null;
        java.lang.String StringFormatGoodsPrice = null;
        java.lang.Object FormatGoodsPrice = null;
        cn.wandersnail.bleutility.data.remote.entity.VipGoods goods = mGoods;

        // Both bits lead to the same work: 0x1 after setGoods, 0x2 after invalidateAll. For
        // example, 0x2 & 0x3 gives 0x2, which is nonzero, so the texts are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (goods != null) {
                    // read goods.name
                    goodsName = goods.getName();
                    // read goods.price
                    FormatGoodsPrice = goods.getPrice();
                }


                // read (\u0024{goods.price})
                StringFormatGoodsPrice = ("\uffe5" + FormatGoodsPrice);
        }
        // The mask matches the one above, so the views always receive the strings just computed.
        if ((dirtyFlags & 0x3L) != 0) {

            // The price view gets a fixed prefix character followed by the price's string form; a
            // price of 9.9, for instance, shows the prefix and then 9.9.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, StringFormatGoodsPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, goodsName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
}
