// Stand-in for the AdView (Kuaiyou) SDK initialiser.
package com.kuaiyou.open;

import android.content.Context;

public final class InitSDKManager {
    private static final InitSDKManager INSTANCE = new InitSDKManager();

    public static InitSDKManager getInstance() {
        return INSTANCE;
    }

    public static void setDownloadControlEnable(boolean enable) {
    }

    public static void needConfirmClicked(int type) {
    }

    /**
     * This does nothing here, unlike the SDK's startup.
     */
    public void init(Context context) {
    }
}
