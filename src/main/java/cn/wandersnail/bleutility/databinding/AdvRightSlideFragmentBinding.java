/*
 * Exposes the views of the adv_right_slide_fragment layout, among them a LineChart, a back image,
 * a list and two text views, and holds the AdvRightSlideViewModel that the layout's expressions
 * read. Every inflate and bind overload resolves to ViewDataBinding with
 * R.layout.adv_right_slide_fragment, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The concrete subclass implements setViewModel so that a
 * new model triggers a rebind.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.home.AdvRightSlideViewModel;
import com.github.mikephil.charting.charts.LineChart;

public abstract class AdvRightSlideFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LineChart chart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvRawData;

  @Bindable
  protected AdvRightSlideViewModel mViewModel;

  /**
   * The view arguments come already cast from the subclass's bindings array; _localFieldCount is
   * the number of observable slots the subclass tracks.
   */
  protected AdvRightSlideFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart chart,
      ImageView ivBack,
      RecyclerView recyclerView,
      TextView tvCopy,
      TextView tvRawData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvCopy = tvCopy;
    this.tvRawData = tvRawData;
  }

  public abstract void setViewModel(@Nullable AdvRightSlideViewModel viewModel);

  @Nullable
  public AdvRightSlideViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AdvRightSlideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component, matching bind(View).
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdvRightSlideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and wraps its root in the binding class registered for this layout id.
    return ViewDataBinding.<AdvRightSlideFragmentBinding>inflateInternal(inflater, R.layout.adv_right_slide_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AdvRightSlideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdvRightSlideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller decides where the view goes.
    return ViewDataBinding.<AdvRightSlideFragmentBinding>inflateInternal(inflater, R.layout.adv_right_slide_fragment, null, false, component);
  }

  public static AdvRightSlideFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdvRightSlideFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view with the class registered for R.layout.adv_right_slide_fragment; the
    // cast narrows the result.
    return (AdvRightSlideFragmentBinding)bind(component, view, R.layout.adv_right_slide_fragment);
  }
}
