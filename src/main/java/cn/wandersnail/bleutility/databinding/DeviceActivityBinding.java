/*
 * Exposes the four views of the device_activity layout as final fields and gives static ways to
 * inflate that layout or attach to an existing view tree, each returning this type. The overloads
 * without a component argument fetch DataBindingUtil's default component and forward to the
 * overloads that take one. Those pass R.layout.device_activity to ViewDataBinding. The layout
 * declares no variables, so the concrete subclass only fills the view fields through the protected
 * constructor.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.wandersnail.bleutility.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DeviceActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutWrite;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because nothing in
   * this layout is observed.
   */
  protected DeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layoutWrite, MagicIndicator magicIndicator, Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutWrite = layoutWrite;
    this.magicIndicator = magicIndicator;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so every inflate path ends in inflateInternal with the
    // same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged; with attachToRoot true the inflated tree is
    // added to root.
    return ViewDataBinding.<DeviceActivityBinding>inflateInternal(inflater, R.layout.device_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the returned root belongs to no view group.
    return ViewDataBinding.<DeviceActivityBinding>inflateInternal(inflater, R.layout.device_activity, null, false, component);
  }

  public static DeviceActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a device_activity layout, since bind is keyed by
    // that layout id.
    return (DeviceActivityBinding)bind(component, view, R.layout.device_activity);
  }
}
