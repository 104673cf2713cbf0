// Stand-in for the Sigmob ad SDK native request.
package com.sigmob.windad.natives;

import java.util.Map;

public final class WindNativeAdRequest {
    public WindNativeAdRequest(String placementId, String userId, int count, Map<String, Object> options) {
    }
}
