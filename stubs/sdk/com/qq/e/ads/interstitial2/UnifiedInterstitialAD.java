/* Stand-in for the Tencent GDT ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(1, "no ad"));
            }
        });
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
