// Stand-in for the Baidu mobile ads SDK interstitial: its request reports no fill.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed("no fill");
        });
    }

    public void showAd() {
    }

    public void destroy() {
        listener = null;
    }
}
