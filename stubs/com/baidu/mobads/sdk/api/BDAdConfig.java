// Stand-in for the Baidu mobile ads SDK init configuration.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public final class BDAdConfig {
    private BDAdConfig() {
    }

    /**
     * Empty here, whereas the real Baidu SDK starts up on this call.
     */
    public void init() {
    }

    public static final class Builder {
        public Builder setAppName(String name) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setLpMultiProcess(boolean multiProcess) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
