/*
 * Shows a splash ad from the bytedance ad SDK, then opens MainTabActivity. onCreate sets the
 * layout and calls loadSplashAd, which requests an ad with a 3000 ms limit. An error, a timeout or
 * a null ad moves on at once; a loaded ad is placed in the container and the screen moves on when
 * it is skipped or its time runs out. Every exit path calls goToMain, whose jumped flag lets only
 * the first call start MainTabActivity and finish this screen.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.utils.AdManagerHolder;

/**
 * 穿山甲开屏广告：广告结束、跳过或加载失败后进入 MainTabActivity。
 */
public class CSJSplashActivity extends Activity {
    private static final String TAG = "CSJSplashActivity";
    private static final String CODE_ID = "YOUR_CSJ_SPLASH_CODE_ID";
    /** 加载超时（毫秒） */
    private static final int AD_TIME_OUT = 3000;

    private FrameLayout splashContainer;
    /** 只跳转一次 */
    private boolean jumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_csj_splash);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);

        // Called after setContentView because the load callback writes into splashContainer, which
        // must already be found.
        loadSplashAd();
    }

    private void loadSplashAd() {
        TTAdNative adNative = AdManagerHolder.get().createAdNative(this);
        // Asks for an image sized for a 1080x1920 portrait screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // AD_TIME_OUT is passed as the load limit, so if the SDK gives up, onTimeout runs and the
        // app moves on instead of waiting.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "开屏广告加载失败: " + code + ", " + message);
                goToMain();
            }

            @Override
            public void onTimeout() {
                Log.e(TAG, "开屏广告加载超时");
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A load that returns no ad is handled like a failure.
                if (ad == null) {
                    goToMain();
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i(TAG, "开屏广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i(TAG, "开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over are the two ends of a shown ad; click and show only
                        // log.
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });
                // Clears the container first so only this ad's view is shown.
                splashContainer.removeAllViews();
                splashContainer.addView(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    private void goToMain() {
        // Error, timeout, skip and time-over each call this, so without the flag a late callback
        // would start MainTabActivity a second time.
        if (!jumped) {
            jumped = true;
            startActivity(new Intent(CSJSplashActivity.this, MainTabActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏期间屏蔽返回键和 Home 键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back does not leave the splash early.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
