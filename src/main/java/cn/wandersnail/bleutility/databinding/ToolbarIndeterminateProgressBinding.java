/*
 * Wraps a layout whose root view is a single ProgressBar and gives typed access to it. Both
 * inflate overloads create the view and then pass it to bind, which casts the root and builds the
 * wrapper, so every instance goes through bind.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.wandersnail.bleutility.R;

public final class ToolbarIndeterminateProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ToolbarIndeterminateProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarIndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarIndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so the returned root is the
    // ProgressBar itself and not the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.toolbar_indeterminate_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarIndeterminateProgressBinding bind(@NonNull View rootView) {
    // Gives a named NullPointerException for a null view. Any non-null view that is not a
    // ProgressBar fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarIndeterminateProgressBinding((ProgressBar) rootView);
  }
}
