/*
 * Gives typed access to two ClearEditText fields, a RecyclerView and a Toolbar from the
 * feedback_fragment layout. The binding is created either by binding a view that already exists or
 * by inflating the layout. The short overloads supply DataBindingUtil.getDefaultComponent() and
 * delegate to deprecated overloads that take the component as Object. Those overloads pass
 * R.layout.feedback_fragment to the ViewDataBinding helpers and cast the result. A concrete
 * subclass fills the final fields through the protected constructor.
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

import cn.wandersnail.widget.textview.ClearEditText;
import cn.zfs.bledebugger.R;

public abstract class FeedbackFragmentBinding extends ViewDataBinding {
  /**
   * Like the other view fields, this is assigned once in the constructor and cannot be replaced
   * afterwards.
   */
  @NonNull
  public final ClearEditText etContent;

  @NonNull
  public final ClearEditText etMail;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor arguments follow the field order, not the layout order; a subclass must pass
   * each view in the matching position, because etContent and etMail share a type and a swap would
   * still compile.
   */
  protected FeedbackFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText etContent, ClearEditText etMail, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.etMail = etMail;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public static FeedbackFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FeedbackFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding returned for this view belongs to a different
    // binding type.
    return (FeedbackFragmentBinding)bind(component, view, R.layout.feedback_fragment);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in one step; with attachToRoot true the new views are added
    // under root.
    return (FeedbackFragmentBinding)inflateInternal(inflater, R.layout.feedback_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and attachToRoot false, so the caller gets the layout detached and must add
    // binding.getRoot() itself.
    return (FeedbackFragmentBinding)inflateInternal(inflater, R.layout.feedback_fragment, null, false, component);
  }
}
