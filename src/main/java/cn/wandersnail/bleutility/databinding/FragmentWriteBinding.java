/*
 * Exposes fifteen views of the fragment_write layout as typed final fields, including the write
 * button, the hex and ASCII value fields, the loop checkbox, the delay field, four RoundTextView
 * views and the layouts that group them. A binding is obtained by binding an existing view or by
 * inflating R.layout.fragment_write. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to deprecated Object-typed overloads. Those
 * overloads call the ViewDataBinding helpers and cast the result. Only a subclass can construct an
 * instance, through the protected constructor, after it has located every view.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;
import cn.zfs.bledebugger.R;

public abstract class FragmentWriteBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so callers can cache the references
   * for as long as the binding lives.
   */
  @NonNull
  public final RoundButton btnWrite;

  @NonNull
  public final CheckBox chkLoop;

  @NonNull
  public final ImageView divider;

  /**
   * etAsciiValue and etHexValue are both ClearEditText, so the type alone does not catch an
   * argument passed into the wrong one.
   */
  @NonNull
  public final ClearEditText etAsciiValue;

  @NonNull
  public final EditText etDelay;

  @NonNull
  public final ClearEditText etHexValue;

  @NonNull
  public final ImageView ivWriteIndicator;

  @NonNull
  public final FrameLayout layoutEncoding;

  @NonNull
  public final RelativeLayout layoutSettings;

  @NonNull
  public final FrameLayout layoutValue;

  /**
   * FragmentWriteBindingImpl passes bindings[0], the layout's root, into this field, so it is the
   * same view the binding uses as its root.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The four RoundTextView fields share a type, so only the constructor's argument order keeps
   * each one tied to its own view.
   */
  @NonNull
  public final RoundTextView tvDefault;

  @NonNull
  public final RoundTextView tvNoResponse;

  @NonNull
  public final RoundTextView tvSigned;

  @NonNull
  public final RoundTextView tvWriteEncoding;

  /**
   * The constructor takes the views in field order, alphabetical by name, which differs from the
   * slot order used when mapping the layout; a subclass must match each argument to its own field.
   */
  protected FragmentWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnWrite, CheckBox chkLoop, ImageView divider, ClearEditText etAsciiValue,
      EditText etDelay, ClearEditText etHexValue, ImageView ivWriteIndicator,
      FrameLayout layoutEncoding, RelativeLayout layoutSettings, FrameLayout layoutValue,
      RelativeLayout rootView, RoundTextView tvDefault, RoundTextView tvNoResponse,
      RoundTextView tvSigned, RoundTextView tvWriteEncoding) {
    // _localFieldCount goes to ViewDataBinding unchanged; the views are stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWrite = btnWrite;
    this.chkLoop = chkLoop;
    this.divider = divider;
    this.etAsciiValue = etAsciiValue;
    this.etDelay = etDelay;
    this.etHexValue = etHexValue;
    this.ivWriteIndicator = ivWriteIndicator;
    this.layoutEncoding = layoutEncoding;
    this.layoutSettings = layoutSettings;
    this.layoutValue = layoutValue;
    this.rootView = rootView;
    this.tvDefault = tvDefault;
    this.tvNoResponse = tvNoResponse;
    this.tvSigned = tvSigned;
    this.tvWriteEncoding = tvWriteEncoding;
  }

  public static FragmentWriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding for this view belongs to a different binding type.
    return (FragmentWriteBinding)bind(component, view, R.layout.fragment_write);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root; otherwise root, if given, still
    // serves only as the intended parent.
    return (FragmentWriteBinding)inflateInternal(inflater, R.layout.fragment_write, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false; the caller adds the returned root to the
    // view tree.
    return (FragmentWriteBinding)inflateInternal(inflater, R.layout.fragment_write, null, false, component);
  }
}
