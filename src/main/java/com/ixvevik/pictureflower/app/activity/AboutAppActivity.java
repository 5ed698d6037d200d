/*
 * Shows an about screen with the app name and installed version and, when ads are enabled, loads
 * one native express ad into a container on the same screen. onCreate inflates the layout, wires
 * the views, fills the version text and then calls loadAd. The ad view is added only after the SDK
 * reports a successful render. An error, a dislike choice or a new load clears the container. The
 * loaded ad is kept in a field so onDestroy can release it.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.qq.e.R;

import java.util.List;
import java.util.Random;

public class AboutAppActivity extends Activity implements View.OnClickListener {
    private TextView versionText = null;
    private ImageView closeButton = null;
    private TTAdNative adNative;
    private FrameLayout adContainer;
    /**
     * Holds the ad picked in onNativeExpressAdLoad; it stays null when ads are disabled or no ad
     * arrives, which onDestroy checks before destroying it.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Requests a single express ad with an accepted width of 640. The container is emptied first
     * so that a repeated call leaves no old ad view behind while the new request is pending.
     */
    private void loadAd() {
        adContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        // The listener is called back later, so the container is filled only from onRenderSuccess
        // and never directly in this method.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so a stale ad from an earlier call does not
                // stay on screen.
                Log.e("AboutAppActivity", "load error : " + code + ", " + message);
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves expressAd unchanged, and nothing is rendered or
                // shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Picks one ad at random; with the one-element list that setAdCount(1) asks for,
                // nextInt(1) always returns index 0.
                int index = new Random().nextInt(ads.size());
                expressAd = ads.get(index);

                // The interaction listener is set before render() is called, so the render result
                // reaches onRenderSuccess, which is where the ad view gets attached.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("AboutAppActivity", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("AboutAppActivity", "广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i("ExpressView", "render suc ");
                        Log.i("AboutAppActivity", "渲染成功");
                        //展示广告
                        adContainer.removeAllViews();
                        // The rendered view replaces whatever the container held, so at most one
                        // ad view is visible at a time.
                        adContainer.addView(view);
                    }
                });
                //dislike设置
                expressAd.setDislikeCallback(AboutAppActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason hides the ad by removing its view; expressAd
                        // itself is kept until onDestroy releases it.
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("AboutAppActivity", "点击取消");
                    }
                });

                // A download listener is attached only to a download ad. Its
                // callbacks only log.
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        expressAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                Log.i("AboutAppActivity", "点击开始下载");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("AboutAppActivity", "下载中，点击暂停");
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("AboutAppActivity", "下载暂停，点击继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.i("AboutAppActivity", "下载失败，点击重新下载");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.i("AboutAppActivity", "点击安装");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.i("AboutAppActivity", "安装完成，点击图片打开");
                            }
                        });
                    }
                // Rendering starts only after all listeners are attached, and its outcome arrives
                // through onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });


    }


    /**
     * Looks up this app's own package through PackageManager with flags 0, which requests no extra
     * package details, and returns its versionName.
     */
    private String getVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    private void showVersion() {
        String version = getVersionName();
        Log.i("AboutAppActivity", "version is " + version );
        // Joins the app name string and the version with one space, so the text view shows the
        // name followed by the version.
        versionText.setText(getResources().getString(R.string.app_name) + " " + version);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; it also
     * creates the adNative loader that loadAd depends on.
     */
    private void initViews() {
        versionText = (TextView)findViewById(R.id.version_text);
        closeButton = (ImageView)findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        adContainer = findViewById(R.id.ad_container);
        adNative = AdManagerHolder.get().createAdNative(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button finishes the activity; clicks from any other view are ignored.
        if(v.getId() == R.id.close_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires, so that the
        // screen has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about_app_activity);
        initViews();
        showVersion();
        //加载广告
        if (AdConfig.isAdEnabled()) {
            // An ad is requested only when AdConfig reports ads enabled; otherwise adNative is
            // created but no request is made.
            loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the cases where ads are disabled or no ad was loaded before the
        // activity ends.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
