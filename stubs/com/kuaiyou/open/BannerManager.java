// Stand-in for the AdView (Kuaiyou) SDK banner.
package com.kuaiyou.open;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kuaiyou.open.interfaces.AdViewBannerListener;

public final class BannerManager {
    private View bannerLayout;
    private AdViewBannerListener listener;

    BannerManager() {
    }

    public void loadBannerAd(Context context, String appId, String posId, int size) {
        // The banner view is an empty frame that never gets an ad, where the SDK fills it.
        bannerLayout = new FrameLayout(context);
        AdManager.post(() -> {
            if (listener != null) listener.onAdFailedReceived(AdManager.NO_FILL);
        });
    }

    public View getBannerLayout() {
        return bannerLayout;
    }

    public void setShowCloseBtn(boolean show) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerListener(AdViewBannerListener listener) {
        this.listener = listener;
    }
}
