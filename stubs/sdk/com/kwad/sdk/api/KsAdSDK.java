/* Stand-in for the Kuaishou ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
    }

    public static void setPersonalRecommend(boolean enable) {
    }

    public static void setProgrammaticRecommend(boolean enable) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
