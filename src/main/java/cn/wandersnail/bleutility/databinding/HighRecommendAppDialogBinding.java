/*
 * Holds the five views of the high_recommend_app_dialog layout (an icon, two labels and two text
 * buttons) as public final fields. Its static factories either inflate that layout or bind to a
 * view tree already inflated from it. Both paths go through ViewDataBinding with the default
 * binding component, and the concrete subclass supplies the located views to the constructor.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.bleutility.R;

/**
 * Views of the high_recommend_app_dialog layout found by id.
 */
public abstract class HighRecommendAppDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnIgnore;

  @NonNull
  public final TextView btnViewDetail;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  /**
   * Receives views the subclass has already looked up. The fields are final, so they stay fixed
   * for the life of the binding.
   */
  protected HighRecommendAppDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnIgnore, TextView btnViewDetail, ImageView ivIcon, TextView tvDetail, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIgnore = btnIgnore;
    this.btnViewDetail = btnViewDetail;
    this.ivIcon = ivIcon;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
  }

  @NonNull
  public static HighRecommendAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so no container layout params are applied and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighRecommendAppDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<HighRecommendAppDialogBinding>inflateInternal(inflater, R.layout.high_recommend_app_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HighRecommendAppDialogBinding bind(@NonNull View view) {
    // Reuses an existing view tree of this layout instead of inflating a new one.
    return (HighRecommendAppDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.high_recommend_app_dialog);
  }
}
