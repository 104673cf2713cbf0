/*
 * Abstract data-binding holder for the realtime_logs_fragment layout, with final references to
 * twenty-three views. They are four CheckBoxes, a ClearEditText, three ImageViews, a Guideline,
 * two ConstraintLayouts, a LinearLayout, a ListView, five TextViews, two RoundTextViews and three
 * plain Views. A subclass hands them in through the protected constructor in field order. The
 * static inflate and bind methods pass R.layout.realtime_logs_fragment to the ViewDataBinding
 * helpers. They use DataBindingUtil's default component when none is given.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundTextView;

public abstract class RealtimeLogsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox chkAutoScroll;

  @NonNull
  public final CheckBox chkHideSourceAndTarget;

  @NonNull
  public final CheckBox chkShowWrite;

  @NonNull
  public final CheckBox chkTimestamp;

  /**
   * Typed as a plain View, so only View methods are available without a cast; recIndicator and
   * sendIndicator are the same.
   */
  @NonNull
  public final View countDivider;

  /**
   * A Guideline is a zero-size ConstraintLayout helper that only serves as an anchor for
   * positioning other views and draws nothing.
   */
  @NonNull
  public final Guideline countGuideline;

  @NonNull
  public final ClearEditText etFilter;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivReceiveIndicator;

  /**
   * Both this field and layoutSetting are ConstraintLayouts, so their children can be placed
   * against constraints inside them.
   */
  @NonNull
  public final ConstraintLayout layoutCount;

  @NonNull
  public final ConstraintLayout layoutSetting;

  @NonNull
  public final LinearLayout layoutToEnterLogSelectTip;

  @NonNull
  public final ListView lv;

  @NonNull
  public final View recIndicator;

  @NonNull
  public final View sendIndicator;

  @NonNull
  public final TextView tvFailCount;

  @NonNull
  public final RoundTextView tvGotIt;

  @NonNull
  public final TextView tvRecColon;

  @NonNull
  public final TextView tvReceiveData;

  @NonNull
  public final TextView tvSendColon;

  @NonNull
  public final RoundTextView tvShowEncoding;

  @NonNull
  public final TextView tvSuccessCount;

  /**
   * The view parameters must stay in exactly this order, since the subclass passes a specific
   * array slot in each position; swapping two parameters of the same type would compile but bind
   * the wrong views.
   */
  protected RealtimeLogsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox chkAutoScroll, CheckBox chkHideSourceAndTarget, CheckBox chkShowWrite,
      CheckBox chkTimestamp, View countDivider, Guideline countGuideline, ClearEditText etFilter,
      ImageView ivFullScreen, ImageView ivMenu, ImageView ivReceiveIndicator,
      ConstraintLayout layoutCount, ConstraintLayout layoutSetting,
      LinearLayout layoutToEnterLogSelectTip, ListView lv, View recIndicator, View sendIndicator,
      TextView tvFailCount, RoundTextView tvGotIt, TextView tvRecColon, TextView tvReceiveData,
      TextView tvSendColon, RoundTextView tvShowEncoding, TextView tvSuccessCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkAutoScroll = chkAutoScroll;
    this.chkHideSourceAndTarget = chkHideSourceAndTarget;
    this.chkShowWrite = chkShowWrite;
    this.chkTimestamp = chkTimestamp;
    this.countDivider = countDivider;
    this.countGuideline = countGuideline;
    this.etFilter = etFilter;
    this.ivFullScreen = ivFullScreen;
    this.ivMenu = ivMenu;
    this.ivReceiveIndicator = ivReceiveIndicator;
    this.layoutCount = layoutCount;
    this.layoutSetting = layoutSetting;
    this.layoutToEnterLogSelectTip = layoutToEnterLogSelectTip;
    this.lv = lv;
    this.recIndicator = recIndicator;
    this.sendIndicator = sendIndicator;
    this.tvFailCount = tvFailCount;
    this.tvGotIt = tvGotIt;
    this.tvRecColon = tvRecColon;
    this.tvReceiveData = tvReceiveData;
    this.tvSendColon = tvSendColon;
    this.tvShowEncoding = tvShowEncoding;
    this.tvSuccessCount = tvSuccessCount;
  }

  @NonNull
  public static RealtimeLogsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload, which inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RealtimeLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only provides layout_ params; the view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RealtimeLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds the layout; when attachToRoot is true the view joins
    // root, yet the binding still wraps the layout's own top view.
    return ViewDataBinding.<RealtimeLogsFragmentBinding>inflateInternal(inflater, R.layout.realtime_logs_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RealtimeLogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false yields a detached view whose parent-dependent layout_ params are
    // not applied.
    return ViewDataBinding.<RealtimeLogsFragmentBinding>inflateInternal(inflater, R.layout.realtime_logs_fragment, null, false, component);
  }

  public static RealtimeLogsFragmentBinding bind(@NonNull View view) {
    // The default component is null unless the app has installed one through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RealtimeLogsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from realtime_logs_fragment, because DataBindingUtil
    // picks the binding class from this layout id.
    return (RealtimeLogsFragmentBinding)bind(component, view, R.layout.realtime_logs_fragment);
  }
}
