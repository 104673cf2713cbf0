/*
 * Exposes the views of the active_devices_fragment layout as final fields and holds the
 * ActiveDevicesViewModel that the layout's expressions read. Every static inflate and bind method
 * ends in ViewDataBinding, which builds the concrete subclass registered for
 * R.layout.active_devices_fragment. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Subclasses must implement setViewModel so that assigning
 * a model also schedules a rebind, while getViewModel only returns the stored field.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.home.ActiveDevicesViewModel;

public abstract class ActiveDevicesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView loginPrompt;

  @NonNull
  public final FrameLayout mineButton;

  @NonNull
  public final TextView quickConnectButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scanDeviceButton;

  @NonNull
  public final TextView scanQrButton;

  @Bindable
  protected ActiveDevicesViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks; the view
   * arguments arrive already cast from the subclass's bindings array and are kept as given.
   */
  protected ActiveDevicesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer,
      ImageView avatar,
      TextView loginPrompt,
      FrameLayout mineButton,
      TextView quickConnectButton,
      RecyclerView recyclerView,
      TextView scanDeviceButton,
      TextView scanQrButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.avatar = avatar;
    this.loginPrompt = loginPrompt;
    this.mineButton = mineButton;
    this.quickConnectButton = quickConnectButton;
    this.recyclerView = recyclerView;
    this.scanDeviceButton = scanDeviceButton;
    this.scanQrButton = scanQrButton;
  }

  public abstract void setViewModel(@Nullable ActiveDevicesViewModel viewModel);

  @Nullable
  public ActiveDevicesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActiveDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, the same one that bind(View) uses, so bindings made either way
    // behave alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base method inflates the layout and wraps its root in the binding class registered for
    // this layout id.
    return ViewDataBinding.<ActiveDevicesFragmentBinding>inflateInternal(inflater, R.layout.active_devices_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ActiveDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActiveDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root's layout params are not resolved against a container
    // until the caller adds the view.
    return ViewDataBinding.<ActiveDevicesFragmentBinding>inflateInternal(inflater, R.layout.active_devices_fragment, null, false, component);
  }

  public static ActiveDevicesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActiveDevicesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding class registered for R.layout.active_devices_fragment and binds the
    // given view with it; the cast narrows the result for callers.
    return (ActiveDevicesFragmentBinding)bind(component, view, R.layout.active_devices_fragment);
  }
}
