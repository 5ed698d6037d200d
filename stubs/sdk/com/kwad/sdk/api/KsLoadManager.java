/* Stand-in for the Kuaishou ad SDK: set-up succeeds, every load answers 'no ad' (for running under Robolectric). */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike the Kuaishou SDK, the scene is ignored and nothing is requested, so no load or
     * onRequestResult callback ever runs.
     */
    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "no ad");
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "no ad");
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "no ad");
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }
}
