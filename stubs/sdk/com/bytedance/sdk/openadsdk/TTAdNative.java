/* Stand-in for the Pangle ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        // Unlike the Pangle SDK, the slot is ignored and no request is made, so
        // onNativeExpressAdLoad is never called.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "no ad");
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "no ad");
            }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        // The timeout is ignored, so onTimeout and onSplashAdLoad never fire.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "no ad");
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
