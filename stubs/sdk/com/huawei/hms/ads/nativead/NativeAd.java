/* Stand-in for the Huawei HMS ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.huawei.hms.ads.nativead;

public interface NativeAd {
    String getTitle();

    void destroy();

    void setDislikeAdListener(DislikeAdListener listener);

    interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
