/*
 * Holds the three views of the my_favor_fragment layout: a toolbar, a RecyclerView and the
 * ivNoRecord ImageView. Static inflate overloads route to inflateInternal with this layout,
 * filling in the default binding component when none is given. bind wraps a view that was already
 * inflated. No bindable variable is declared, so the binding carries only view references.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;

public abstract class MyFavorFragmentBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivNoRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  protected MyFavorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivNoRecord, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNoRecord = ivNoRecord;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static MyFavorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyFavorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // Every inflate overload ends here with the my_favor_fragment layout.
    return ViewDataBinding.<MyFavorFragmentBinding>inflateInternal(inflater, R.layout.my_favor_fragment, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static MyFavorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MyFavorFragmentBinding>inflateInternal(inflater, R.layout.my_favor_fragment, null, false, bindingComponent);
  }

  /**
   * Use this for a view already inflated from my_favor_fragment; a view from any other layout
   * breaks the cast.
   */
  public static MyFavorFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyFavorFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (MyFavorFragmentBinding)bind(bindingComponent, view, R.layout.my_favor_fragment);
  }
}
