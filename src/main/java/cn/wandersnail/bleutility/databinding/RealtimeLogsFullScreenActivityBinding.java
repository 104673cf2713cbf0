/*
 * Abstract binding for the realtime_logs_full_screen_activity layout that exposes seven views
 * found by id as public final fields, so the activity can wire them directly; it declares no
 * bindable variables. The static inflate and bind overloads all reach ViewDataBinding's
 * inflateInternal or bind with this layout id, and those without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.widget.textview.RoundButton;

public abstract class RealtimeLogsFullScreenActivityBinding extends ViewDataBinding {
  @NonNull
  public final RoundButton btnClearCount;

  @NonNull
  public final RoundButton btnClearScreen;

  @NonNull
  public final RoundButton btnPauseOrResume;

  @NonNull
  public final CheckBox chkAutoScroll;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ListView lv;

  @NonNull
  public final TextView tvReceiveData;

  /**
   * The subclass passes each view from its bindings array together with the count of observed
   * fields.
   */
  protected RealtimeLogsFullScreenActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnClearCount,
      RoundButton btnClearScreen,
      RoundButton btnPauseOrResume,
      CheckBox chkAutoScroll,
      ImageView ivClose,
      ListView lv,
      TextView tvReceiveData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClearCount = btnClearCount;
    this.btnClearScreen = btnClearScreen;
    this.btnPauseOrResume = btnPauseOrResume;
    this.chkAutoScroll = chkAutoScroll;
    this.ivClose = ivClose;
    this.lv = lv;
    this.tvReceiveData = tvReceiveData;
  }

  @NonNull
  public static RealtimeLogsFullScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RealtimeLogsFullScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.realtime_logs_full_screen_activity and creates the binding that matches
    // it.
    return ViewDataBinding.<RealtimeLogsFullScreenActivityBinding>inflateInternal(inflater, R.layout.realtime_logs_full_screen_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RealtimeLogsFullScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RealtimeLogsFullScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented overload with a null root and attachToRoot false.
    return ViewDataBinding.<RealtimeLogsFullScreenActivityBinding>inflateInternal(inflater, R.layout.realtime_logs_full_screen_activity, null, false, component);
  }

  public static RealtimeLogsFullScreenActivityBinding bind(@NonNull View view) {
    // Wraps an already inflated view; the cast in the overload below holds only for a view from
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RealtimeLogsFullScreenActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (RealtimeLogsFullScreenActivityBinding)bind(component, view, R.layout.realtime_logs_full_screen_activity);
  }
}
