/* Stand-in for the Kaijia (com.kaijia.adsdk) ad SDK: every load answers 'no ad' (for running under Robolectric). */
package com.kaijia.adsdk.Tools;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.kaijia.adsdk.Interface.KjSplashAdListener;

public class KjSplashAd {

    public KjSplashAd(AppCompatActivity activity, String posId, ViewGroup container,
                      final KjSplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("no ad");
            }
        });
    }
}
