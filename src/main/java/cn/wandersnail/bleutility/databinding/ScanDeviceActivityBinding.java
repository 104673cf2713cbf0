/*
 * Exposes typed references to the views of the scan_device_activity layout and a bindable
 * ScanDeviceViewModel slot, along with static factories that either inflate that layout or bind a
 * view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.scan_device_activity, and those calls return the concrete
 * binding. setViewModel is abstract, so the subclass decides how a new model is stored and
 * applied. getViewModel only reads back the protected field that the subclass writes.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.home.ScanDeviceViewModel;
import cn.wandersnail.widget.listview.PullRefreshLayout;

public abstract class ScanDeviceActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ListView listView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout rightSlideLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvReqPermission;

  /**
   * Written only by the subclass's setViewModel, so it stays null until a model is set, and
   * getViewModel returns it as is.
   */
  @Bindable
  protected ScanDeviceViewModel viewModel;

  /**
   * The subclass resolves the views from the layout before calling this constructor, which only
   * stores them, so each final field holds exactly the view the caller passed.
   */
  protected ScanDeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LinearLayout layoutEmpty, ListView listView,
      PullRefreshLayout refreshLayout, FrameLayout rightSlideLayout, Toolbar toolbar,
      AppCompatTextView tvReqPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.layoutEmpty = layoutEmpty;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.rightSlideLayout = rightSlideLayout;
    this.toolbar = toolbar;
    this.tvReqPermission = tvReqPermission;
  }

  public abstract void setViewModel(@Nullable ScanDeviceViewModel viewModel);

  @Nullable
  public ScanDeviceViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ScanDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the component registered through DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScanDeviceActivityBinding>inflateInternal(inflater, R.layout.scan_device_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScanDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to place the returned root
    // view itself.
    return ViewDataBinding.<ScanDeviceActivityBinding>inflateInternal(inflater, R.layout.scan_device_activity, null, false, component);
  }

  public static ScanDeviceActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanDeviceActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding looked up for this layout id being a
    // ScanDeviceActivityBinding.
    return (ScanDeviceActivityBinding)bind(component, view, R.layout.scan_device_activity);
  }
}
