/*
 * Typed holder for the nine views of the scan_activity layout that carry ids, with static
 * factories that either inflate the layout or bind an already inflated view and return the result
 * as this type. Every factory ends in the library's bind or inflateInternal with
 * R.layout.scan_activity. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. The constructor only stores
 * the views it is given, so the subclass decides which inflated view lands in which field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.wandersnail.bleutility.ui.lite.ScanDetailFilterView;
import cn.zfs.bledebugger.R;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ScanActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flLeftMenu;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ListView lv;

  @NonNull
  public final View maskingView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScanDetailFilterView scanDetailFilterView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount sizes the table of observable fields the binding watches; the subclass passes
   * 0 because it observes none.
   */
  protected ScanActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, FrameLayout flLeftMenu, AppBarLayout layoutAppBar,
      LinearLayout layoutEmpty, ListView lv, View maskingView, SwipeRefreshLayout refreshLayout,
      ScanDetailFilterView scanDetailFilterView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.flLeftMenu = flLeftMenu;
    this.layoutAppBar = layoutAppBar;
    this.layoutEmpty = layoutEmpty;
    this.lv = lv;
    this.maskingView = maskingView;
    this.refreshLayout = refreshLayout;
    this.scanDetailFilterView = scanDetailFilterView;
    this.toolbar = toolbar;
  }

  public static ScanActivityBinding bind(@NonNull View view) {
    // Delegates to the two-argument overload so both bind paths share one cast and one layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root, as with
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library resolves the view to a binding made for scan_activity.
    return (ScanActivityBinding)bind(component, view, R.layout.scan_activity);
  }

  @Deprecated
  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ScanActivityBinding)inflateInternal(inflater, R.layout.scan_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the tree is inflated detached and without layout params from a
    // parent.
    return (ScanActivityBinding)inflateInternal(inflater, R.layout.scan_activity, null, false, component);
  }
}
