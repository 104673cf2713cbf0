/*
 * Abstract binding for the peripheral_mode_settings_dialog layout: it holds six views from that
 * layout and the PeripheralModeViewModel variable, while the generated subclass implements
 * setViewModel and the actual binding. The static inflate and bind factories all end in
 * ViewDataBinding's inflateInternal or bind with this layout id; overloads without a component
 * pass DataBindingUtil.getDefaultComponent().
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.standard.peripheral.PeripheralModeViewModel;

public abstract class PeripheralModeSettingsDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutNotifyDelay;

  @NonNull
  public final RadioGroup rgNotifyRespMode;

  @NonNull
  public final TextView tvHex;

  @NonNull
  public final TextView tvNotifyDelay;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvString;

  /**
   * Written by the subclass's setViewModel and read by its listeners and click callback; stays
   * null until a view model is set.
   */
  @Bindable
  protected PeripheralModeViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * views come from the subclass's bindings array.
   */
  protected PeripheralModeSettingsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutNotifyDelay,
      RadioGroup rgNotifyRespMode,
      TextView tvHex,
      TextView tvNotifyDelay,
      TextView tvPause,
      TextView tvString) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNotifyDelay = layoutNotifyDelay;
    this.rgNotifyRespMode = rgNotifyRespMode;
    this.tvHex = tvHex;
    this.tvNotifyDelay = tvNotifyDelay;
    this.tvPause = tvPause;
    this.tvString = tvString;
  }

  /**
   * Implementations store the value in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable PeripheralModeViewModel viewModel);

  @Nullable
  public PeripheralModeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PeripheralModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeripheralModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.peripheral_mode_settings_dialog and creates the binding that matches it.
    return ViewDataBinding.<PeripheralModeSettingsDialogBinding>inflateInternal(inflater, R.layout.peripheral_mode_settings_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static PeripheralModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PeripheralModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented overload with a null root and attachToRoot false.
    return ViewDataBinding.<PeripheralModeSettingsDialogBinding>inflateInternal(inflater, R.layout.peripheral_mode_settings_dialog, null, false, component);
  }

  public static PeripheralModeSettingsDialogBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PeripheralModeSettingsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout.
    return (PeripheralModeSettingsDialogBinding)bind(component, view, R.layout.peripheral_mode_settings_dialog);
  }
}
