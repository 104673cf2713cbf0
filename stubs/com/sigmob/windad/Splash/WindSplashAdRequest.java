// Stand-in for the Sigmob ad SDK splash request.
package com.sigmob.windad.Splash;

import java.util.Map;

public final class WindSplashAdRequest {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
    }

    public void setDisableAutoHideAd(boolean disable) {
    }

    public void setFetchDelay(int seconds) {
    }
}
