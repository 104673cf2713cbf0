/*
 * Gives typed access to the QR scanner view and toolbar of scan_qrcode_activity. Each inflate and
 * bind overload without a component argument forwards to a deprecated overload that takes one,
 * passing the default binding component, and that overload does the actual inflating or binding
 * against the scan_qrcode_activity layout id.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.wandersnail.bleutility.R;

public abstract class ScanQrcodeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ZXingView scannerView;

  @NonNull
  public final Toolbar toolbar;

  protected ScanQrcodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ZXingView scannerView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scannerView = scannerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScanQrcodeActivityBinding>inflateInternal(inflater, R.layout.scan_qrcode_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root itself.
    return ViewDataBinding.<ScanQrcodeActivityBinding>inflateInternal(inflater, R.layout.scan_qrcode_activity, null, false, component);
  }

  public static ScanQrcodeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanQrcodeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind works on the view together with this layout id; its result is cast to this
    // type.
    return (ScanQrcodeActivityBinding)bind(component, view, R.layout.scan_qrcode_activity);
  }
}
