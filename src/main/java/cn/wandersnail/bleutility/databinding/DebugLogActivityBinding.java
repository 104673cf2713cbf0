/*
 * Gives typed access to the toolbar and text view of the debug_log_activity layout, plus factories
 * that inflate that layout or bind to a view already inflated from it. No data variables are
 * declared, so the binding only holds the two view references, set once in the constructor. The
 * overloads without a component argument forward DataBindingUtil's default component to the
 * versions that call ViewDataBinding.inflateInternal or bind with R.layout.debug_log_activity.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public abstract class DebugLogActivityBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tv;

  /**
   * Views are assigned by position; the subclass passes slot 1 as toolbar and slot 2 as tv.
   */
  protected DebugLogActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, AppCompatTextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tv = tv;
  }

  @NonNull
  public static DebugLogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DebugLogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; the inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<DebugLogActivityBinding>inflateInternal(inflater, R.layout.debug_log_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DebugLogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DebugLogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<DebugLogActivityBinding>inflateInternal(inflater, R.layout.debug_log_activity, null, false, component);
  }

  public static DebugLogActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DebugLogActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a debug_log_activity layout, because the binding is looked up
    // by that layout id before the cast.
    return (DebugLogActivityBinding)bind(component, view, R.layout.debug_log_activity);
  }
}
