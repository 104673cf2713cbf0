// Stand-in for the AdView (Kuaiyou) SDK native ad loader.
package com.kuaiyou.open;

import android.content.Context;

import com.kuaiyou.open.interfaces.AdViewNativeListener;

public final class NativeManager {
    private AdViewNativeListener listener;

    NativeManager() {
    }

    public void loadNativeAd(Context context, String appId, String posId) {
    }

    public void setNativeListener(AdViewNativeListener listener) {
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
    }

    /**
     * Any count here only posts a no-fill failure to the main thread, so no ad arrives; the real
     * SDK can return ads.
     */
    public void requestAd(int count) {
        AdManager.post(() -> {
            if (listener != null) listener.onNativeAdReceiveFailed(AdManager.NO_FILL);
        });
    }

    public void destroy() {
        listener = null;
    }
}
