// Stand-in for the AdView (Kuaiyou) SDK interstitial.
package com.kuaiyou.open;

import android.app.Activity;
import android.content.Context;

import com.kuaiyou.open.interfaces.AdViewInstlListener;

public final class InstlManager {
    private AdViewInstlListener listener;

    InstlManager() {
    }

    public void loadInstlAd(Context context, String appId, String posId, boolean dialogMode) {
        AdManager.post(() -> {
            if (listener != null) listener.onAdFailedReceived(AdManager.NO_FILL);
        });
    }

    public void setInstlListener(AdViewInstlListener listener) {
        this.listener = listener;
    }

    /**
     * This shows nothing here, where the SDK displays the loaded interstitial.
     */
    public void showInstl(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
