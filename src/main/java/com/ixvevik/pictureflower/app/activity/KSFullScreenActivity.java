/*
 * Plays a full-screen video ad from the kwad SDK, then opens MainTabActivity. onCreate sets the
 * layout and calls loadFullScreenAd, which builds a scene from POS_ID and asks the load manager
 * for ads. An error or an empty list moves on at once; otherwise the first ad gets an interaction
 * listener and is shown over this activity. Closing the ad page or a play error calls goToMain,
 * whose jumped flag lets only the first call start MainTabActivity.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.ixvevik.pictureflower.app.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * 快手全屏视频广告（华为开屏失败后）：广告关闭或失败后进入 MainTabActivity。
 */
public class KSFullScreenActivity extends Activity {
    private static final String TAG = "KSFullScreenActivity";
    private static final long POS_ID = 0L;
    /** 只跳转一次 */
    private boolean jumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ks_full_screen);

        loadFullScreenAd();
    }

    private void loadFullScreenAd() {
        KsScene scene = new KsScene.Builder(POS_ID).build();
        // No time limit is passed here, so the screen waits until the SDK calls onError or
        // onFullScreenVideoAdLoad.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "全屏广告加载失败: " + code + ", " + msg);
                goToMain();
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // A null or empty list counts as a failed load; for example, a list of size 0 goes
                // straight to goToMain.
                if (adList == null || adList.isEmpty()) {
                    goToMain();
                    return;
                }
                // Only the first ad is used; any others in the list are ignored.
                KsFullScreenVideoAd ad = adList.get(0);
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "全屏广告被点击");
                    }

                    @Override
                    public void onPageDismiss() {
                        // Closing the ad page is the normal exit; play end and skip only log, so
                        // the user moves on only when the page is dismissed.
                        goToMain();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        Log.e(TAG, "全屏广告播放出错: " + code);
                        goToMain();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        Log.i(TAG, "全屏广告播放完成");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Log.i(TAG, "全屏广告开始播放");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "全屏广告被跳过");
                    }
                });
                ad.showFullScreenVideoAd(KSFullScreenActivity.this, null);
            }
        });
    }

    /**
     * 跳转到主页面
     */
    private void goToMain() {
        // If both onVideoPlayError and onPageDismiss fire, the flag keeps this to one start and
        // one finish.
        if (!jumped) {
            jumped = true;
            startActivity(new Intent(KSFullScreenActivity.this, MainTabActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 广告期间屏蔽返回键和 Home 键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back does not leave the ad screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
