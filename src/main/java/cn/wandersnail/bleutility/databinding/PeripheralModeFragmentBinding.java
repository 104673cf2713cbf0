/*
 * Gives typed access to the start button and close icon of peripheral_mode_fragment, and holds the
 * InitializeViewModel the layout is bound to. setViewModel is left to a subclass, and getViewModel
 * returns the stored field. Overloads without a component pass the default component from
 * DataBindingUtil to the deprecated ones that take it.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.peripheral.InitializeViewModel;

public abstract class PeripheralModeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStart;

  @NonNull
  public final ImageView ivClose;

  /**
   * Protected so a subclass setter can write it; null until a model is set.
   */
  @Bindable
  protected InitializeViewModel mViewModel;

  /**
   * The button comes first, then the close icon, and a subclass must pass them in this order.
   */
  protected PeripheralModeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStart, ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.ivClose = ivClose;
  }

  public abstract void setViewModel(@Nullable InitializeViewModel viewModel);

  @Nullable
  public InitializeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PeripheralModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeripheralModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout joins root; with false, root only lends layout parameters.
    return ViewDataBinding.<PeripheralModeFragmentBinding>inflateInternal(inflater, R.layout.peripheral_mode_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PeripheralModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeripheralModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root is detached.
    return ViewDataBinding.<PeripheralModeFragmentBinding>inflateInternal(inflater, R.layout.peripheral_mode_fragment, null, false, component);
  }

  public static PeripheralModeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeripheralModeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class the library builds for this view.
    return (PeripheralModeFragmentBinding)bind(component, view, R.layout.peripheral_mode_fragment);
  }
}
