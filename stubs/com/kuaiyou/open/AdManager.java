// Stand-in for the AdView (Kuaiyou) SDK ad factory; every request it makes reports no fill.
package com.kuaiyou.open;

import android.os.Handler;
import android.os.Looper;

public final class AdManager {
    static final String NO_FILL = "no fill";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdManager() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    public static BannerManager createBannerAd() {
        return new BannerManager();
    }

    public static InstlManager createInstlAd() {
        return new InstlManager();
    }

    public static NativeManager createNativeAd() {
        return new NativeManager();
    }

    public static VideoManager createVideoAd() {
        return new VideoManager();
    }

    public static SpreadManager createSpreadAd() {
        return new SpreadManager();
    }
}
