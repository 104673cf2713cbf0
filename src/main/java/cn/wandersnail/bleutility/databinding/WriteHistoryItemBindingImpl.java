/*
 * Binds a WriteHistory2 record to two text views in the write_history_item layout: the encoding
 * goes to the first and the value to the second. setHistory stores the record, raises a dirty bit
 * and requests a rebind. executeBindings later takes and clears the dirty bits under a lock and,
 * if any relevant bit was set, copies the two strings into the views. invalidateAll and setHistory
 * use separate bits, and both fall inside the 0x3 mask that decides whether the texts are updated.
 */
package cn.wandersnail.bleutility.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.wandersnail.bleutility.data.local.entity.WriteHistory2;

public class WriteHistoryItemBindingImpl extends WriteHistoryItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // None of the views need an id lookup. mapBindings places the root and the two text views in
    // slots 0 to 2 by their layout tags, which gives the 3 slots passed below.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;

  public WriteHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private WriteHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    // Each view's tag is cleared after it is found. setRootTag then stores this binding on the
    // root for later bind lookups.
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses bit 1, the general-rebind flag, so a full refresh is pending even when no history
        // has been set.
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
    // 5 is the id this binding uses for history, the same one passed to notifyPropertyChanged
    // below. Any other id is rejected with false.
    if (5 == variableId) {
      setHistory((WriteHistory2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHistory(@Nullable WriteHistory2 History) {
    this.mHistory = History;
    synchronized(this) {
      // Bit 0 marks the history as changed. It is ORed in so a pending full refresh from bit 1 is
      // kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared in one locked step, so a change that arrives during the
    // update sets fresh bits and triggers another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    WriteHistory2 history = mHistory;
    java.lang.String historyEncoding = null;
    java.lang.String historyValue = null;

    // For example, after construction the flags are 0x2, and setHistory makes them 0x3. Either
    // way, masking with 0x3 is nonzero, so both strings are read.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null history both strings stay null, and null is what gets passed to the text
        // views.
        if (history != null) {
          // read history.value
          historyValue = history.getValue();
          // read history.encoding
          historyEncoding = history.getEncoding();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The encoding goes to the first text view and the value to the second, following the slot
      // order from mapBindings.
      TextViewBindingAdapter.setText(this.mboundView1, historyEncoding);
      TextViewBindingAdapter.setText(this.mboundView2, historyValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): history
      flag 1 (0x2L): null
    flag mapping end*/
}
