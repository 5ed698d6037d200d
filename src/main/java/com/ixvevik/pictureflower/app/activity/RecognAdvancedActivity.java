/*
 * Shows the list of matches from an image-recognition reply and opens a detail screen for the
 * tapped match, with ads around it. onCreate sets up the views first. Then initResults parses the
 * JSON extra into AdvancedResultModel rows for AdvancedResultAdapter, and only after that is a
 * banner loaded, when AdConfig allows ads. For non-members, a parsed reply spends one use from a
 * stored counter and can trigger full-screen ads: a video with a Kuaishou interstitial as its
 * fallback, and an HMS interstitial on Huawei or Honor devices. initResults and onItemClick share
 * the results list; onItemClick forwards the tapped row's fields and the image path as Intent
 * extras.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.AdvancedResultAdapter;
import com.ixvevik.pictureflower.model.AdvancedResultModel;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener: initViews registers it on the back button and initResults
 * registers it on the list rows.
 */
public class RecognAdvancedActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView backButton = null;
    /**
     * Raw reply read from the PREFERENCES_GLOBAL_COMMON_RESULT extra. It defaults to an empty
     * string, and an empty string makes the JSONObject constructor throw, which leads to the
     * placeholder row.
     */
    private String resultJson = "";
    /**
     * File path of the recognized photo, forwarded unchanged to the detail screen. It is empty
     * when the extra is absent.
     */
    private String imagePath = "";
    private ListView resultList = null;
    private AdvancedResultAdapter adapter = null;
    /**
     * Rows backing the adapter. After initResults the list holds at least one entry, because an
     * empty parse adds the "未知" placeholder row.
     */
    private ArrayList<AdvancedResultModel> results = null;
    private Dialog loadingDialog = null;
    private ProgressHandler handler = null;

    private TTAdNative adNative;
    /**
     * The banner picked in loadBannerAd, kept as a field so onDestroy can release it.
     */
    private TTNativeExpressAd expressAd;
    private FrameLayout adContainer;
    private TTFullScreenVideoAd fullScreenVideoAd = null;
    /**
     * Kept as a field rather than a local because the anonymous listener reads it back in
     * onAdLoaded to check isLoaded() before showing.
     */
    private InterstitialAd interstitialAd;

    // 加载并展示插屏广告
    private void loadKuaishouInterstitialAd() {
        // The scene is built from a numeric position id. A loaded ad is shown straight from the
        // callback and never stored.
        KsScene scene = new KsScene.Builder(6361000234L).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e("RecognAdvancedActivity", "onNoAD, error code: " + i + "error msg: " + s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // Only the first returned ad is used. A null or empty list shows nothing and logs
                // nothing.
                if (list != null && list.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                    ksInterstitialAd.showInterstitialAd(RecognAdvancedActivity.this, playConfig);
                }
            }
        });
    }

    // 加载并展示插屏广告，仅用于华为、荣耀手机
    private void loadHuaweiInterstitialAd() {
        // Each call creates a new InterstitialAd that replaces the field. The listener is attached
        // before loadAd so the load result reaches it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId("k47dqobecz");
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //广告加载完成后显示插屏广告
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show(RecognAdvancedActivity.this);
                } else {
                    Log.e("RecognAdvancedActivity", "Ad did not load");
                }
            }

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdLeave() {}

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("RecognAdvancedActivity", "Ad onAdFailed," + errorCode);
            }

            @Override
            public void onAdOpened() {}
        });
        interstitialAd.loadAd(adParam);
    }

    private void loadBannerAd() {
        // Clears any earlier banner first, so a reload never stacks two ad views in the container.
        adContainer.removeAllViews();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId("945416027")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("RecognAdvancedActivity", "load error : " + code + ", " + message);
                // A failed load leaves the container empty rather than keeping an older banner.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //从广告数组中随机选取一个广告进行展示
                Random random = new Random();
                // nextInt(size) yields 0 to size-1. With the single ad requested by setAdCount(1)
                // the index is 0; a longer list is picked from uniformly.
                int index = random.nextInt(ads.size());
                expressAd = ads.get(index);
                // Rendering is asynchronous: the view is added to the screen only in
                // onRenderSuccess, which follows the render() call at the end of this callback.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("RecognAdvancedActivity", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("RecognAdvancedActivity", "广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Removes any view added earlier, so the container holds at most one
                        // banner.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                // The dislike dialog is tied to this activity. Picking a reason only hides the
                // banner view; expressAd itself is still released in onDestroy.
                expressAd.setDislikeCallback(RecognAdvancedActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        //用户选择不喜欢原因后，移除广告展示
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("RecognAdvancedActivity", "点击取消");
                    }
                });
                // The download listener is attached only to ads whose interaction type is an app
                // download. For other ads these log lines never fire.
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("RecognAdvancedActivity", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognAdvancedActivity", "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognAdvancedActivity", "下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("RecognAdvancedActivity", "安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("RecognAdvancedActivity", "点击安装");
                        }
                    });
                }
                // Rendering starts after every listener is attached, so onRenderSuccess or
                // onRenderFail reaches the listener set above.
                expressAd.render();
            }
        });
    }

    /**
     * Reads the reply from the launch Intent, fills results and binds the adapter. It must run
     * after initViews because it uses resultList.
     */
    private void initResults() {
        results = new ArrayList<>();

        // Without an Intent or extras, parsing and all ad logic are skipped, and only the
        // placeholder row below is shown.
        if (getIntent() != null && getIntent().getExtras() != null) {
            resultJson = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT", "");
            try {
                JSONObject object = new JSONObject(resultJson);
                // optJSONArray returns null when "result" is missing or not an array, which sends
                // control to the else branch.
                JSONArray array = object.optJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        AdvancedResultModel item = new AdvancedResultModel();
                        // Each array entry becomes one row. optString defaults to "", so a missing
                        // keyword or score gives an empty field rather than an exception.
                        item.setKeyword(array.optJSONObject(i).optString("keyword","")); // 结果名称
                        item.setSimilar_score(array.optJSONObject(i).optString("score","")); // 识别结果的打分
                        // baike_info may be absent. An empty object is put in its place so the
                        // three optString calls below still return "".
                        JSONObject baikeInfo = array.optJSONObject(i).optJSONObject("baike_info");
                        if (baikeInfo == null) {
                            baikeInfo = new JSONObject(); // 没有百科信息
                        }
                        item.setSimilar_description(baikeInfo.optString("description","")); // 识别结果的介绍
                        item.setSimilar_baike_url(baikeInfo.optString("baike_url","")); // 视觉百科链接
                        item.setSimilar_image_url(baikeInfo.optString("image_url","")); // 视觉百科图片
                        results.add(item);
                    }
                    // 会员无限次数
                    boolean isMember = (0 != AppPreferences.getMemberStatus(MyApplication.getContext()));
                    if (!isMember) {
                        // A non-member spends one use per reply that has a result array, even an
                        // empty one. For example, a stored 5 becomes 4.
                        AppPreferences.setSwocrSucTimes(this, AppPreferences.getSwocrSucTimes(this) - 1);
                        if (AdConfig.isAdEnabled()) {
                            // nextInt(3) returns 0, 1 or 2 with equal chance, so a video is
                            // attempted on about one parse in three.
                            int random = new Random().nextInt(3);
                            if (random == 2) {
                                // 加载插屏视频广告
                                loadAndShowFullScreenVideo();
                            }
                        }
                        // This device check is outside the AdConfig.isAdEnabled() gate, so it
                        // applies to every non-member on a matching device.
                        String manufacturer = DeviceUtils.getManufacturer();
                        // Upper-casing makes the match case-insensitive, and contains() also
                        // matches longer brand strings: "Huawei" becomes "HUAWEI" and matches.
                        manufacturer = manufacturer.toUpperCase(); // 品牌转换为大写
                        if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) {
                            //华为、荣耀手机专用插屏广告
                            loadHuaweiInterstitialAd();
                        }
                    }
                } else {
                    Toast.makeText(this, "抱歉未能正确识别", Toast.LENGTH_SHORT).show();
                    // finish() only schedules the close and the method keeps running, so the
                    // placeholder branch below also runs and adds the "未知" row.
                    finish();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged. The screen stays open and falls through to the
                // placeholder row.
                e.printStackTrace();
                Log.e("RecognAdvancedActivity", e.getMessage());
            }
            // Read after the try block, so the image path is kept even when parsing fails.
            imagePath = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", "");
        }
        // The placeholder keeps the list from being empty. Only its keyword and score are set,
        // with the score given as "0.00".
        if (results.size() < 1) {
            Toast.makeText(this, "抱歉未能正确识别", Toast.LENGTH_SHORT).show();
            AdvancedResultModel temp = new AdvancedResultModel();
            temp.setKeyword("未知");
            temp.setSimilar_score("0.00");
            results.add(temp);
        }
        // The adapter and item listener are set last, after every branch has finished filling
        // results.
        adapter = new AdvancedResultAdapter(this, results);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
    }

    /**
     * Looks up the views and creates the dialog, handler and ad loader. onCreate calls it before
     * initResults and loadBannerAd, which both read these fields.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        resultList = findViewById(R.id.results_list);
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.text_progress_loading));
        handler = new ProgressHandler();
        adContainer = findViewById(R.id.ad_container);
        adNative = AdManagerHolder.get().createAdNative(this);
    }

    // arg1 1000 shows the loading dialog, 1001 dismisses it
    private class ProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dispatches on arg1, not on what; messages with any other arg1 value are ignored.
            switch (msg.arg1) {
                case 1000:
                    // The isFinishing() check keeps the dialog from being shown on an activity
                    // that is already closing.
                    if (!isFinishing() && loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case 1001:
                    // The isShowing() check turns a second dismiss request into a no-op.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads a full-screen video ad and shows it immediately on load. A load error falls back to
     * loadKuaishouInterstitialAd.
     */
    private void loadAndShowFullScreenVideo() {
        // Requests one full-screen video with load type LOAD. It uses a fresh TTAdNative from the
        // SDK manager instead of the adNative field.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("945533947")
                .setSupportDeepLink(true).setAdCount(1)
                .setAdLoadType(TTAdLoadType.LOAD).build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(this);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("RecognAdvancedActivity", "loadFullScreenVideoAd onError: " + message);
                // 加载插屏视频广告备选广告
                loadKuaishouInterstitialAd();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A null ad ends the flow silently; unlike onError, it does not fall back to the
                // Kuaishou ad.
                if (ad == null) {
                    return;
                }
                fullScreenVideoAd = ad;
                // These callbacks only log, so closing or skipping the video leaves the screen
                // unchanged.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i("RecognAdvancedActivity","onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("RecognAdvancedActivity","onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("RecognAdvancedActivity","onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("RecognAdvancedActivity","onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("RecognAdvancedActivity","onSkippedVideo");
                    }
                });
                // The ad is shown right in the load callback, without waiting for a cache
                // callback. The scene constant and a null custom scene name are passed to the SDK.
                fullScreenVideoAd.showFullScreenVideoAd(RecognAdvancedActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            // Both cache callbacks are left empty because the ad is already shown on load.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * Public handler that takes a View. A status of exactly 1 stops with a notice; otherwise a
     * user with no stored name goes to LoginActivity and a named user goes to
     * MemberTreatmentActivity.
     */
    public void gotoBeMember(View view){
        if (1 == AppPreferences.getMemberStatus(this)){
            Toast.makeText(this,"您已经是会员，无需再开通！", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty treats both a null and an empty user name as not logged in.
        if (TextUtils.isEmpty(AppPreferences.getUserName(this))) {
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this, "请先登录或注册", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(this, MemberTreatmentActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * requestWindowFeature has to come before setContentView, which the platform enforces. Views
     * are set up before the results are parsed and before the banner loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_advanced);
        initViews();
        initResults();
        if (AdConfig.isAdEnabled()) {
            loadBannerAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // expressAd stays null when ads are disabled or no banner was picked, so the null check
        // skips the release.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the list are ignored; for example, position 3 with two rows does
        // nothing.
        if (!results.isEmpty() && results.size() > position) {
            Log.i("RecognAdvancedActivity", "onItemClick():: position is " + position);
            AdvancedResultModel result = results.get(position);

            if (result != null) {
                Intent intent = new Intent(this, AdvancedSelectResultActivity.class);
                // Each field goes out under its own extra key, and imagePath is forwarded under
                // the same key this screen read it from.
                intent.putExtra("PREFERENCES_GLOBAL_SEARCH_CONTENT", result.getKeyword());
                intent.putExtra("PREFERENCES_GLOBAL_SEARCH_SCORE", result.getSimilar_score());
                intent.putExtra("PREFERENCES_GLOBAL_SEARCH_DESCRIPTION", result.getSimilar_description());
                intent.putExtra("PREFERENCES_GLOBAL_SEARCH_BAIKE_URL", result.getSimilar_baike_url());
                intent.putExtra("PREFERENCES_GLOBAL_SEARCH_BAIKE_IMAGE_URL", result.getSimilar_image_url());
                intent.putExtra("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", imagePath);
                startActivity(intent);
            }
        }
    }
}
