/* Stand-in for the Huawei HMS ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends RelativeLayout {

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFocusType(int type) {
    }

    /**
     * Slot, orientation and param are ignored; unlike the HMS SDK, no ad is requested or shown.
     */
    public void load(String slotId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    public abstract static class SplashAdLoadListener {

        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
