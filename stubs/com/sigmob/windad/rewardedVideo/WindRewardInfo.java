// Stand-in for the Sigmob ad SDK reward result.
package com.sigmob.windad.rewardedVideo;

public interface WindRewardInfo {
    boolean isComplete();
}
