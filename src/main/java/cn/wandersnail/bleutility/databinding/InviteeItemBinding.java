/*
 * Wraps the invitee_item layout, which marks no views by id and declares no variables, so the
 * binding carries only its root. Both inflate overloads reach inflateInternal with the default
 * component. bind attaches to a view already inflated from that layout.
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
 * Views of the invitee_item layout; only the root.
 */
public abstract class InviteeItemBinding extends ViewDataBinding {
  protected InviteeItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static InviteeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root's layout params are not resolved until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<InviteeItemBinding>inflateInternal(inflater, R.layout.invitee_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InviteeItemBinding bind(@NonNull View view) {
    return (InviteeItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.invitee_item);
  }
}
