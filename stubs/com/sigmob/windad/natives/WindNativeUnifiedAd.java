// Stand-in for the Sigmob ad SDK native loader: loading reports no fill.
package com.sigmob.windad.natives;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Collections;
import java.util.List;

public final class WindNativeUnifiedAd {
    public WindNativeUnifiedAd(Activity activity, WindNativeAdRequest request) {
    }

    public void loadAd(NativeAdLoadListener listener) {
        WindAds.post(() -> listener.onError(WindAdError.NO_FILL, null));
    }

    /**
     * This is always empty here, where a successful SDK load fills it.
     */
    public List<NativeADData> getNativeADDataList() {
        return Collections.emptyList();
    }

    public void destroy() {
    }

    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);

        void onError(WindAdError error, String placementId);
    }
}
