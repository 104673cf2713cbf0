// Stands in for cn.wandersnail.widget.listener.RejectFastItemClickListener: drops item clicks that follow the last accepted one too quickly.
package cn.wandersnail.widget.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

public class RejectFastItemClickListener implements AdapterView.OnItemClickListener {
    private final long interval;
    private final RejectableItemClickCallback callback;
    private long lastAcceptTime;

    public RejectFastItemClickListener(RejectableItemClickCallback callback) {
        this(500, callback);
    }

    public RejectFastItemClickListener(long interval, RejectableItemClickCallback callback) {
        this.interval = interval;
        this.callback = callback;
    }

    public RejectFastItemClickListener(long interval, AdapterView.OnItemClickListener listener) {
        this(interval, (RejectableItemClickCallback) listener::onItemClick);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (lastAcceptTime != 0 && now - lastAcceptTime < interval) {
            callback.onReject(parent, view, position, id);
        } else {
            lastAcceptTime = now;
            callback.onAccept(parent, view, position, id);
        }
    }
}
