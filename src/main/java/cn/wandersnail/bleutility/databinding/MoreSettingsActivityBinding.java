/*
 * Gives typed access to the list view and toolbar of the more_settings_activity layout. A binding
 * is built either by inflating that layout or by attaching to a view already inflated from it.
 * Each inflate and bind overload without a component argument passes the default component from
 * DataBindingUtil to the deprecated overload that takes one.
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

public abstract class MoreSettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called by the concrete subclass with the views already found; both fields are final and set
   * only here.
   */
  protected MoreSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static MoreSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MoreSettingsActivityBinding>inflateInternal(inflater, R.layout.more_settings_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MoreSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root view where it needs it.
    return ViewDataBinding.<MoreSettingsActivityBinding>inflateInternal(inflater, R.layout.more_settings_activity, null, false, component);
  }

  public static MoreSettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreSettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds for the view.
    return (MoreSettingsActivityBinding)bind(component, view, R.layout.more_settings_activity);
  }
}
