/*
 * Holds the toolbar of the feedback_activity layout. Its inflate and bind methods always use
 * DataBindingUtil.getDefaultComponent() and R.layout.feedback_activity, with no overloads that
 * take a component.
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

import cn.wandersnail.bleutility.R;

/**
 * Views of the feedback_activity layout found by id.
 */
public abstract class FeedbackActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected FeedbackActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FeedbackActivityBinding>inflateInternal(inflater, R.layout.feedback_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FeedbackActivityBinding bind(@NonNull View view) {
    // Binds an existing view with the class registered for this layout id; the cast narrows the
    // result.
    return (FeedbackActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.feedback_activity);
  }
}
