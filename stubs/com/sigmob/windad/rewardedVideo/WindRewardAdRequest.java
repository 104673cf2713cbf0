// Stand-in for the Sigmob ad SDK reward video request.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public final class WindRewardAdRequest {
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
    }
}
