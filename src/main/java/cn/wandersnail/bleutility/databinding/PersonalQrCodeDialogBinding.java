/*
 * View binding for personal_qr_code_dialog, with no binding expressions or dirty tracking. inflate
 * inflates the layout, adds it to the parent when asked and passes the root to bind. bind looks up
 * the QR image view and the title text and wraps them together with the root.
 */
package cn.wandersnail.bleutility.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.bleutility.R;

public final class PersonalQrCodeDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivQrCode;
    @NonNull
    public final AppCompatTextView tvTitle;

    public PersonalQrCodeDialogBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppCompatImageView ivQrCode, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivQrCode = ivQrCode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand below; when attachToParent
        // is true, the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.personal_qr_code_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalQrCodeDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching, so breaking out of the block leaves id
        // pointing at the first missing view.
        missingId: {
            id = R.id.ivQrCode;
            AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws.
            return new PersonalQrCodeDialogBinding((ConstraintLayout) rootView, ivQrCode, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if tvTitle is absent, id is R.id.tvTitle and the message ends with that id's
        // full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
