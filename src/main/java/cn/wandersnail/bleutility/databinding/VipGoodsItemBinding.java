/*
 * Typed holder for the vip_goods_item layout. It exposes the tvContent text view and a bindable
 * VipGoods variable, plus static factories that inflate or bind the layout through the library
 * with R.layout.vip_goods_item. The getter returns the stored goods; storing a new value and
 * pushing it into the views is left to the subclass.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.data.remote.entity.VipGoods;
import cn.zfs.bledebugger.R;

public abstract class VipGoodsItemBinding extends ViewDataBinding {
  /**
   * Holds the last value passed to setGoods; the subclass reads it at the start of each binding
   * pass.
   */
  @Bindable
  protected VipGoods mGoods;

  @NonNull
  public final TextView tvContent;

  protected VipGoodsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }

  public static VipGoodsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public VipGoods getGoods() {
    return mGoods;
  }

  /**
   * The implementation stores the value in mGoods and schedules a rebind, so the views change on
   * the next pass, not during this call.
   */
  public abstract void setGoods(@Nullable VipGoods mGoods);

  @Deprecated
  public static VipGoodsItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (VipGoodsItemBinding)bind(component, view, R.layout.vip_goods_item);
  }

  @Deprecated
  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated item is added to root, as with
    // LayoutInflater.inflate.
    return (VipGoodsItemBinding)inflateInternal(inflater, R.layout.vip_goods_item, root, attachToRoot, component);
  }

  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the item is inflated detached and without layout params from a
    // parent.
    return (VipGoodsItemBinding)inflateInternal(inflater, R.layout.vip_goods_item, null, false, component);
  }
}
