/*
 * Abstract data-binding holder for the privacy_activity layout that exposes its toolbar and its
 * container FrameLayout as final fields. A subclass supplies both views through the protected
 * constructor. Every static inflate and bind method ends in a ViewDataBinding helper called with
 * R.layout.privacy_activity.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public abstract class PrivacyActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass in this
   * package passes 0.
   */
  protected PrivacyActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent returns null unless the app has installed a default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it; with attachToRoot true the layout is added
    // to root, but the binding still wraps the layout's own top view.
    return ViewDataBinding.<PrivacyActivityBinding>inflateInternal(inflater, R.layout.privacy_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false creates the view detached, so layout_ params that need a parent are
    // not applied.
    return ViewDataBinding.<PrivacyActivityBinding>inflateInternal(inflater, R.layout.privacy_activity, null, false, component);
  }

  public static PrivacyActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivacyActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the top of a privacy_activity layout, since DataBindingUtil
    // picks the binding class from the layout id.
    return (PrivacyActivityBinding)bind(component, view, R.layout.privacy_activity);
  }
}
