/*
 * Gives typed access to four views of the about_activity layout and builds that binding either by
 * attaching to a view that already exists or by inflating the layout. Each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() on to a deprecated overload that
 * takes the component as Object. Those overloads call the ViewDataBinding helpers with
 * R.layout.about_activity and cast the result to this type. The view fields are final and are set
 * only by the protected constructor, which a concrete subclass calls once it has located the
 * views.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.RoundImageView;
import cn.zfs.bledebugger.R;

public abstract class AboutActivityBinding extends ViewDataBinding {
  /**
   * Holds the view passed to the constructor; it is never reassigned, so code that keeps this
   * reference keeps the same view for the binding's lifetime.
   */
  @NonNull
  public final RoundImageView ivIcon;

  @NonNull
  public final ListView lv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvVersion;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the four view references are stored exactly
   * as given, with no null check here.
   */
  protected AboutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView ivIcon, ListView lv, Toolbar toolbar, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.lv = lv;
    this.toolbar = toolbar;
    this.tvVersion = tvVersion;
  }

  public static AboutActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AboutActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding found or created for this view is not an
    // AboutActivityBinding.
    return (AboutActivityBinding)bind(component, view, R.layout.about_activity);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated views are added to root, and the binding still refers
    // to the inflated layout's own views.
    return (AboutActivityBinding)inflateInternal(inflater, R.layout.about_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated layout is returned detached
    // from any parent.
    return (AboutActivityBinding)inflateInternal(inflater, R.layout.about_activity, null, false, component);
  }
}
