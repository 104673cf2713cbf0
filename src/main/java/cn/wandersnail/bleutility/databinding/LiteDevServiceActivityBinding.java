package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.wandersnail.bleutility.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Views of the lite_dev_service_activity layout found by id.
 */
public abstract class LiteDevServiceActivityBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  protected LiteDevServiceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator magicIndicator, Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static LiteDevServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiteDevServiceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LiteDevServiceActivityBinding>inflateInternal(inflater, R.layout.lite_dev_service_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LiteDevServiceActivityBinding bind(@NonNull View view) {
    return (LiteDevServiceActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.lite_dev_service_activity);
  }
}
