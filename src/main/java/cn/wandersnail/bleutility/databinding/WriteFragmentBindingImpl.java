/*
 * Concrete binding for write_fragment. A static table maps 23 view ids to slots in an array that
 * mapBindings fills by walking the inflated tree. The private constructor casts each slot to its
 * view type and passes it to the parent's constructor. No variables are bound, so the dirty-flag
 * word only records whether a rebind is pending, and executeBindings only clears it.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

public class WriteFragmentBindingImpl extends WriteFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers set where each view lands in the bindings array. For example, btnWrite maps to
    // 3, so bindings[3] is cast to RoundButton and becomes btnWrite. The 23 ids plus slot 0 for
    // the root make up the 24 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 1);
    sViewsWithIds.put(R.id.ivWriteIndicator, 2);
    sViewsWithIds.put(R.id.btnWrite, 3);
    sViewsWithIds.put(R.id.layoutValue, 4);
    sViewsWithIds.put(R.id.etHexValue, 5);
    sViewsWithIds.put(R.id.etAsciiValue, 6);
    sViewsWithIds.put(R.id.layoutSettings, 7);
    sViewsWithIds.put(R.id.historyView, 8);
    sViewsWithIds.put(R.id.ivHistory, 9);
    sViewsWithIds.put(R.id.cusKeysView, 10);
    sViewsWithIds.put(R.id.ivFastSend, 11);
    sViewsWithIds.put(R.id.layoutEncoding, 12);
    sViewsWithIds.put(R.id.tvWriteEncoding, 13);
    sViewsWithIds.put(R.id.tvSigned, 14);
    sViewsWithIds.put(R.id.tvNoResponse, 15);
    sViewsWithIds.put(R.id.tvDefault, 16);
    sViewsWithIds.put(R.id.layoutLoop, 17);
    sViewsWithIds.put(R.id.chkLoop, 18);
    sViewsWithIds.put(R.id.etDelay, 19);
    sViewsWithIds.put(R.id.layoutCusKeys, 20);
    sViewsWithIds.put(R.id.cusKeysBg, 21);
    sViewsWithIds.put(R.id.recyclerView, 22);
    sViewsWithIds.put(R.id.cusKeysBottomSpace, 23);
  }

  public WriteFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 24 entries from the root view. The layout includes no other
    // layouts, which is why sIncludes is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private WriteFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. Each cast must match the view
    // type at that slot, and a mismatch throws ClassCastException during inflation.
    super(bindingComponent, root, 0
        , (RoundButton) bindings[3]
        , (CheckBox) bindings[18]
        , (View) bindings[21]
        , (Space) bindings[23]
        , (LinearLayout) bindings[10]
        , (AppCompatImageView) bindings[1]
        , (ClearEditText) bindings[6]
        , (AppCompatEditText) bindings[19]
        , (ClearEditText) bindings[5]
        , (LinearLayout) bindings[8]
        , (AppCompatImageView) bindings[11]
        , (AppCompatImageView) bindings[9]
        , (AppCompatImageView) bindings[2]
        , (ConstraintLayout) bindings[20]
        , (FrameLayout) bindings[12]
        , (LinearLayout) bindings[17]
        , (RelativeLayout) bindings[7]
        , (FrameLayout) bindings[4]
        , (RecyclerView) bindings[22]
        , (RelativeLayout) bindings[0]
        , (RoundTextView) bindings[16]
        , (RoundTextView) bindings[15]
        , (RoundTextView) bindings[14]
        , (RoundTextView) bindings[13]
        );
    // rootLayout is bindings[0], the root itself. Its tag is cleared before setRootTag stores this
    // binding on it for later bind lookups.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag, and it stands for a general rebind. requestRebind then schedules
        // executeBindings.
        mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so every id is ignored and true is returned.
        boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing to set on the views, this only clears the pending state so hasPendingBindings
      // turns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
