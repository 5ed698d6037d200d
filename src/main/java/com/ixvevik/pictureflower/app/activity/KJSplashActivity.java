/*
 * Shows a splash advertisement in a container and then moves to MainTabActivity, finishing itself
 * first. The move happens on a tap of the skip view, on ad failure, or after the ad is dismissed.
 * In the last case canJump, shared by next, onPause and onResume, delays the move until the screen
 * is back in the foreground, and the back and home keys are consumed so they do not close the
 * splash.
 */
package com.ixvevik.pictureflower.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kaijia.adsdk.Interface.KjSplashAdListener;
import com.kaijia.adsdk.Tools.KjSplashAd;
import com.ixvevik.pictureflower.app.R;

public class KJSplashActivity extends AppCompatActivity {
    private static final String TAG = "KJSplashActivity";
    private KjSplashAd splashAD;
    private ViewGroup container;
    private TextView skipView;
    /**
     * Set true by onResume and cleared by onPause; next also sets it when it cannot move yet,
     * which lets the following onResume complete the move.
     */
    public boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kjsplash);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KJSplashActivity.this.finish();
                KJSplashActivity.this.startActivity(new Intent(KJSplashActivity.this, MainTabActivity.class));
            }
        });
        // 开竞广告位ID
        String adPlacementId= "YOUR_KJ_SPLASH_POS_ID";
        fetchSplashAD(this, adPlacementId, container);
    }

    private void fetchSplashAD(AppCompatActivity activity, String posID, ViewGroup adContainer) {
        splashAD = new KjSplashAd(activity, posID, adContainer, new KjSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow");
            }

            @Override
            public void onAdDismiss() {
                Log.i(TAG, "onAdDismiss");
                next();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");

            }

            @Override
            public void onFailed(String error) {
                Log.e(TAG, "onFailed:" + error);
                // A failed ad leaves at once, without the canJump check.
                KJSplashActivity.this.finish();
                KJSplashActivity.this.startActivity(new Intent(KJSplashActivity.this, MainTabActivity.class));
            }
        });

    }

    /**
     * Example: if the ad is dismissed while the screen is paused, canJump is false, so next only
     * sets it; the next onResume then sees true and calls next again, which now moves on.
     */
    private void next() {
        if (this.canJump) {
            this.finish();
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            this.canJump = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.canJump) {
            this.next();
        }
        this.canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Consumed so these keys do not close the splash before it moves on.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
