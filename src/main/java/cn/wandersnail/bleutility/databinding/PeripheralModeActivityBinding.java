/*
 * Gives typed access to the toolbar, list, progress view and tip panel with its close text in
 * peripheral_mode_activity. It also holds the PeripheralModeViewModel the layout is bound to.
 * setViewModel is left to a subclass, and getViewModel returns the stored field. Overloads without
 * a component pass the default component from DataBindingUtil to the deprecated ones that take it.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public abstract class PeripheralModeActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView closeTip;

  @NonNull
  public final ListView list;

  @NonNull
  public final CircularProgressView loadView;

  @NonNull
  public final LinearLayout tip;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected so a subclass setter can write it; null until a model is set.
   */
  @Bindable
  protected PeripheralModeViewModel mViewModel;

  /**
   * Views come in alphabetical order of id, which differs from the slot order the subclass finds
   * them in, so each argument must be matched by name and type.
   */
  protected PeripheralModeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeTip,
      ListView list,
      CircularProgressView loadView,
      LinearLayout tip,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeTip = closeTip;
    this.list = list;
    this.loadView = loadView;
    this.tip = tip;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PeripheralModeViewModel viewModel);

  @Nullable
  public PeripheralModeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PeripheralModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeripheralModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or root only lends layout
    // parameters.
    return ViewDataBinding.<PeripheralModeActivityBinding>inflateInternal(inflater, R.layout.peripheral_mode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PeripheralModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeripheralModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the caller to add the root view.
    return ViewDataBinding.<PeripheralModeActivityBinding>inflateInternal(inflater, R.layout.peripheral_mode_activity, null, false, component);
  }

  public static PeripheralModeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeripheralModeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view.
    return (PeripheralModeActivityBinding)bind(component, view, R.layout.peripheral_mode_activity);
  }
}
