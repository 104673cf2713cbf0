/*
 * Exposes the eight views of the dfu_activity layout as final fields: two buttons, a path label
 * and a percent label, a progress bar, a list, a container and a toolbar. Static inflate and bind
 * entry points return this type. The overloads without a component take DataBindingUtil's default
 * component and forward to the overloads that take one. Those pass R.layout.dfu_activity to
 * ViewDataBinding. No variables are declared, so the concrete subclass only supplies the views
 * through the protected constructor.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.RoundButton;

public abstract class DfuActivityBinding extends ViewDataBinding {
  @NonNull
  public final RoundButton btnAction;

  @NonNull
  public final RoundButton btnSelectFile;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ListView lv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvPercent;

  /**
   * The argument order must match the casts in the subclass, which picks each view by its slot in
   * the mapped array.
   */
  protected DfuActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnAction, RoundButton btnSelectFile, FrameLayout container, ListView lv,
      ProgressBar progressBar, Toolbar toolbar, TextView tvPath, TextView tvPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnSelectFile = btnSelectFile;
    this.container = container;
    this.lv = lv;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvPath = tvPath;
    this.tvPercent = tvPercent;
  }

  @NonNull
  public static DfuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so every inflate path ends in the same inflateInternal
    // call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DfuActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DfuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged; with attachToRoot true the inflated tree
    // is added to root.
    return ViewDataBinding.<DfuActivityBinding>inflateInternal(inflater, R.layout.dfu_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DfuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root that the caller must attach
    // itself.
    return ViewDataBinding.<DfuActivityBinding>inflateInternal(inflater, R.layout.dfu_activity, null, false, component);
  }

  public static DfuActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DfuActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view being the root of a dfu_activity layout, since bind resolves the
    // binding by that layout id.
    return (DfuActivityBinding)bind(component, view, R.layout.dfu_activity);
  }
}
