/*
 * Exposes the history screen's list and toolbar and holds a bindable HistoryViewModel for the
 * concrete subclass to read. setViewModel is abstract so the subclass can mark itself dirty when
 * the model changes. Static factories inflate history_activity or bind an existing view of it. The
 * non-deprecated overloads forward DataBindingUtil.getDefaultComponent(), while the deprecated
 * ones take a component from the caller and pass it to ViewDataBinding.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.standard.his.HistoryViewModel;

public abstract class HistoryActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only through the subclass's setViewModel and null until then, so every reader must
   * handle null.
   */
  @Bindable
  protected HistoryViewModel mViewModel;

  protected HistoryActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * The implementation in this document stores the model, sets its dirty bit and requests a
   * rebind.
   */
  public abstract void setViewModel(@Nullable HistoryViewModel viewModel);

  @Nullable
  public HistoryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload only to supply the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HistoryActivityBinding>inflateInternal(inflater, R.layout.history_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the new root is not attached to any container.
    return ViewDataBinding.<HistoryActivityBinding>inflateInternal(inflater, R.layout.history_activity, null, false, component);
  }

  public static HistoryActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts because the shared bind returns the base binding type.
    return (HistoryActivityBinding)bind(component, view, R.layout.history_activity);
  }
}
