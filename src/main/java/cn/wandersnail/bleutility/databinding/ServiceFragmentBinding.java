/*
 * Offers typed access to the disconnected image, connecting layout, loading indicator and list of
 * service_fragment, with static factories that inflate that layout or bind to a view already
 * inflated from it using the default binding component. Subclasses provide the views through the
 * protected constructor.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the service_fragment layout found by id.
 */
public abstract class ServiceFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDisconnected;

  @NonNull
  public final LinearLayout layoutConnecting;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ListView lv;

  protected ServiceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivDisconnected, LinearLayout layoutConnecting, ProgressBar loadingIndicator, ListView lv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDisconnected = ivDisconnected;
    this.layoutConnecting = layoutConnecting;
    this.loadingIndicator = loadingIndicator;
    this.lv = lv;
  }

  @NonNull
  public static ServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates service_fragment under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<ServiceFragmentBinding>inflateInternal(inflater, R.layout.service_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ServiceFragmentBinding bind(@NonNull View view) {
    // The service_fragment layout id goes to the base bind, whose result is cast to this type.
    return (ServiceFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.service_fragment);
  }
}
