/* Stand-in for the Huawei HMS ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
