/*
 * Gives typed access to the controls of the detail_scan_filter_view layout, plus factories that
 * inflate that layout or bind to a view already inflated from it. These are three checkboxes, two
 * clearable text fields, a SeekBar and a text view. No data variables are declared, so reading and
 * writing the filter values happens on these view references directly. Overloads without a
 * component argument forward DataBindingUtil's default component to the versions that call
 * ViewDataBinding.inflateInternal or bind with R.layout.detail_scan_filter_view.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;

public abstract class DetailScanFilterViewBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox chkOnlyBle;

  @NonNull
  public final CheckBox chkOnlyFavorites;

  @NonNull
  public final CheckBox chkOnlyNameNonnull;

  @NonNull
  public final ClearEditText etNameOrAddr;

  @NonNull
  public final ClearEditText etUuid;

  /**
   * Only the SeekBar reference is held; this binding sets neither its progress nor the text of
   * tvRssi.
   */
  @NonNull
  public final SeekBar sbRssi;

  @NonNull
  public final TextView tvRssi;

  /**
   * Views are assigned by position. The subclass passes slots 3, 4, 5, 1, 2, 6 and 7 to match this
   * order.
   */
  protected DetailScanFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox chkOnlyBle, CheckBox chkOnlyFavorites, CheckBox chkOnlyNameNonnull,
      ClearEditText etNameOrAddr, ClearEditText etUuid, SeekBar sbRssi, TextView tvRssi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkOnlyBle = chkOnlyBle;
    this.chkOnlyFavorites = chkOnlyFavorites;
    this.chkOnlyNameNonnull = chkOnlyNameNonnull;
    this.etNameOrAddr = etNameOrAddr;
    this.etUuid = etUuid;
    this.sbRssi = sbRssi;
    this.tvRssi = tvRssi;
  }

  @NonNull
  public static DetailScanFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailScanFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; the inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<DetailScanFilterViewBinding>inflateInternal(inflater, R.layout.detail_scan_filter_view, root, attachToRoot, component);
  }

  @NonNull
  public static DetailScanFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailScanFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<DetailScanFilterViewBinding>inflateInternal(inflater, R.layout.detail_scan_filter_view, null, false, component);
  }

  public static DetailScanFilterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailScanFilterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a detail_scan_filter_view layout, because the binding is looked
    // up by that layout id before the cast.
    return (DetailScanFilterViewBinding)bind(component, view, R.layout.detail_scan_filter_view);
  }
}
