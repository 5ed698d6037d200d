/* Stand-in for the Kaijia (com.kaijia.adsdk) ad SDK: every load answers 'no ad' (for running under Robolectric). */
package com.kaijia.adsdk.Interface;

public interface KjSplashAdListener {
    void onAdShow();

    void onAdDismiss();

    void onAdClick();

    void onFailed(String error);
}
