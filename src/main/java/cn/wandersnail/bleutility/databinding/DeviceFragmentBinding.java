/*
 * Exposes the twelve views of the device_fragment layout as final fields and holds the bound
 * DevicesViewModel in the Bindable field mViewModel. The static inflate and bind overloads come in
 * pairs. The variants without a component fetch DataBindingUtil's default component and forward to
 * the variants that take one. Those hand R.layout.device_fragment to ViewDataBinding. setViewModel
 * is left to the concrete subclass, which stores the model, marks it dirty, notifies listeners and
 * requests a rebind; getViewModel only reads the field back.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.home.DevicesViewModel;
import cn.wandersnail.widget.RoundImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DeviceFragmentBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivPlus;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final FrameLayout layoutAvatar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View mineMenuView;

  @NonNull
  public final FrameLayout rightSlideLayout;

  @NonNull
  public final AppCompatTextView tvLoginPrompt;

  @NonNull
  public final AppCompatTextView tvReqPermission;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Marked Bindable so that a notifyPropertyChanged for this property reaches listeners on the
   * binding; the subclass uses variable id 10 for it both in setVariable and when notifying.
   */
  @Bindable
  protected DevicesViewModel mViewModel;

  /**
   * The subclass passes 5 here, reserving one observer slot for each LiveData it registers from
   * the view model.
   */
  protected DeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, RoundImageView ivAvatar, AppCompatImageView ivPlus,
      AppCompatImageView ivMenu, FrameLayout layoutAvatar, MagicIndicator magicIndicator,
      View mineMenuView, FrameLayout rightSlideLayout, AppCompatTextView tvLoginPrompt,
      AppCompatTextView tvReqPermission, AppCompatTextView tvTitle, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.ivAvatar = ivAvatar;
    this.ivPlus = ivPlus;
    this.ivMenu = ivMenu;
    this.layoutAvatar = layoutAvatar;
    this.magicIndicator = magicIndicator;
    this.mineMenuView = mineMenuView;
    this.rightSlideLayout = rightSlideLayout;
    this.tvLoginPrompt = tvLoginPrompt;
    this.tvReqPermission = tvReqPermission;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * The subclass must write mViewModel before requesting a rebind, because executeBindings reads
   * the model from that field.
   */
  public abstract void setViewModel(@Nullable DevicesViewModel viewModel);

  @Nullable
  public DevicesViewModel getViewModel() {
    // Returns the last model set, or null if setViewModel has not been called.
    return mViewModel;
  }

  @NonNull
  public static DeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so all inflate paths share the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attach flag pass through unchanged; the layout id fixes which binding class is
    // produced.
    return ViewDataBinding.<DeviceFragmentBinding>inflateInternal(inflater, R.layout.device_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that the caller must add to a
    // container itself.
    return ViewDataBinding.<DeviceFragmentBinding>inflateInternal(inflater, R.layout.device_fragment, null, false, component);
  }

  public static DeviceFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a device_fragment layout, because bind resolves the
    // binding by that layout id.
    return (DeviceFragmentBinding)bind(component, view, R.layout.device_fragment);
  }
}
