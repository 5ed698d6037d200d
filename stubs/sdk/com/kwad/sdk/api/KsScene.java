/* Stand-in for the Kuaishou ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public Builder adNum(int count) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
