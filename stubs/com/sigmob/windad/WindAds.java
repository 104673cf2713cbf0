// Stand-in for the Sigmob ad SDK entry point: it starts, and every request reports no fill.
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String windUid = UUID.randomUUID().toString();

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    /** Runs r on the main thread, as the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }

    public void setDebugEnable(boolean enable) {
    }

    public String getWindUid() {
        return windUid;
    }
}
