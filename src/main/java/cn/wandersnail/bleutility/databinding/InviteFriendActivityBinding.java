/*
 * Exposes the invite screen's toolbar, invite code label and share button as final fields. Its
 * static factories inflate invite_friend_activity or bind an existing view of it with the default
 * binding component. No bindable variable is declared; the concrete subclass locates the three
 * views and passes them to the constructor.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the invite_friend_activity layout found by id.
 */
public abstract class InviteFriendActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  public final TextView tvInviteCode;

  public final Button btnShare;

  /**
   * The argument order is toolbar, code label, share button; the subclass passes lookup slots 1, 2
   * and 3 in that order.
   */
  protected InviteFriendActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar,
      TextView tvInviteCode, Button btnShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvInviteCode = tvInviteCode;
    this.btnShare = btnShare;
  }

  @NonNull
  public static InviteFriendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteFriendActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<InviteFriendActivityBinding>inflateInternal(inflater, R.layout.invite_friend_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InviteFriendActivityBinding bind(@NonNull View view) {
    // Reuses an already inflated view of this layout.
    return (InviteFriendActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.invite_friend_activity);
  }
}
