/*
 * Gives typed access to the toolbar of peripheral_init_activity. A binding is built either by
 * inflating that layout or by attaching to a view from it, and every overload uses the default
 * component from DataBindingUtil.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the peripheral_init_activity layout found by id.
 */
public abstract class PeripheralInitActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected PeripheralInitActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static PeripheralInitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeripheralInitActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<PeripheralInitActivityBinding>inflateInternal(inflater, R.layout.peripheral_init_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PeripheralInitActivityBinding bind(@NonNull View view) {
    // The view must come from peripheral_init_activity; its layout id picks the binding class.
    return (PeripheralInitActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.peripheral_init_activity);
  }
}
