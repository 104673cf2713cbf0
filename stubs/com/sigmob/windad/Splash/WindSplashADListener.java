// Stand-in for the Sigmob ad SDK splash listener.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessLoad();

    void onSplashAdSuccessPresent();

    void onSplashAdClicked();

    void onSplashClosed();

    void onSplashAdFailToLoad(WindAdError error, String placementId);
}
