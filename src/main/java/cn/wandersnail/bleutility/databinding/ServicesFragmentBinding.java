/*
 * Gives typed access to the disconnected image, loading indicator and list of services_fragment.
 * Overloads without a component argument forward to deprecated ones that take it, supplying the
 * default binding component; those in turn inflate or bind against the services_fragment layout
 * id.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public abstract class ServicesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDisconnected;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ListView lv;

  protected ServicesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDisconnected,
      ProgressBar loadingIndicator,
      ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDisconnected = ivDisconnected;
    this.loadingIndicator = loadingIndicator;
    this.lv = lv;
  }

  @NonNull
  public static ServicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and keeps root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ServicesFragmentBinding>inflateInternal(inflater, R.layout.services_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ServicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with a null root and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ServicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root null and attachToRoot false, so the caller adds the returned view to a parent.
    return ViewDataBinding.<ServicesFragmentBinding>inflateInternal(inflater, R.layout.services_fragment, null, false, component);
  }

  public static ServicesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServicesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind pairs the view with the services_fragment layout id; its result is cast here.
    return (ServicesFragmentBinding)bind(component, view, R.layout.services_fragment);
  }
}
