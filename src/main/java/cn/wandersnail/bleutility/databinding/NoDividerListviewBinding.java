/*
 * Gives typed access to the single list view of the no_divider_listview layout. A binding is built
 * either by inflating the layout or by attaching to a view inflated from it, and every overload
 * uses the default component from DataBindingUtil.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the no_divider_listview layout found by id.
 */
public abstract class NoDividerListviewBinding extends ViewDataBinding {
  @NonNull
  public final ListView lv;

  protected NoDividerListviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lv = lv;
  }

  @NonNull
  public static NoDividerListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoDividerListviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<NoDividerListviewBinding>inflateInternal(inflater, R.layout.no_divider_listview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static NoDividerListviewBinding bind(@NonNull View view) {
    // The layout id tells the library which binding class to build.
    return (NoDividerListviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.no_divider_listview);
  }
}
