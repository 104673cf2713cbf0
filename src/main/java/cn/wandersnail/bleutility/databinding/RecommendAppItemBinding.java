/*
 * Abstract binding for one recommend_app_item row: it exposes the icon view and holds the bindable
 * RecommendApp that the subclass shows. The inflate and bind factories use
 * DataBindingUtil.getDefaultComponent() and this layout id.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.data.remote.entity.RecommendApp;

/**
 * Binding for one recommend_app_item row: the icon is loaded by the caller, name and description
 * follow the bound RecommendApp.
 */
public abstract class RecommendAppItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  /**
   * Written by the subclass's setApp and read in executeBindings; null until an app is set.
   */
  @Bindable
  protected RecommendApp mApp;

  protected RecommendAppItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  /**
   * Implementations store the app in mApp and schedule a rebind.
   */
  public abstract void setApp(@Nullable RecommendApp app);

  @Nullable
  public RecommendApp getApp() {
    return mApp;
  }

  @NonNull
  public static RecommendAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<RecommendAppItemBinding>inflateInternal(inflater, R.layout.recommend_app_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static RecommendAppItemBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from recommend_app_item.
    return (RecommendAppItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.recommend_app_item);
  }
}
