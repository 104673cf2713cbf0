/*
 * Builds typed references to the views of the ad_explanation_dialog layout, with no data
 * expressions. inflate parses the layout without a parent and hands the root to bind. bind looks
 * up each required child by id and returns a binding only when all four exist; otherwise it throws
 * with the name of the first id it could not find.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.bleutility.R;

/**
 * Plain view binding for ad_explanation_dialog: a scrolling explanation text and an OK button.
 */
public final class AdExplanationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvContent;

  private AdExplanationDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull LinearLayout contentLayout, @NonNull ScrollView scrollView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdExplanationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attachToRoot false: the root is not added to any container, and its layout
    // params are not resolved until the caller places the view.
    return bind(inflater.inflate(R.layout.ad_explanation_dialog, null, false));
  }

  @NonNull
  public static AdExplanationDialogBinding bind(@NonNull View rootView) {
    // id always holds the id currently being searched for, so after a break it names the missing
    // view.
    int id;
    // A labeled block: any failed lookup breaks out to the exception below instead of needing
    // nested returns.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so bind must receive the layout's own root view; a view
      // of another type throws ClassCastException.
      return new AdExplanationDialogBinding((LinearLayout) rootView, btnOk, contentLayout, scrollView, tvContent);
    }
    // getResourceName turns the numeric id into its full resource name; for example, a missing
    // btnOk makes the message name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
