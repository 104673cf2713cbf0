/*
 * Gives typed access to the filter button, filter text field, list and toolbar of the
 * daily_logs_fragment layout, plus factories that inflate that layout or bind to a view already
 * inflated from it. No data variables are declared, so the class only holds view references, set
 * once in its constructor. The overloads without a component argument fill in DataBindingUtil's
 * default component and reach ViewDataBinding.inflateInternal or bind with
 * R.layout.daily_logs_fragment.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;

public abstract class DailyLogsFragmentBinding extends ViewDataBinding {

  @NonNull
  public final RoundButton btnFilter;

  @NonNull
  public final ClearEditText etFilter;

  /**
   * Only the ListView reference is held; this binding sets no adapter or items on it.
   */
  @NonNull
  public final ListView lv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views are assigned by position, and the subclass matches this order by passing bindings slots
   * 3, 2, 4 and 1.
   */
  protected DailyLogsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnFilter, ClearEditText etFilter, ListView lv, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFilter = btnFilter;
    this.etFilter = etFilter;
    this.lv = lv;
    this.toolbar = toolbar;
  }

  @NonNull
  public static DailyLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DailyLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; the inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<DailyLogsFragmentBinding>inflateInternal(inflater, R.layout.daily_logs_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DailyLogsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DailyLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<DailyLogsFragmentBinding>inflateInternal(inflater, R.layout.daily_logs_fragment, null, false, component);
  }

  public static DailyLogsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DailyLogsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a daily_logs_fragment layout, because the binding is looked up
    // by that layout id before the cast.
    return (DailyLogsFragmentBinding)bind(component, view, R.layout.daily_logs_fragment);
  }
}
