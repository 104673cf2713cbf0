/*
 * Gives typed access to the buttons, check boxes, delay field and label, list view, divider and
 * bars of the multi_fast_send_activity layout. It also holds the MultiFastSendViewModel the layout
 * is bound to, with setViewModel left to a subclass. Inflate and bind overloads without a
 * component pass the default component from DataBindingUtil to the deprecated ones that take it.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.ui.standard.fastsend.MultiFastSendViewModel;
import cn.wandersnail.widget.textview.RoundButton;
import com.google.android.material.appbar.AppBarLayout;

public abstract class MultiFastSendActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RoundButton btnClearScreen;

  @NonNull
  public final RoundButton btnPauseOrResume;

  @NonNull
  public final RoundButton btnSend;

  @NonNull
  public final CheckBox chkAutoScroll;

  @NonNull
  public final CheckBox chkLoop;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etDelay;

  @NonNull
  public final TextView labelDelayMs;

  @NonNull
  public final ListView lv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected so a subclass's setViewModel can write it; getViewModel returns it as is, which is
   * null before a model is set.
   */
  @Bindable
  protected MultiFastSendViewModel mViewModel;

  /**
   * The eleven views come in alphabetical order of their ids. A subclass must pass them in exactly
   * this order, because the three RoundButtons and the two CheckBoxes share a type and a swap
   * among them would still compile.
   */
  protected MultiFastSendActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar,
      RoundButton btnClearScreen,
      RoundButton btnPauseOrResume,
      RoundButton btnSend,
      CheckBox chkAutoScroll,
      CheckBox chkLoop,
      View divider,
      EditText etDelay,
      TextView labelDelayMs,
      ListView lv,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnClearScreen = btnClearScreen;
    this.btnPauseOrResume = btnPauseOrResume;
    this.btnSend = btnSend;
    this.chkAutoScroll = chkAutoScroll;
    this.chkLoop = chkLoop;
    this.divider = divider;
    this.etDelay = etDelay;
    this.labelDelayMs = labelDelayMs;
    this.lv = lv;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MultiFastSendViewModel viewModel);

  @Nullable
  public MultiFastSendViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MultiFastSendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiFastSendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters; with true, the inflated layout
    // is added to it.
    return ViewDataBinding.<MultiFastSendActivityBinding>inflateInternal(inflater, R.layout.multi_fast_send_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MultiFastSendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiFastSendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root view is not attached anywhere.
    return ViewDataBinding.<MultiFastSendActivityBinding>inflateInternal(inflater, R.layout.multi_fast_send_activity, null, false, component);
  }

  public static MultiFastSendActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiFastSendActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view.
    return (MultiFastSendActivityBinding)bind(component, view, R.layout.multi_fast_send_activity);
  }
}
