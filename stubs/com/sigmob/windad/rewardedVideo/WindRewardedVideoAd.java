// Stand-in for the Sigmob ad SDK reward video: loading reports no fill.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

public final class WindRewardedVideoAd {
    private WindRewardedVideoAdListener listener;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAds.post(() -> {
            if (listener != null) listener.onVideoAdLoadError(WindAdError.NO_FILL, null);
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * This plays nothing here, where the SDK plays a ready reward video.
     */
    public void show(Activity activity, Map<String, Object> options) {
    }

    public void destroy() {
        listener = null;
    }
}
