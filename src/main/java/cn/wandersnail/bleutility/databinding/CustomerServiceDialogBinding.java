/*
 * Exposes the six views of the customer_service_dialog layout as public final fields and provides
 * factories that inflate that layout or bind to a view already inflated from it. No data variables
 * are declared, so the class only gives typed view access. The concrete subclass supplies the
 * views once through the constructor. Factories without a component argument pass
 * DataBindingUtil's default component to their component-taking overloads, which call
 * ViewDataBinding.inflateInternal or bind with R.layout.customer_service_dialog.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.RoundTextView;

public abstract class CustomerServiceDialogBinding extends ViewDataBinding {

  /**
   * The subclass fills this from the view registered under R.id.labelEmail, so the field name and
   * the layout id differ.
   */
  @NonNull
  public final AppCompatTextView emailLabel;

  @NonNull
  public final AppCompatTextView tip;

  /**
   * The copy and feedback controls are RoundTextViews; this binding attaches no click handling to
   * them.
   */
  @NonNull
  public final RoundTextView tvCopy;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final RoundTextView tvFeedback;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Views are assigned by position, so the subclass must pass them in exactly this parameter
   * order.
   */
  protected CustomerServiceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView emailLabel, AppCompatTextView tip, RoundTextView tvCopy,
      AppCompatTextView tvEmail, RoundTextView tvFeedback, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailLabel = emailLabel;
    this.tip = tip;
    this.tvCopy = tvCopy;
    this.tvEmail = tvEmail;
    this.tvFeedback = tvFeedback;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static CustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; the inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<CustomerServiceDialogBinding>inflateInternal(inflater, R.layout.customer_service_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static CustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root is neither attached nor given parent layout parameters.
    return ViewDataBinding.<CustomerServiceDialogBinding>inflateInternal(inflater, R.layout.customer_service_dialog, null, false, component);
  }

  public static CustomerServiceDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomerServiceDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a customer_service_dialog layout, because the binding is looked
    // up by that layout id before the cast.
    return (CustomerServiceDialogBinding)bind(component, view, R.layout.customer_service_dialog);
  }
}
