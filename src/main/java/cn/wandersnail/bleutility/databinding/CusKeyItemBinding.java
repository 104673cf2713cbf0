/*
 * Declares the typed binding for the cus_key_item layout: it holds the bound FastSendCmd2 item and
 * offers static factories that inflate that layout or attach to a view already inflated from it.
 * Each factory without a component argument passes DataBindingUtil's default component to its
 * component-taking overload. Every path ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.cus_key_item, and the concrete subclass does the view lookup and text updates.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2;

public abstract class CusKeyItemBinding extends ViewDataBinding {

  /**
   * Only the subclass's setItem writes this, so getItem returns the last item set, or null before
   * any call.
   */
  @Bindable
  protected FastSendCmd2 mItem;

  protected CusKeyItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable FastSendCmd2 item);

  @Nullable
  public FastSendCmd2 getItem() {
    return mItem;
  }

  @NonNull
  public static CusKeyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CusKeyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; the inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<CusKeyItemBinding>inflateInternal(inflater, R.layout.cus_key_item, root, attachToRoot, component);
  }

  @NonNull
  public static CusKeyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CusKeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<CusKeyItemBinding>inflateInternal(inflater, R.layout.cus_key_item, null, false, component);
  }

  public static CusKeyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CusKeyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a cus_key_item layout, because the binding is looked up by that
    // layout id before the cast.
    return (CusKeyItemBinding)bind(component, view, R.layout.cus_key_item);
  }
}
