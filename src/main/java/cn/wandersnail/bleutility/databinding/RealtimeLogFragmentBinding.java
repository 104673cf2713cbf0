/*
 * Abstract data-binding holder for the realtime_log_fragment layout, giving final references to
 * sixteen of its views. They are three CheckBoxes, a ClearEditText, three ImageViews, two
 * RelativeLayouts, a FrameLayout, a ListView, three TextViews, a RoundTextView and one plain View.
 * A subclass fills every field through the protected constructor. The static inflate and bind
 * methods pass R.layout.realtime_log_fragment to the ViewDataBinding helpers. Calls that omit a
 * component fall back to DataBindingUtil's default component.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundTextView;

public abstract class RealtimeLogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox chkAutoScroll;

  @NonNull
  public final CheckBox chkHideSourceAndTarget;

  @NonNull
  public final CheckBox chkShowWrite;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * ClearEditText and RoundTextView come from the cn.wandersnail.widget.textview package, not from
   * the platform.
   */
  @NonNull
  public final ClearEditText etFilter;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivReceiveIndicator;

  @NonNull
  public final RelativeLayout layoutCount;

  @NonNull
  public final FrameLayout layoutEncoding;

  @NonNull
  public final RelativeLayout layoutSetting;

  @NonNull
  public final ListView lv;

  @NonNull
  public final TextView tvFailCount;

  @NonNull
  public final TextView tvReceiveData;

  @NonNull
  public final RoundTextView tvShowEncoding;

  @NonNull
  public final TextView tvSuccessCount;

  /**
   * The view parameters must keep exactly this order, because the subclass passes an array slot in
   * each position; reordering them here without changing the subclass puts views into the wrong
   * fields or fails a cast at construction.
   */
  protected RealtimeLogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox chkAutoScroll, CheckBox chkHideSourceAndTarget, CheckBox chkShowWrite, View divider,
      ClearEditText etFilter, ImageView ivFullScreen, ImageView ivMenu,
      ImageView ivReceiveIndicator, RelativeLayout layoutCount, FrameLayout layoutEncoding,
      RelativeLayout layoutSetting, ListView lv, TextView tvFailCount, TextView tvReceiveData,
      RoundTextView tvShowEncoding, TextView tvSuccessCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkAutoScroll = chkAutoScroll;
    this.chkHideSourceAndTarget = chkHideSourceAndTarget;
    this.chkShowWrite = chkShowWrite;
    this.divider = divider;
    this.etFilter = etFilter;
    this.ivFullScreen = ivFullScreen;
    this.ivMenu = ivMenu;
    this.ivReceiveIndicator = ivReceiveIndicator;
    this.layoutCount = layoutCount;
    this.layoutEncoding = layoutEncoding;
    this.layoutSetting = layoutSetting;
    this.lv = lv;
    this.tvFailCount = tvFailCount;
    this.tvReceiveData = tvReceiveData;
    this.tvShowEncoding = tvShowEncoding;
    this.tvSuccessCount = tvSuccessCount;
  }

  @NonNull
  public static RealtimeLogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RealtimeLogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only supplies layout_ params and the view
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RealtimeLogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it; the returned binding wraps the layout's
    // top view even when attachToRoot adds that view to root.
    return ViewDataBinding.<RealtimeLogFragmentBinding>inflateInternal(inflater, R.layout.realtime_log_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RealtimeLogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the view detached, so parent-dependent layout_ params are
    // not applied.
    return ViewDataBinding.<RealtimeLogFragmentBinding>inflateInternal(inflater, R.layout.realtime_log_fragment, null, false, component);
  }

  public static RealtimeLogFragmentBinding bind(@NonNull View view) {
    // Uses the default component, which is null unless the app has installed one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RealtimeLogFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from realtime_log_fragment, since DataBindingUtil
    // chooses the binding class by this layout id.
    return (RealtimeLogFragmentBinding)bind(component, view, R.layout.realtime_log_fragment);
  }
}
