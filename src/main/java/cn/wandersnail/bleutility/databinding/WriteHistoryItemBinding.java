/*
 * Declares the binding for the write_history_item layout, which has one bindable variable: a
 * WriteHistory2 record. The value is stored in mHistory and read back through getHistory. The
 * concrete subclass must implement setHistory to store the value and trigger a rebind. The static
 * inflate and bind methods resolve to ViewDataBinding.inflateInternal or bind with the
 * write_history_item layout id, using the default component unless one is passed.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2;

public abstract class WriteHistoryItemBinding extends ViewDataBinding {
  @Bindable
  protected WriteHistory2 mHistory;

  protected WriteHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the subclass can both store the value and mark its views for update. Null is
   * accepted.
   */
  public abstract void setHistory(@Nullable WriteHistory2 history);

  @Nullable
  public WriteHistory2 getHistory() {
    return mHistory;
  }

  @NonNull
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WriteHistoryItemBinding>inflateInternal(inflater, R.layout.write_history_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteHistoryItemBinding>inflateInternal(inflater, R.layout.write_history_item, null, false, component);
  }

  public static WriteHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from write_history_item, which is the layout id
    // passed to the base class.
    return (WriteHistoryItemBinding)bind(component, view, R.layout.write_history_item);
  }
}
