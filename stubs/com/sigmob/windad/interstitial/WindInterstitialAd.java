// Stand-in for the Sigmob ad SDK interstitial: loading reports no fill.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

public final class WindInterstitialAd {
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAds.post(() -> {
            if (listener != null) listener.onInterstitialAdLoadError(WindAdError.NO_FILL, null);
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * This shows nothing here, where the SDK plays a ready interstitial.
     */
    public void show(Activity activity, Map<String, Object> options) {
    }

    public void destroy() {
        listener = null;
    }
}
