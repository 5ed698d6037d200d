/*
 * Shows a splash ad from the ad SDK, waiting up to three seconds for it to load, then opens
 * MainTabActivity. SplashAD drives the flow through the listener callbacks: each tick updates the
 * countdown on the skip view, dismissal goes through next, and a failed load opens the main screen
 * at once. canJump is set by onResume and cleared by onPause. A dismissal that arrives while the
 * activity is in the background therefore waits until the activity comes back.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashActivity extends Activity implements SplashADListener {
  private static final String TAG = "CSJSplashActivity";
  private static final String APP_ID = "YOUR_APP_ID";
  private static final String POS_ID = "YOUR_POS_ID";

  private ViewGroup container;
  private TextView skipView;
  private static final String SKIP_TEXT = "点击跳过 %d";

  /**
   * Set by onResume, cleared by onPause and set by next after a background dismissal; next reads
   * it to decide between jumping now and waiting.
   */
  public boolean canJump = false;
  private SplashAD splashAD;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_splash);

    container = (ViewGroup) this.findViewById(R.id.splash_container);
    skipView = (TextView) findViewById(R.id.skip_view);
    
    skipView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SplashActivity.this.finish();
        Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
        SplashActivity.this.startActivity(intent);
      }
    });

    // 3000 is the fetch delay in milliseconds handed to SplashAD.
    fetchSplashAD(this, container, skipView, APP_ID, POS_ID, this, 3000);
  }

  private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                             String appId, String posId, SplashADListener adListener,
                             int fetchDelay) {
    splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
    splashAD.fetchAndShowIn(adContainer);
  }

  @Override
  public void onADPresent() {
    Log.i(TAG, "SplashADPresent");
  }

  @Override
  public void onADClicked() {
    Log.i(TAG, "SplashADClicked");
  }

  /**
   * 倒计时回调，返回广告还将被展示的剩余时间，用于更新跳过按钮上的倒计时
   *
   * @param millisUntilFinished 剩余毫秒数
   */
  @Override
  public void onADTick(long millisUntilFinished) {
    Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
    // Remaining time is rounded to whole seconds: 2400 ms shows 2, and 2600 ms shows 3.
    skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
  }

  @Override
  public void onADDismissed() {
    Log.i(TAG, "SplashADDismissed");
    next();
  }

  @Override
  public void onNoAD(AdError error) {
    Log.i(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
        error.getErrorMsg()));
    finish();
    Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
    SplashActivity.this.startActivity(intent);
  }

  /**
   * 跳转到主页面
   */
  private void next() {
    // If the dismissal arrives while paused, canJump is false, so it is set to true and the next
    // onResume calls next again to jump.
    if (canJump) {
      finish();
      Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
      startActivity(intent);
    } else {
      canJump = true;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    canJump = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (canJump) {
      next();
    }
    // Set after the check, so the first resume does not jump but a later dismissal does.
    canJump = true;
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and Home key events are consumed here instead of being passed on, so they do not close
    // the splash.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onADExposure() {

  }

  @Override
  public void onADLoaded(long expireTimestamp) {

  }
}
