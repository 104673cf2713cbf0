/*
 * Abstract binding for reply_feedback_item that carries only the root view and no named children
 * or variables. Its inflate and bind factories use DataBindingUtil.getDefaultComponent() and this
 * layout id.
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
 * Views of the reply_feedback_item layout; only the root.
 */
public abstract class ReplyFeedbackItemBinding extends ViewDataBinding {
  /**
   * Only the root and the observed field count are passed; there are no child views to hold.
   */
  protected ReplyFeedbackItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ReplyFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyFeedbackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the row is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<ReplyFeedbackItemBinding>inflateInternal(inflater, R.layout.reply_feedback_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ReplyFeedbackItemBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from reply_feedback_item.
    return (ReplyFeedbackItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.reply_feedback_item);
  }
}
