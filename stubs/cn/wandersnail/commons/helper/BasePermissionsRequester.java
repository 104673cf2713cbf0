// Stands in for cn.wandersnail.commons.helper.BasePermissionsRequester: checks runtime permissions and reports the denied ones.
package cn.wandersnail.commons.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * checkAndRequest reports an empty list at once when all are granted, else has the subclass
 * request only the denied ones; results reach the callback if set.
 */
public abstract class BasePermissionsRequester {
    public interface Callback {
        /** An empty list means every requested permission is granted. */
        void onRequestResult(List<String> deniedPermissions);
    }

    protected final Activity activity;
    private Callback callback;

    public BasePermissionsRequester(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean hasPermissions(List<String> permissions) {
        return deniedOf(permissions).isEmpty();
    }

    public void checkAndRequest(List<String> permissions) {
        List<String> denied = deniedOf(permissions);
        if (denied.isEmpty()) {
            onRequestResult(denied);
        } else {
            requestPermissions(denied);
        }
    }

    /** Asks the system for the given permissions; the answer goes to onRequestResult. */
    protected abstract void requestPermissions(List<String> permissions);

    protected void onRequestResult(List<String> deniedPermissions) {
        if (callback != null) {
            callback.onRequestResult(deniedPermissions);
        }
    }

    private List<String> deniedOf(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }
}
