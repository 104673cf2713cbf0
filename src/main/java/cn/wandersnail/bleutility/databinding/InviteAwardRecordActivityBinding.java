/*
 * Exposes the award record screen's RecyclerView and toolbar as final fields. Its factories
 * inflate invite_award_record_activity or bind an existing view of it, in each case with the
 * default binding component. No bindable variable is declared.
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
 * Views of the invite_award_record_activity layout found by id.
 */
public abstract class InviteAwardRecordActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The views arrive already located: the subclass passes slot 2 as the list and slot 1 as the
   * toolbar.
   */
  protected InviteAwardRecordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static InviteAwardRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteAwardRecordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<InviteAwardRecordActivityBinding>inflateInternal(inflater, R.layout.invite_award_record_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InviteAwardRecordActivityBinding bind(@NonNull View view) {
    // Reuses an existing view tree of this layout.
    return (InviteAwardRecordActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.invite_award_record_activity);
  }
}
