/*
 * Holds the three id-marked views of lite_dev_service_activity, each filled once by the subclass
 * constructor. The inflate overloads pass the default component to inflateInternal. bind reuses a
 * view already inflated from the layout.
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
import androidx.viewpager.widget.ViewPager;

import cn.wandersnail.bleutility.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Views of the lite_dev_service_activity layout found by id.
 */
public abstract class LiteDevServiceActivityBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator c;

  @NonNull
  public final Toolbar d;

  @NonNull
  public final ViewPager e;

  /**
   * The subclass passes slot 2 as c, slot 1 as d and slot 3 as e. Those slots match the ids it
   * maps for magicIndicator, toolbar and viewPager.
   */
  protected LiteDevServiceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator c, Toolbar d, ViewPager e) {
    super(_bindingComponent, _root, _localFieldCount);
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @NonNull
  public static LiteDevServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false: the returned root is detached.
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
