/*
 * Passes accepted item clicks to the static onMenuItemClick on DevicesFragment, together with the
 * fragment given at construction. Rejected clicks fall back to the library's default onReject,
 * with this callback as the first argument.
 */
package cn.wandersnail.bleutility.ui.home;

import android.view.View;
import android.widget.AdapterView;

import cn.wandersnail.widget.listener.RejectableItemClickCallback;
import cn.wandersnail.widget.listener.RejectableItemClickCallbackDefaults;

public final class DevicesItemClickCallback implements RejectableItemClickCallback {
    public final DevicesFragment fragment;

    public DevicesItemClickCallback(DevicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccept(AdapterView parent, View view, int position, long id) {
        DevicesFragment.onMenuItemClick(fragment, parent, view, position, id);
    }

    @Override
    public void onReject(AdapterView parent, View view, int position, long id) {
        RejectableItemClickCallbackDefaults.onReject(this, parent, view, position, id);
    }
}
