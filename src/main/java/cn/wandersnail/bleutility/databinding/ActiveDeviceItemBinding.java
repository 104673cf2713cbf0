/*
 * Abstract binding for a device row: it holds the row's views and the device and position
 * variables, and it leaves their setters to the concrete binding so that each change can mark the
 * row for rebinding. The static inflate and bind methods build that concrete binding through
 * ViewDataBinding.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.entity.BleDevice;

public abstract class ActiveDeviceItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDestroy;

  @NonNull
  public final ImageView btnFavor;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final LinearLayout itemLayout;

  @Bindable
  protected BleDevice mDevice;

  /**
   * Stored as given; in the concrete binding, a change of position alone updates no view.
   */
  @Bindable
  protected Integer mPosition;

  /**
   * Receives views already found in the tree, in a parameter order that matches the concrete
   * binding's casts.
   */
  protected ActiveDeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnDestroy,
      ImageView btnFavor,
      TextView deviceAddress,
      ImageView deviceIcon,
      TextView deviceName,
      LinearLayout itemLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDestroy = btnDestroy;
    this.btnFavor = btnFavor;
    this.deviceAddress = deviceAddress;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.itemLayout = itemLayout;
  }

  /**
   * The concrete binding stores the device, flags it dirty and requests a rebind.
   */
  public abstract void setDevice(@Nullable BleDevice device);

  @Nullable
  public BleDevice getDevice() {
    return mDevice;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ActiveDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is passed untyped to inflateInternal; the overloads that are not deprecated supply
   * the default component.
   */
  @NonNull
  @Deprecated
  public static ActiveDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActiveDeviceItemBinding>inflateInternal(inflater, R.layout.active_device_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ActiveDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActiveDeviceItemBinding>inflateInternal(inflater, R.layout.active_device_item, null, false, component);
  }

  /**
   * Binds a view already inflated from active_device_item, using the default component.
   */
  public static ActiveDeviceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActiveDeviceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActiveDeviceItemBinding)bind(component, view, R.layout.active_device_item);
  }
}
