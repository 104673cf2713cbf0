/*
 * Exposes the invite-code screen's toolbar, code input and submit button as final fields. Its
 * factories inflate input_invite_code_activity or bind an existing view of it with the default
 * binding component. No bindable variables are declared, so the concrete subclass only finds the
 * three views and passes them in.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the input_invite_code_activity layout found by id.
 */
public abstract class InputInviteCodeActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final AppCompatEditText etInviteCode;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order is button, input, toolbar; the subclass casts its lookup slots 3, 2 and 1
   * to match.
   */
  protected InputInviteCodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSubmit, AppCompatEditText etInviteCode, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etInviteCode = etInviteCode;
    this.toolbar = toolbar;
  }

  @NonNull
  public static InputInviteCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputInviteCodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<InputInviteCodeActivityBinding>inflateInternal(inflater, R.layout.input_invite_code_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static InputInviteCodeActivityBinding bind(@NonNull View view) {
    // Reuses an already inflated view instead of inflating it again.
    return (InputInviteCodeActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.input_invite_code_activity);
  }
}
