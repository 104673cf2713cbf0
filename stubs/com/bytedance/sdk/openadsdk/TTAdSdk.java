// Stand-in for the Pangle (ByteDance) ad SDK entry point: init reports success, every load reports no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager MANAGER = context -> new NoFillAdNative();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Ignores the config and posts success, whereas the real Pangle SDK initializes and can call
     * fail.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        MAIN.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * Every load posts a fixed no-fill error instead of requesting an ad.
     */
    private static final class NoFillAdNative implements TTAdNative {
        private static final int NO_FILL = 20001;
        private static final String MSG = "no fill";

        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
            MAIN.post(() -> l.onError(NO_FILL, MSG));
        }

        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
            MAIN.post(() -> l.onError(NO_FILL, MSG));
        }

        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
            MAIN.post(() -> l.onError(NO_FILL, MSG));
        }

        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
            MAIN.post(() -> l.onError(NO_FILL, MSG));
        }

        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
            MAIN.post(() -> l.onError(NO_FILL, MSG));
        }

        public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeout) {
            MAIN.post(() -> l.onError(NO_FILL, MSG));
        }
    }
}
