/*
 * Gives typed access to the toolbar, path text, select and send buttons, progress bar and percent
 * text of send_file_activity, and builds instances by inflating that layout or by attaching to an
 * already inflated view, always with the default binding component.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the send_file_activity layout found by id.
 */
public abstract class SendFileActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  public final TextView tvPath, tvPercent;

  public final Button btnSelectFile, btnSend;

  public final ProgressBar progressBar;

  /**
   * Parameter order differs from the field declarations: the percent text comes last, after the
   * progress bar.
   */
  protected SendFileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar toolbar,
      TextView tvPath, Button btnSelectFile, Button btnSend, ProgressBar progressBar, TextView tvPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvPath = tvPath;
    this.btnSelectFile = btnSelectFile;
    this.btnSend = btnSend;
    this.progressBar = progressBar;
    this.tvPercent = tvPercent;
  }

  @NonNull
  public static SendFileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller adds the root where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendFileActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<SendFileActivityBinding>inflateInternal(inflater, R.layout.send_file_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static SendFileActivityBinding bind(@NonNull View view) {
    // Casts the base bind result; the layout id ties the view to send_file_activity.
    return (SendFileActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.send_file_activity);
  }
}
