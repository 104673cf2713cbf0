/*
 * Exposes seven views of lite_scan_dev_activity together with a bindable LiteScanDevViewModel.
 * Callers store the model through setViewModel, which the subclass implements by flagging the
 * change and scheduling a rebind. getViewModel returns whatever was stored last, including null.
 * The static inflate and bind methods create or attach the binding through the default component.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.lite.LiteScanDevViewModel;

/**
 * Views of the lite_scan_dev_activity layout and its LiteScanDevViewModel.
 */
public abstract class LiteScanDevActivityBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout c;

  @NonNull
  public final LinearLayout d;

  @NonNull
  public final ListView e;

  @NonNull
  public final SwipeRefreshLayout f;

  @NonNull
  public final FrameLayout g;

  @NonNull
  public final Toolbar h;

  @NonNull
  public final AppCompatTextView i;

  /**
   * The subclass reads this on every rebind. A null model is allowed and leaves the bound view
   * hidden.
   */
  @Bindable
  protected LiteScanDevViewModel viewModel;

  /**
   * The subclass passes the root DrawerLayout as c, then the views from slots 5, 4, 3, 7, 2 and 6,
   * in that order.
   */
  protected LiteScanDevActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout c, LinearLayout d, ListView e,
      SwipeRefreshLayout f, FrameLayout g, Toolbar h,
      AppCompatTextView i) {
    super(_bindingComponent, _root, _localFieldCount);
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
  }

  /**
   * Implementations must flag the change and request a rebind, or the views keep reflecting the
   * previous model.
   */
  public abstract void setViewModel(@Nullable LiteScanDevViewModel viewModel);

  @Nullable
  public LiteScanDevViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static LiteScanDevActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiteScanDevActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LiteScanDevActivityBinding>inflateInternal(inflater, R.layout.lite_scan_dev_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LiteScanDevActivityBinding bind(@NonNull View view) {
    return (LiteScanDevActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.lite_scan_dev_activity);
  }
}
