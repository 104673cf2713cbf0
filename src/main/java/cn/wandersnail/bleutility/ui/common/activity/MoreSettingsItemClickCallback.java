/*
 * Sends accepted list item clicks to the static onItemClick on MoreSettingsActivity, along with
 * the activity held since construction and all the click arguments. Rejected clicks go to the
 * library's default onReject, with this callback passed as the first argument.
 */
package cn.wandersnail.bleutility.ui.common.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.wandersnail.widget.listener.RejectableItemClickCallback;

public final class MoreSettingsItemClickCallback implements RejectableItemClickCallback {
    public final MoreSettingsActivity activity;

    public MoreSettingsItemClickCallback(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccept(AdapterView parent, View view, int position, long id) {
        MoreSettingsActivity.onItemClick(activity, parent, view, position, id);
    }

    @Override
    public void onReject(AdapterView parent, View view, int position, long id) {
        cn.wandersnail.widget.listener.RejectableItemClickCallbackDefaults.onReject(this, parent, view, position, id);
    }
}
