/*
 * Shows a full-screen splash ad from the HMS ads SDK, then opens MainTabActivity either when the
 * ad is dismissed or when a 10-second timeout fires while the window has focus. If the ad fails to
 * load, it opens KSFullScreenActivity instead. The jumped flag lets only the first of these
 * triggers start the main screen, and onStop blocks them while the activity is not visible.
 */
package com.ixvevik.pictureflower.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.ixvevik.pictureflower.R;

import io.reactivex.annotations.NonNull;

/**
 * 华为开屏广告
 */
public class SplashHWActivity extends AppCompatActivity {
    /**
     * Set by the first jump and by onStop, so later triggers do nothing; onRestart clears it
     * again.
     */
    private boolean jumped = false;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // If the timeout fires while the window lacks focus, nothing happens, and no new
            // timeout is scheduled.
            if (hasWindowFocus()) {
                jumpToMain();
            }
            return false;
        }
    });

    /**
     * 获取屏幕方向
     */
    private int getScreenOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including an undefined one, is treated as
        // portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private void jumpToMain() {
        if (!jumped) {
            jumped = true;
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // 加载开屏广告
    private void loadSplashAd() {
        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
            }

            //广告加载失败
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 快手全屏
                Intent intent = new Intent(SplashHWActivity.this, KSFullScreenActivity.class);
                startActivity(intent);
                finish();
            }

            //广告消失
            @Override
            public void onAdDismissed() {
                jumpToMain();
            }
        };
        //锁定屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        //获取屏幕方向
        int orientation = getScreenOrientation();

        SplashView splashView = findViewById(R.id.hw_splash_view);
        //设置开屏广告的音频焦点类型
        splashView.setAudioFocusType(1);
        //开屏广告加载
        splashView.load("YOUR_HW_SPLASH_SLOT_ID", orientation, adParam, splashAdLoadListener);
        // 超时后跳转主页面
        handler.removeMessages(1001);
        // Any pending timeout is removed first, so only one is ever queued. After 10000 ms the
        // handler attempts the jump.
        handler.sendEmptyMessageDelayed(1001, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_hw);

        loadSplashAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen goes straight to the main screen, because onStop had set
        // jumped and removed the timeout.
        jumped = false;
        jumpToMain();
    }

    @Override
    protected void onStop() {
        // Removing the timeout here keeps it from firing while the activity is in the background.
        handler.removeMessages(1001);
        jumped = true;  // stop to jump to main activity
        super.onStop();
    }
}
