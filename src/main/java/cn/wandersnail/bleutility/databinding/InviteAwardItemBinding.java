/*
 * Binds the invite_award_item layout and exposes only its root view. Its static factories inflate
 * the layout or bind an existing view of it with the default binding component, and the
 * constructor just forwards to ViewDataBinding.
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
 * Views of the invite_award_item layout; only the root.
 */
public abstract class InviteAwardItemBinding extends ViewDataBinding {
  protected InviteAwardItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static InviteAwardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteAwardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<InviteAwardItemBinding>inflateInternal(inflater, R.layout.invite_award_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InviteAwardItemBinding bind(@NonNull View view) {
    // Casts because the shared bind returns the base binding type.
    return (InviteAwardItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.invite_award_item);
  }
}
