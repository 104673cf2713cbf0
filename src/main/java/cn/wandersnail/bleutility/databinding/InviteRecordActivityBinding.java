/*
 * Gives typed access to the RecyclerView and Toolbar of the invite_record_activity layout. Both
 * inflate overloads end in inflateInternal with the default binding component, and bind wraps a
 * view already inflated from that layout. The concrete subclass fills the two final fields from
 * the slots it maps.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;

/**
 * Views of the invite_record_activity layout found by id.
 */
public abstract class InviteRecordActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass passes its mapped slots 2 and 1 here, so the two views are located before this
   * constructor runs and cannot change afterwards.
   */
  protected InviteRecordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static InviteRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false inflates the layout detached, so the caller must
    // attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteRecordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<InviteRecordActivityBinding>inflateInternal(inflater, R.layout.invite_record_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InviteRecordActivityBinding bind(@NonNull View view) {
    return (InviteRecordActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.invite_record_activity);
  }
}
