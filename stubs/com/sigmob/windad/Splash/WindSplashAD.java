// Stand-in for the Sigmob ad SDK splash: loading reports no fill.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public final class WindSplashAD {
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.listener = listener;
    }

    /**
     * This puts nothing in the container, unlike the SDK's splash.
     */
    public void loadAdAndShow(ViewGroup container) {
        WindAds.post(() -> listener.onSplashAdFailToLoad(WindAdError.NO_FILL, null));
    }
}
