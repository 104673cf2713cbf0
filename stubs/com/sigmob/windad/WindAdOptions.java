// Stand-in for the Sigmob ad SDK start options.
package com.sigmob.windad;

public final class WindAdOptions {
    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
    }
}
