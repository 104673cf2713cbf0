/*
 * Exposes seven views of the fast_send_cmd_activity layout as final fields: a toolbar, a list, an
 * image for an empty list, and an edit bar with select-all, delete and send images. The layout has
 * no variables, so this class has no model field and no setter. The inflate and bind overloads all
 * resolve to ViewDataBinding with R.layout.fast_send_cmd_activity, and the ones without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;

public abstract class FastSendCmdActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivNoRecord;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views exactly as the subclass cast them from its bindings array.
   */
  protected FastSendCmdActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete,
      ImageView ivNoRecord,
      ImageView ivSelectAll,
      ImageView ivSend,
      LinearLayout layoutEdit,
      RecyclerView recyclerView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivNoRecord = ivNoRecord;
    this.ivSelectAll = ivSelectAll;
    this.ivSend = ivSend;
    this.layoutEdit = layoutEdit;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FastSendCmdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component, the same one bind(View) uses.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FastSendCmdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and wraps its root in the binding class registered for this layout id.
    return ViewDataBinding.<FastSendCmdActivityBinding>inflateInternal(inflater, R.layout.fast_send_cmd_activity, root, attachToRoot, component);
  }

  @NonNull
  public static FastSendCmdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the no-parent overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FastSendCmdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attaching, so the root is not placed into any container here.
    return ViewDataBinding.<FastSendCmdActivityBinding>inflateInternal(inflater, R.layout.fast_send_cmd_activity, null, false, component);
  }

  public static FastSendCmdActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FastSendCmdActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view with the class registered for this layout; the cast narrows the
    // result.
    return (FastSendCmdActivityBinding)bind(component, view, R.layout.fast_send_cmd_activity);
  }
}
