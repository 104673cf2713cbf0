// Stand-in for the Sigmob ad SDK interstitial request.
package com.sigmob.windad.interstitial;

import java.util.Map;

public final class WindInterstitialAdRequest {
    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
    }
}
