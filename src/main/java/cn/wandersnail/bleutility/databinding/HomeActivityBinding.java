/*
 * Gives callers the home screen's drawer, content container, tab bar and its three icon-and-label
 * pairs. It also holds the bindable HomeViewModel that the concrete subclass uses for tab clicks.
 * The constructor only stores views the subclass has already located. Static factories either
 * inflate home_activity or bind an existing view of it; the non-deprecated ones forward the
 * default binding component, and the deprecated ones pass the caller's component straight to
 * ViewDataBinding.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.home.HomeViewModel;

public abstract class HomeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final TextView bluetoothText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout leftSlideLayout;

  @NonNull
  public final ImageView peripheralIcon;

  @NonNull
  public final TextView peripheralText;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView settingsText;

  /**
   * The root of the layout: the subclass passes slot 0 of its lookup array here.
   */
  @NonNull
  public final DrawerLayout slideLayout;

  /**
   * Holds the three tab entries; their clickable wrappers are kept private in the subclass and not
   * exposed here.
   */
  @NonNull
  public final LinearLayout tabBar;

  /**
   * Null until setViewModel runs; in the subclass, tab clicks made while it is null do nothing.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The parameters follow alphabetical field order, not layout order, so the subclass's casts must
   * match this order exactly.
   */
  protected HomeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bluetoothIcon,
      TextView bluetoothText,
      FrameLayout container,
      FrameLayout leftSlideLayout,
      ImageView peripheralIcon,
      TextView peripheralText,
      ImageView settingsIcon,
      TextView settingsText,
      DrawerLayout slideLayout,
      LinearLayout tabBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothIcon = bluetoothIcon;
    this.bluetoothText = bluetoothText;
    this.container = container;
    this.leftSlideLayout = leftSlideLayout;
    this.peripheralIcon = peripheralIcon;
    this.peripheralText = peripheralText;
    this.settingsIcon = settingsIcon;
    this.settingsText = settingsText;
    this.slideLayout = slideLayout;
    this.tabBar = tabBar;
  }

  /**
   * The implementation in this document stores the model, sets a dirty bit and requests a rebind.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands the caller's component through unchanged.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, root, attachToRoot, component);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root is returned unattached.
    return ViewDataBinding.<HomeActivityBinding>inflateInternal(inflater, R.layout.home_activity, null, false, component);
  }

  public static HomeActivityBinding bind(@NonNull View view) {
    // Reuses an existing view of home_activity instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeActivityBinding)bind(component, view, R.layout.home_activity);
  }
}
