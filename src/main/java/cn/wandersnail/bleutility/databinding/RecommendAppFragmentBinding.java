/*
 * Gives typed access to the RecyclerView and the AppCompatTextView title of the
 * recommend_app_fragment layout. The binding is created by binding an existing view or by
 * inflating that layout. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads that accept the
 * component as Object. Those overloads pass R.layout.recommend_app_fragment to the ViewDataBinding
 * helpers and cast the returned binding. The two final fields are set only by the protected
 * constructor, which a concrete subclass calls.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.zfs.bledebugger.R;

public abstract class RecommendAppFragmentBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; the reference stays fixed for the binding's lifetime.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Takes recyclerView before tvTitle, following the field order; a subclass passes the views in
   * this order whatever their position in the layout.
   */
  protected RecommendAppFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  public static RecommendAppFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecommendAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static RecommendAppFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding for this view is of another type.
    return (RecommendAppFragmentBinding)bind(component, view, R.layout.recommend_app_fragment);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RecommendAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root, and the returned binding still
    // points at the inflated layout.
    return (RecommendAppFragmentBinding)inflateInternal(inflater, R.layout.recommend_app_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RecommendAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RecommendAppFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the inflated layout is returned detached.
    return (RecommendAppFragmentBinding)inflateInternal(inflater, R.layout.recommend_app_fragment, null, false, component);
  }
}
