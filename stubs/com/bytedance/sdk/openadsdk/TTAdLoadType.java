// Stand-in for the Pangle (ByteDance) SDK load type.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
