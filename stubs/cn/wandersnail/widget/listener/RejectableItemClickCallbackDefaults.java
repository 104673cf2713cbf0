// Stands in for the default method holder of cn.wandersnail.widget.listener.RejectableItemClickCallback, which Java implementers call.
package cn.wandersnail.widget.listener;

import android.view.View;
import android.widget.AdapterView;

public final class RejectableItemClickCallbackDefaults {
    private RejectableItemClickCallbackDefaults() {
    }

    /** By default a rejected click is ignored. */
    public static void onReject(RejectableItemClickCallback callback, AdapterView<?> parent, View view, int position, long id) {
    }
}
