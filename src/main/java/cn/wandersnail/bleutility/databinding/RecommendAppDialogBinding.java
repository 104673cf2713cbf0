/*
 * Abstract binding that hands the two buttons and the recycler view of recommend_app_dialog to
 * callers as public final fields. Its inflate and bind factories always use
 * DataBindingUtil.getDefaultComponent().
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;

/**
 * Views of the recommend_app_dialog layout found by id.
 */
public abstract class RecommendAppDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass supplies the three views from its bindings array and the observed field count.
   */
  protected RecommendAppDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCancel, TextView btnExit, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnExit = btnExit;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecommendAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendAppDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates R.layout.recommend_app_dialog and creates the binding that matches it; with
    // attachToRoot true the view is added to root.
    return ViewDataBinding.<RecommendAppDialogBinding>inflateInternal(inflater, R.layout.recommend_app_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static RecommendAppDialogBinding bind(@NonNull View view) {
    // Binds a view that is already inflated; the cast holds only for a view from this layout.
    return (RecommendAppDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.recommend_app_dialog);
  }
}
