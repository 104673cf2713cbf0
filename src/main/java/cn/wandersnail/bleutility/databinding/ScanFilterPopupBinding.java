/*
 * Exposes typed access to the scan_filter_popup layout: a filter text field, an RSSI seek bar with
 * its label, and a bindable DevicesViewModel slot. Its static factories inflate or bind that
 * layout through ViewDataBinding using R.layout.scan_filter_popup. setViewModel is abstract and
 * left to a concrete subclass, whose assignment fills the field that getViewModel returns.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.home.DevicesViewModel;
import cn.wandersnail.widget.textview.ClearEditText;

public abstract class ScanFilterPopupBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText filterEdit;

  @NonNull
  public final SeekBar rssiSeekBar;

  @NonNull
  public final TextView rssiLabel;

  /**
   * Typed as DevicesViewModel rather than ScanDeviceViewModel; it stays null until a subclass
   * setter stores a model.
   */
  @Bindable
  protected DevicesViewModel viewModel;

  /**
   * Stores the three views that the subclass resolved from the layout; no binding logic runs here.
   */
  protected ScanFilterPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText filterEdit, SeekBar rssiSeekBar, TextView rssiLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterEdit = filterEdit;
    this.rssiSeekBar = rssiSeekBar;
    this.rssiLabel = rssiLabel;
  }

  public abstract void setViewModel(@Nullable DevicesViewModel viewModel);

  @Nullable
  public DevicesViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ScanFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null when none was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanFilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScanFilterPopupBinding>inflateInternal(inflater, R.layout.scan_filter_popup, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScanFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root view.
    return ViewDataBinding.<ScanFilterPopupBinding>inflateInternal(inflater, R.layout.scan_filter_popup, null, false, component);
  }

  public static ScanFilterPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanFilterPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on the binding found for this layout id being a ScanFilterPopupBinding.
    return (ScanFilterPopupBinding)bind(component, view, R.layout.scan_filter_popup);
  }
}
