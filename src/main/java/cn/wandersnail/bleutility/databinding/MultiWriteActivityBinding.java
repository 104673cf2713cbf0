/*
 * Holds the views of the multi_write_activity layout as final public fields, together with a
 * MultiWriteViewModel reference. It offers static entry points that inflate the layout or wrap an
 * already inflated view. Every inflate overload funnels into inflateInternal with this layout id;
 * overloads without a binding component substitute the app-wide default from DataBindingUtil. A
 * subclass supplies the looked-up views through the protected constructor and decides what
 * setViewModel does with the view model.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.multi.MultiWriteViewModel;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class MultiWriteActivityBinding extends ViewDataBinding {

  /**
   * Each view field is assigned once in the constructor. Field names match the R.id names the
   * subclass maps them from.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundButton btnWrite;

  @NonNull
  public final View cusKeysBg;

  @NonNull
  public final Space cusKeysBottomSpace;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView divider;

  @NonNull
  public final cn.wandersnail.widget.textview.ClearEditText etAsciiValue;

  @NonNull
  public final cn.wandersnail.widget.textview.ClearEditText etHexValue;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivHistory;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivWriteIndicator;

  @NonNull
  public final ConstraintLayout layoutCusKeys;

  @NonNull
  public final FrameLayout layoutEncoding;

  @NonNull
  public final RelativeLayout layoutSettings;

  @NonNull
  public final FrameLayout layoutValue;

  @NonNull
  public final RelativeLayout layoutWrite;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvLogs;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundTextView tvDefault;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundTextView tvNoResponse;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvSelectedDevices;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundTextView tvSigned;

  @NonNull
  public final cn.wandersnail.widget.textview.RoundTextView tvWriteEncoding;

  @Bindable
  protected MultiWriteViewModel mViewModel;

  /**
   * Callers pass each view already cast to its type. _localFieldCount is the number of observable
   * fields a subclass may track.
   */
  protected MultiWriteActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RoundButton btnWrite, View cusKeysBg, Space cusKeysBottomSpace,
      AppCompatImageView divider, ClearEditText etAsciiValue, ClearEditText etHexValue,
      LinearLayout historyView, AppCompatImageView ivHistory, AppCompatImageView ivWriteIndicator,
      ConstraintLayout layoutCusKeys, FrameLayout layoutEncoding, RelativeLayout layoutSettings,
      FrameLayout layoutValue, RelativeLayout layoutWrite, RecyclerView recyclerView,
      RecyclerView rvLogs, Toolbar toolbar, RoundTextView tvDefault, RoundTextView tvNoResponse,
      AppCompatTextView tvSelectedDevices, RoundTextView tvSigned, RoundTextView tvWriteEncoding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnWrite = btnWrite;
    this.cusKeysBg = cusKeysBg;
    this.cusKeysBottomSpace = cusKeysBottomSpace;
    this.divider = divider;
    this.etAsciiValue = etAsciiValue;
    this.etHexValue = etHexValue;
    this.historyView = historyView;
    this.ivHistory = ivHistory;
    this.ivWriteIndicator = ivWriteIndicator;
    this.layoutCusKeys = layoutCusKeys;
    this.layoutEncoding = layoutEncoding;
    this.layoutSettings = layoutSettings;
    this.layoutValue = layoutValue;
    this.layoutWrite = layoutWrite;
    this.recyclerView = recyclerView;
    this.rvLogs = rvLogs;
    this.toolbar = toolbar;
    this.tvDefault = tvDefault;
    this.tvNoResponse = tvNoResponse;
    this.tvSelectedDevices = tvSelectedDevices;
    this.tvSigned = tvSigned;
    this.tvWriteEncoding = tvWriteEncoding;
  }

  /**
   * Returns whatever setViewModel last stored, or null before any call.
   */
  @Nullable
  public MultiWriteViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Left to the subclass, which decides whether storing the model also refreshes the views.
   */
  public abstract void setViewModel(@Nullable MultiWriteViewModel viewModel);

  @NonNull
  public static MultiWriteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MultiWriteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiWriteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // Every inflate path ends here and always uses the multi_write_activity layout.
    return ViewDataBinding.<MultiWriteActivityBinding>inflateInternal(inflater, R.layout.multi_write_activity, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static MultiWriteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MultiWriteActivityBinding>inflateInternal(inflater, R.layout.multi_write_activity, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from multi_write_activity instead of inflating a new one.
   */
  public static MultiWriteActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiWriteActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from this layout.
    return (MultiWriteActivityBinding)bind(bindingComponent, view, R.layout.multi_write_activity);
  }
}
