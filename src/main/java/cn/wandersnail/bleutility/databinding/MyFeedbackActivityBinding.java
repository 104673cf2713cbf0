/*
 * Holds the RecyclerView and Toolbar of the my_feedback_activity layout plus a MyFeedbackViewModel
 * reference, and offers static inflate and bind entry points for that layout. Inflate overloads
 * without a binding component use the app-wide default and route to inflateInternal. bind wraps a
 * view inflated elsewhere. The view model is read through getViewModel; storing it, and any
 * reaction to it, is left to a subclass implementing setViewModel.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.feedback.MyFeedbackViewModel;

public abstract class MyFeedbackActivityBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected MyFeedbackViewModel mViewModel;

  protected MyFeedbackActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Null until setViewModel stores a value.
   */
  @Nullable
  public MyFeedbackViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable MyFeedbackViewModel viewModel);

  @NonNull
  public static MyFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and the default component, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only lends layout params and the root stays detached.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // Every inflate path ends here with the my_feedback_activity layout.
    return ViewDataBinding.<MyFeedbackActivityBinding>inflateInternal(inflater, R.layout.my_feedback_activity, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static MyFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MyFeedbackActivityBinding>inflateInternal(inflater, R.layout.my_feedback_activity, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view instead of inflating a new one.
   */
  public static MyFeedbackActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyFeedbackActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view came from this layout.
    return (MyFeedbackActivityBinding)bind(bindingComponent, view, R.layout.my_feedback_activity);
  }
}
