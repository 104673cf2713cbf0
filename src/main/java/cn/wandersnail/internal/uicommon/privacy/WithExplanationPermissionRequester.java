/*
 * Finds which of the given permissions are not yet granted. It asks the system for only those,
 * after putting up the explanation dialog if an explanation is set. When the answer comes back,
 * the dialog is dismissed and the callback gets every permission not granted. If nothing is
 * missing, the callback is called at once with an empty list, and no dialog is shown and no
 * request is made. The launcher is registered on the first real request and reused after that. The
 * callback field is read when results arrive, so setting it after a request still takes effect.
 */
package cn.wandersnail.internal.uicommon.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions, showing why while the system asks. The callback gets the permissions still
 * denied (empty when all are granted).
 */
public class WithExplanationPermissionRequester {
    public interface Callback {
        void onRequestResult(List<String> deniedPermissions);
    }

    private final ComponentActivity activity;
    private final ExplanationDialog explanationDialog;
    /**
     * May stay null; every call site checks it, so results are then dropped.
     */
    private Callback callback;
    /**
     * Null until the first request that has something to ask for.
     */
    private ActivityResultLauncher<String[]> launcher;

    public WithExplanationPermissionRequester(ComponentActivity activity) {
        this.activity = activity;
        explanationDialog = new ExplanationDialog(activity);
    }

    public ExplanationDialog getExplanationDialog() {
        return explanationDialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the order of the input, and a permission listed twice appears twice.
     */
    private List<String> denied(List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    public boolean hasPermissions(List<String> permissions) {
        return denied(permissions).isEmpty();
    }

    public void checkAndRequest(List<String> permissions) {
        List<String> list = denied(permissions);
        if (list.isEmpty()) {
            // The empty list built above is handed over as the result, so "all granted" and
            // "nothing left denied" look the same to the caller.
            if (callback != null) callback.onRequestResult(list);
            return;
        }
        // The key includes this object's identity hash, so two requesters on one activity register
        // under different keys.
        if (launcher == null) {
            // Registered without a lifecycle owner, so it may happen after the activity has started.
            launcher = activity.getActivityResultRegistry().register("explained_permissions_" + System.identityHashCode(this),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        // The dialog is dismissed before the callback runs, so a caller that opens
                        // its own UI does not find the explanation still on top.
                        explanationDialog.dismiss();
                        List<String> stillDenied = new ArrayList<>();
                        for (Map.Entry<String, Boolean> e : result.entrySet()) {
                            // A missing or null value counts as denied, just like false.
                            if (!Boolean.TRUE.equals(e.getValue())) stillDenied.add(e.getKey());
                        }
                        if (callback != null) callback.onRequestResult(stillDenied);
                    });
        }
        // Shown before the launch so the explanation sits behind the system prompt while it is up.
        explanationDialog.show();
        launcher.launch(list.toArray(new String[0]));
    }

    /**
     * Shows the explanation, if one is set, while permissions are being asked for.
     */
    public static class ExplanationDialog {
        private final Activity activity;
        private CharSequence explanation;
        private AlertDialog dialog;

        ExplanationDialog(Activity activity) {
            this.activity = activity;
        }

        public void setExplanation(CharSequence explanation) {
            this.explanation = explanation;
        }

        void show() {
            // A null or empty explanation, or a finishing activity, shows nothing, and the field
            // stays as it was.
            if (explanation != null && explanation.length() > 0 && !activity.isFinishing()) {
                dialog = new AlertDialog.Builder(activity).setTitle("权限说明").setMessage(explanation).show();
            }
        }

        void dismiss() {
            if (dialog != null) dialog.dismiss();
            // Cleared so that a second dismiss, or a result with no dialog shown, does nothing.
            dialog = null;
        }
    }
}
