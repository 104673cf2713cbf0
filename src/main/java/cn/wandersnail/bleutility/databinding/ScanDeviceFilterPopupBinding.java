/*
 * Exposes typed access to the scan_device_filter_popup layout: the uuid text field, the RSSI seek
 * bar and its label, plus a bindable ScanDeviceViewModel slot. The static factories inflate that
 * layout or bind an existing view through ViewDataBinding, always with
 * R.layout.scan_device_filter_popup. setViewModel is abstract, so the concrete subclass stores the
 * model in the protected field and getViewModel returns whatever it holds.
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
import cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel;
import cn.wandersnail.widget.textview.ClearEditText;

public abstract class ScanDeviceFilterPopupBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText uuidEdit;

  @NonNull
  public final SeekBar rssiSeekBar;

  @NonNull
  public final TextView rssiLabel;

  /**
   * Null until setViewModel runs on the concrete binding; getViewModel hands it back unchanged.
   */
  @Bindable
  protected ScanDeviceViewModel viewModel;

  /**
   * The subclass passes in the views after resolving them from the layout; only these three get
   * public fields, and no binding work happens here.
   */
  protected ScanDeviceFilterPopupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClearEditText uuidEdit, SeekBar rssiSeekBar, TextView rssiLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.uuidEdit = uuidEdit;
    this.rssiSeekBar = rssiSeekBar;
    this.rssiLabel = rssiLabel;
  }

  public abstract void setViewModel(@Nullable ScanDeviceViewModel viewModel);

  @Nullable
  public ScanDeviceViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ScanDeviceFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanDeviceFilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanDeviceFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScanDeviceFilterPopupBinding>inflateInternal(inflater, R.layout.scan_device_filter_popup, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScanDeviceFilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and nothing is attached, so the caller must add the returned root view.
    return ViewDataBinding.<ScanDeviceFilterPopupBinding>inflateInternal(inflater, R.layout.scan_device_filter_popup, null, false, component);
  }

  public static ScanDeviceFilterPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanDeviceFilterPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is a ScanDeviceFilterPopupBinding.
    return (ScanDeviceFilterPopupBinding)bind(component, view, R.layout.scan_device_filter_popup);
  }
}
