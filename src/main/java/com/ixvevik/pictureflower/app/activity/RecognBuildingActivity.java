/*
 * Shows the landmark name found in a recognition reply next to the photo it came from, with an
 * optional banner below. onCreate sets up the views, then parseResult reads the JSON and the image
 * path from the launch Intent, and loadBannerAd runs last when AdConfig allows ads. A reply
 * without a "result" object, or one that fails to parse, shows a notice and closes the screen. The
 * banner picked into expressAd is released in onDestroy.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DialogUtils;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the back button's click listener in initViews.
 */
public class RecognBuildingActivity extends Activity
        implements View.OnClickListener {

    private ImageView backButton = null;
    /**
     * Defaults to an empty string when the extra is missing, which makes the JSONObject
     * constructor throw and closes the screen.
     */
    private String resultJson = "";
    /**
     * Stays empty when the result object has no "landmark" field, and the text then ends right
     * after its label.
     */
    private String landmarkName = "";
    private String imagePath = "";
    private int resultType = 0;
    private ImageView photoView = null;
    private TextView resultText = null;
    private Dialog loadingDialog = null;
    private BuildingProgressHandler handler = null;

    private TTAdNative adNative;
    /**
     * The banner picked in loadBannerAd, kept so onDestroy can release it.
     */
    private TTNativeExpressAd expressAd;
    private FrameLayout adContainer;

    private void loadBannerAd() {
        // Clears any earlier banner so a reload never leaves two ad views in the container.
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
                Log.e("RecognBuilding", "load error : " + code + ", " + message);
                // A failed load leaves the container empty.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //从广告数组中随机选取一个广告进行展示
                Random random = new Random();
                // nextInt(size) gives 0 to size-1. With the one ad requested the index is 0; a
                // longer list is picked from uniformly.
                int index = random.nextInt(ads.size());
                expressAd = ads.get(index);
                // The view is added only in onRenderSuccess, after render() is called at the end
                // of this callback.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("RecognBuilding", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("RecognBuilding", "广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Removing first keeps at most one banner in the container.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                // Picking a dislike reason hides the view; expressAd is still released in
                // onDestroy.
                expressAd.setDislikeCallback(RecognBuildingActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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
                        Log.i("RecognBuilding", "点击取消");
                    }
                });
                // Download callbacks are attached only to ads whose interaction type is an app
                // download.
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("RecognBuilding", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognBuilding", "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognBuilding", "下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("RecognBuilding", "安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("RecognBuilding", "点击安装");
                        }
                    });
                }
                // Rendering starts after every listener is attached.
                expressAd.render();
            }
        });
    }

    /**
     * Fills the result text and photo from the Intent. It must follow initViews because it writes
     * to resultText and photoView.
     */
    private void parseResult() {
        adNative = AdManagerHolder.get().createAdNative(this);
        // Without an Intent or extras nothing is read, and the screen keeps its layout defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            resultType = getIntent().getExtras().getInt("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", 0);
            resultJson = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT", "");
            try {
                // A malformed payload throws here and closes the screen with the same notice as a
                // reply without a result.
                JSONObject object = new JSONObject(resultJson);
                // optJSONObject returns null when "result" is missing or not an object, which
                // takes the else branch.
                JSONObject objChild = object.optJSONObject("result");

                if (objChild != null) {
                    landmarkName = objChild.optString("landmark","");
                    Log.i("RecognBuilding", "landmark is " + landmarkName);
                    // For a landmark value "Tower", the text reads 识别到的结果：Tower.
                    resultText.setText("识别到的结果：" + landmarkName);
                } else {
                    Toast.makeText(this, "抱歉，未能正确识别，请重试！", Toast.LENGTH_SHORT).show();
                    // finish() does not leave the method, so the image path below is still read
                    // and loaded.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("RecognBuilding", e.getMessage());
                Toast.makeText(this, "抱歉，未能正确识别，请重试！", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Read after the try block, so it runs whatever the parse outcome.
            imagePath = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", "");
            if (!TextUtils.isEmpty(imagePath)) {
                Picasso.with(this).load("file://" + imagePath)
                        .placeholder(getResources().getDrawable(R.drawable.sample_error)).into(photoView);
            }
        }
    }

    /**
     * Looks up the views and creates the dialog, handler and ad loader. onCreate calls it before
     * parseResult and loadBannerAd, which both use these fields.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        photoView = findViewById(R.id.image_view);
        resultText = findViewById(R.id.text_view_result);
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.text_progress_loading));
        handler = new BuildingProgressHandler();
        adContainer = findViewById(R.id.ad_container);
        adNative = AdManagerHolder.get().createAdNative(this);
    }

    // arg1 1000 shows the loading dialog, 1001 dismisses it
    private class BuildingProgressHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dispatches on arg1; any value other than 1000 or 1001 is ignored.
            switch (msg.arg1) {
                case 1000:
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case 1001:
                    // The isShowing() check turns a repeated dismiss request into a no-op.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView. The views are then set up before
        // parsing and before the banner request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_building);
        initViews();
        parseResult();
        if (AdConfig.isAdEnabled()) {
            loadBannerAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // expressAd is null when ads are off or no banner was picked, so the release is skipped.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
