/*
 * Exposes the empty-state layout, list and swipe-refresh container of scan_fragment, and offers
 * static factories that either inflate that layout or attach to a view already inflated from it,
 * both through the default binding component. Concrete subclasses hand the found views to the
 * protected constructor.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.wandersnail.bleutility.R;

/**
 * Views of the scan_fragment layout found by id.
 */
public abstract class ScanFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ListView lv;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  protected ScanFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutEmpty, ListView lv, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmpty = layoutEmpty;
    this.lv = lv;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller must add the returned root to its hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ScanFragmentBinding>inflateInternal(inflater, R.layout.scan_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ScanFragmentBinding bind(@NonNull View view) {
    // The layout id passed here ties the view to scan_fragment; the result of the base bind is
    // cast to this type.
    return (ScanFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scan_fragment);
  }
}
