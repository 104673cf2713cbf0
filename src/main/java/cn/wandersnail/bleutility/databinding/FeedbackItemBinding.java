/*
 * Binds the feedback_item layout and exposes no views beyond the root from ViewDataBinding. Its
 * inflate and bind methods always pass R.layout.feedback_item and
 * DataBindingUtil.getDefaultComponent().
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the feedback_item layout; only the root.
 */
public abstract class FeedbackItemBinding extends ViewDataBinding {
  /**
   * Only forwards to the base class; there are no view fields to store.
   */
  protected FeedbackItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; callers that hold the list container can use the three-argument
    // overload instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FeedbackItemBinding>inflateInternal(inflater, R.layout.feedback_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FeedbackItemBinding bind(@NonNull View view) {
    // Binds an existing view with the class registered for R.layout.feedback_item; the cast
    // narrows the result.
    return (FeedbackItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.feedback_item);
  }
}
