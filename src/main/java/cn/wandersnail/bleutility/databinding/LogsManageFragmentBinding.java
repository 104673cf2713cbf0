/*
 * Gives final, typed references to the eight id-marked views of logs_manage_fragment: four
 * ImageViews, a ListView, a LinearLayout, a TextView and a Toolbar. The layout declares no
 * variables. Every factory method ends in inflateInternal or the base bind. The binding component
 * is either the default one or one the caller passes to a deprecated overload.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

public abstract class LogsManageFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivExport;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout manageBar;

  @NonNull
  public final TextView noRecordView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters arrive in alphabetical order, not layout order, and the subclass reorders its slots
   * to match; for example, ivDelete comes from slot 6 and toolbar from slot 1.
   */
  protected LogsManageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete,
      ImageView ivExport,
      ImageView ivSelectAll,
      ImageView ivShare,
      ListView listView,
      LinearLayout manageBar,
      TextView noRecordView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivExport = ivExport;
    this.ivSelectAll = ivSelectAll;
    this.ivShare = ivShare;
    this.listView = listView;
    this.manageBar = manageBar;
    this.noRecordView = noRecordView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static LogsManageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the four-argument overload with the default component, so both paths inflate
    // the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogsManageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflater; with attachToRoot true, the inflated view
    // is added to the given parent.
    return ViewDataBinding.<LogsManageFragmentBinding>inflateInternal(inflater, R.layout.logs_manage_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LogsManageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LogsManageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LogsManageFragmentBinding>inflateInternal(inflater, R.layout.logs_manage_fragment, null, false, component);
  }

  public static LogsManageFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogsManageFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from logs_manage_fragment.
    return (LogsManageFragmentBinding)bind(component, view, R.layout.logs_manage_fragment);
  }
}
