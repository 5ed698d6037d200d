/* Stand-in for the Kuaishou ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
