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
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout rightSlideLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvReqPermission;

  @Bindable
  protected LiteScanDevViewModel viewModel;

  protected LiteScanDevActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, LinearLayout layoutEmpty, ListView listView,
      SwipeRefreshLayout refreshLayout, FrameLayout rightSlideLayout, Toolbar toolbar,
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
