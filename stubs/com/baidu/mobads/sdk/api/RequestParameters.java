// Stand-in for the Baidu mobile ads SDK request parameters.
package com.baidu.mobads.sdk.api;

public final class RequestParameters {
    private RequestParameters() {
    }

    public static final class Builder {
        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
