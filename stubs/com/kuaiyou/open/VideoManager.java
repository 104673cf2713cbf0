// Stand-in for the AdView (Kuaiyou) SDK reward video.
package com.kuaiyou.open;

import android.app.Activity;
import android.content.Context;

import com.kuaiyou.open.interfaces.AdViewVideoListener;

public final class VideoManager {
    private AdViewVideoListener listener;

    VideoManager() {
    }

    public void loadVideoAd(Context context, String appId, String posId) {
        AdManager.post(() -> {
            if (listener != null) listener.onFailedReceivedVideo(AdManager.NO_FILL);
        });
    }

    public void setVideoOrientation(int orientation) {
    }

    public void setVideoListener(AdViewVideoListener listener) {
        this.listener = listener;
    }

    /**
     * This plays nothing here, where the SDK plays the loaded reward video.
     */
    public void playVideo(Activity activity) {
    }
}
