/* Stand-in for the Kaijing (com.bravonor) ad SDK: every load answers 'no ad' (for running under Robolectric). */
package com.bravonor.adsdk.Interface;

public interface KjSplashAdListener {
    void onAdShow();

    void onAdDismiss();

    void onAdClick();

    void onFailed(String error);
}
