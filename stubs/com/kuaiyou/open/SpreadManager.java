// Stand-in for the AdView (Kuaiyou) SDK splash ("spread") ad.
package com.kuaiyou.open;

import android.content.Context;
import android.view.ViewGroup;

import com.kuaiyou.open.interfaces.AdViewSpreadListener;

public final class SpreadManager {
    private AdViewSpreadListener listener;

    SpreadManager() {
    }

    public void loadSpreadAd(Context context, String appId, String posId) {
        AdManager.post(() -> {
            if (listener != null) listener.onAdFailedReceived(AdManager.NO_FILL);
        });
    }

    public void setBackgroundColor(int color) {
    }

    public void setSpreadNotifyType(int type) {
    }

    public void setSpreadListener(AdViewSpreadListener listener) {
        this.listener = listener;
    }

    /**
     * This adds nothing to the container, where the SDK places the splash.
     */
    public void showAd(ViewGroup container) {
    }

    public void destroy() {
        listener = null;
    }
}
