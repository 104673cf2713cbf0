/*
 * Abstract binding that holds two views of the layout; its static inflate and bind methods build
 * the concrete binding through ViewDataBinding, using the default binding component.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the active_connection_fragment layout found by id.
 */
public abstract class ActiveConnectionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ListView listView;

  /**
   * The views arrive already found in the inflated tree; _localFieldCount tells ViewDataBinding
   * how many observable fields to track.
   */
  protected ActiveConnectionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyView, ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.listView = listView;
  }

  @NonNull
  public static ActiveConnectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveConnectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is given, it supplies layout params for the new view even if attachToRoot is
    // false.
    return ViewDataBinding.<ActiveConnectionFragmentBinding>inflateInternal(inflater, R.layout.active_connection_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActiveConnectionFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (ActiveConnectionFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.active_connection_fragment);
  }
}
