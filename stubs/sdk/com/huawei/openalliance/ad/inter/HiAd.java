/* Stand-in for the Huawei HMS ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
    }

    public void initLog(boolean enable, int level) {
    }
}
