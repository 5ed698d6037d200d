/* Stand-in for the Kuaishou ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {
    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);
}
