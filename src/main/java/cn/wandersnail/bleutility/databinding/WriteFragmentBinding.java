/*
 * Exposes typed public references to the views of the write_fragment layout, including buttons,
 * edit fields, image views, containers and a RecyclerView, on top of the data-binding base class.
 * The static inflate and bind methods all resolve to ViewDataBinding.inflateInternal or bind with
 * the write_fragment layout id. The shorter overloads fill in DataBindingUtil's default component.
 * The concrete subclass locates each view by id and passes them, in the constructor's parameter
 * order, to fill these final fields once.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

public abstract class WriteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RoundButton btnWrite;

  @NonNull
  public final CheckBox chkLoop;

  /**
   * Declared as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View cusKeysBg;

  @NonNull
  public final Space cusKeysBottomSpace;

  @NonNull
  public final LinearLayout cusKeysView;

  @NonNull
  public final AppCompatImageView divider;

  /**
   * etAsciiValue and etHexValue share the ClearEditText type. Only their ids tell them apart, so
   * code must pick the field by name.
   */
  @NonNull
  public final ClearEditText etAsciiValue;

  @NonNull
  public final AppCompatEditText etDelay;

  @NonNull
  public final ClearEditText etHexValue;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final AppCompatImageView ivFastSend;

  @NonNull
  public final AppCompatImageView ivHistory;

  @NonNull
  public final AppCompatImageView ivWriteIndicator;

  @NonNull
  public final ConstraintLayout layoutCusKeys;

  @NonNull
  public final FrameLayout layoutEncoding;

  @NonNull
  public final LinearLayout layoutLoop;

  @NonNull
  public final RelativeLayout layoutSettings;

  @NonNull
  public final FrameLayout layoutValue;

  /**
   * Nothing here sets an adapter or layout manager. The caller must attach those before the list
   * can show items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the layout's root view. The subclass fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RoundTextView tvDefault;

  @NonNull
  public final RoundTextView tvNoResponse;

  @NonNull
  public final RoundTextView tvSigned;

  @NonNull
  public final RoundTextView tvWriteEncoding;

  /**
   * Parameters are in name order, not layout order. The subclass passes its array entries
   * positionally, so adding or renaming a view means keeping both argument lists aligned, or the
   * wrong view lands in a field.
   */
  protected WriteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnWrite, CheckBox chkLoop, View cusKeysBg, Space cusKeysBottomSpace,
      LinearLayout cusKeysView, AppCompatImageView divider, ClearEditText etAsciiValue,
      AppCompatEditText etDelay, ClearEditText etHexValue, LinearLayout historyView,
      AppCompatImageView ivFastSend, AppCompatImageView ivHistory,
      AppCompatImageView ivWriteIndicator, ConstraintLayout layoutCusKeys,
      FrameLayout layoutEncoding, LinearLayout layoutLoop, RelativeLayout layoutSettings,
      FrameLayout layoutValue, RecyclerView recyclerView, RelativeLayout rootLayout,
      RoundTextView tvDefault, RoundTextView tvNoResponse, RoundTextView tvSigned,
      RoundTextView tvWriteEncoding) {
    // Every field below is final and set only here, so the references cannot change after
    // construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWrite = btnWrite;
    this.chkLoop = chkLoop;
    this.cusKeysBg = cusKeysBg;
    this.cusKeysBottomSpace = cusKeysBottomSpace;
    this.cusKeysView = cusKeysView;
    this.divider = divider;
    this.etAsciiValue = etAsciiValue;
    this.etDelay = etDelay;
    this.etHexValue = etHexValue;
    this.historyView = historyView;
    this.ivFastSend = ivFastSend;
    this.ivHistory = ivHistory;
    this.ivWriteIndicator = ivWriteIndicator;
    this.layoutCusKeys = layoutCusKeys;
    this.layoutEncoding = layoutEncoding;
    this.layoutLoop = layoutLoop;
    this.layoutSettings = layoutSettings;
    this.layoutValue = layoutValue;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.tvDefault = tvDefault;
    this.tvNoResponse = tvNoResponse;
    this.tvSigned = tvSigned;
    this.tvWriteEncoding = tvWriteEncoding;
  }

  @NonNull
  public static WriteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root, so root must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WriteFragmentBinding>inflateInternal(inflater, R.layout.write_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteFragmentBinding>inflateInternal(inflater, R.layout.write_fragment, null, false, component);
  }

  public static WriteFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WriteFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from write_fragment, which is the layout id passed to
    // the base class.
    return (WriteFragmentBinding)bind(component, view, R.layout.write_fragment);
  }
}
