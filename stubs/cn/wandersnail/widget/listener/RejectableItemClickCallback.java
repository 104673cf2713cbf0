// Stands in for cn.wandersnail.widget.listener.RejectableItemClickCallback: item clicks accepted or rejected as too fast.
package cn.wandersnail.widget.listener;

import android.view.View;
import android.widget.AdapterView;

public interface RejectableItemClickCallback {
    void onAccept(AdapterView<?> parent, View view, int position, long id);

    default void onReject(AdapterView<?> parent, View view, int position, long id) {
        RejectableItemClickCallbackDefaults.onReject(this, parent, view, position, id);
    }
}
