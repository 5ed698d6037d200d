/*
 * Shows the result of a currency recognition passed in through the launching Intent and, when ads
 * are enabled, a banner ad below it. onCreate inflates the layout and initViews looks up the views
 * and creates the loading dialog, the handler and the ad loader. showRecognResult then parses the
 * JSON extra into the text views and loads the captured image with Glide. loadAd requests banner
 * ads, picks one at random, wires its listeners through setAdListeners and setDislikeListener, and
 * adds its view to adContainer only once rendering succeeds. onDestroy releases the chosen ad.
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

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.utils.AdManagerHolder;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机识别结果界面
 */
public class RecognCurrencyActivity extends Activity implements View.OnClickListener{

    // close btn
    private ImageView closeButton = null;
    // result image path
    private String imagePath = "";
    // result image
    private ImageView resultImage = null;
    // currency name
    private TextView nameText = null;

    // currency code
    private TextView codeText = null;
    // currency year
    private TextView yearText = null;
    // denomination
    private TextView denominationText = null;

    /**
     * Holds the rendered ad view; each callback that changes it clears it first, so it shows at
     * most one ad.
     */
    private FrameLayout adContainer;
    private TTAdNative adNative;
    /**
     * The ad picked in loadAd, kept so onDestroy can destroy it; it stays null until a load
     * returns at least one ad.
     */
    private TTNativeExpressAd expressAd;

    private Dialog pendingDialog = null;
    // loading dialog
    private Dialog loadingDialog = null;

    // message handler
    private ResultMessageHandler messageHandler = null;


    /**
     * Switches on msg.arg1, not msg.what: 1000 shows the loading dialog, 1001 hides it, and any
     * other value does nothing.
     */
    private class ResultMessageHandler extends Handler {
        @Override
        public void  handleMessage(Message msg) {
            super.handleMessage(msg);
            // get operation type
            switch (msg.arg1) {
                case 1000:
                    // show loading dialog
                    if (!RecognCurrencyActivity.this.isFinishing()) {
                        // Skipped while the activity is finishing, so the dialog window is not
                        // attached to an activity that is going away.
                        if (null != RecognCurrencyActivity.this.loadingDialog) {
                            RecognCurrencyActivity.this.loadingDialog.show();
                        }
                    }
                    break;
                case 1001:
                    // close loading dialog
                    if (null != RecognCurrencyActivity.this.loadingDialog) {
                        // Dismissing only when the dialog is showing means a repeated 1001 message
                        // does nothing.
                        if (RecognCurrencyActivity.this.loadingDialog.isShowing()) {
                            RecognCurrencyActivity.this.loadingDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Needs initViews to have run first, since it uses adContainer and adNative, which are set
     * there.
     */
    private void loadAd() {
        // Clears any earlier ad before a new request, so a reload starts from an empty container.
        adContainer.removeAllViews();
        // Asks for up to three ads for the configured slot; only one of them is ever shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945416027") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(320.0f * 2, 0)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，加载到广告后随机选取一条进行渲染
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("RecognCurrencyActivity", "load error : " + code + ", " + message);
                // On failure the container is left empty rather than keeping a stale ad.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as it was cleared at the start of
                // loadAd.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //随机选取一条广告
                Random random = new Random();
                // nextInt(size) yields 0 to size-1, so with three ads returned the index is 0, 1
                // or 2, each equally likely; the ads not picked are dropped.
                int index = random.nextInt(ads.size());
                expressAd = ads.get(index);
                //调用render()进行渲染,渲染结果在onRenderSuccess()成功回调
                setAdListeners(expressAd);
                // Listeners are attached before render() so the render callbacks reach this
                // activity; the view is added to the screen only in onRenderSuccess.
                expressAd.render();
            }
        });
    }

    /**
     * 设置广告的交互监听
     */
    private void setAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.i("RecognCurrencyActivity", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.i("RecognCurrencyActivity", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                //返回view的宽高 单位 dp
                Log.i("ExpressView", "render suc ");
                Log.i("RecognCurrencyActivity", "渲染成功");
                // Replaces whatever the container holds, so only the latest rendered ad is
                // visible.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        //dislike设置
        setDislikeListener(ad, false);
        //可选，下载监听设置（仅下载类广告，交互类型 4）
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads whose interaction type is not download get no download listener; only
            // download-type ads reach the code below.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("RecognCurrencyActivity", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("RecognCurrencyActivity", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("RecognCurrencyActivity", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("RecognCurrencyActivity", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("RecognCurrencyActivity", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void setDislikeListener(TTNativeExpressAd ad, boolean customStyle) {
        // The dislike dialog is bound to this activity as its context.
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }
            @Override
            public void onCancel() {
                Log.i("RecognCurrencyActivity", "点击取消");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Picking a dislike reason takes the ad off the screen, but expressAd is kept
                // until onDestroy destroys it.
                adContainer.removeAllViews();
            }
        });
    }

    /**
     * show recognition result
     */
    private void showRecognResult() {
        // Without an intent or extras, the text views keep their text from the layout and no image
        // is loaded.
        if (null != getIntent()) {
            if (null != getIntent().getExtras()) {
                // get recognition result from extra
                String value = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT", "");
                // Text that is not a JSON object, including a missing extra, throws JSONException
                // and ends in the catch block.
                try {
                    // parse result
                    JSONObject resultObject = new JSONObject(value);
                    // get result json
                    JSONObject resJO = resultObject.optJSONObject("result");
                    // Only the "result" object is read; a reply without it shows a toast and
                    // closes the screen.
                    if (null != resJO) {
                        // get has detail
                        int hasDetail = resJO.optInt("hasdetail", 0);
                        // When hasdetail is 0 or absent, only the name is set and code, year and
                        // denomination keep their layout text; for example
                        // {"result":{"hasdetail":0,"currencyName":""}} shows the retry message.
                        if (hasDetail == 0) {
                            // no detail
                            if (TextUtils.isEmpty(resJO.optString("currencyName", ""))) {
                                this.nameText.setText("未识别出，请重试！");
                            } else {
                                this.nameText.setText(resJO.optString("currencyName", "未识别出，请重试！"));
                            }
                        } else {
                            // show result
                            this.nameText.setText(resJO.optString("currencyName", "未识别出"));
                            // Any missing field is written as an empty string, so the field's text
                            // from the layout is cleared.
                            this.codeText.setText(resJO.optString("currencyCode", ""));
                            this.yearText.setText(resJO.optString("year", ""));
                            this.denominationText.setText(resJO.optString("currencyDenomination", ""));
                        }
                    } else {
                        // show message
                        Toast.makeText(this, "抱歉未能正确识别", Toast.LENGTH_SHORT).show();
                        // close
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("RecognCurrencyActivity", e.getMessage());
                    // show message and close, as for a reply without result
                    Toast.makeText(this, "抱歉未能正确识别", Toast.LENGTH_SHORT).show();
                    // finish() only schedules the close, so this method still goes on to read the
                    // image extra below.
                    finish();
                }
                // get result image path
                this.imagePath = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", "");
                // An empty path skips Glide, leaving resultImage as it is in the layout.
                if (!TextUtils.isEmpty(this.imagePath)) {
                    Glide.with(RecognCurrencyActivity.this).load(this.imagePath).into(this.resultImage);
                }
            }
        }
    }

    /**
     * init
     */
    private void initViews() {
        // get close button
        this.closeButton = (ImageView)this.findViewById(R.id.scanCloseBtn);
        // add click listener
        this.closeButton.setOnClickListener(this);

        // init loading dialog
        this.loadingDialog = DialogUtils.createLoadingDialog(
                this,
                this.getString(R.string.com_scan_currency_camera_show_loading_msg)
        );

        // init message handler
        this.messageHandler = new ResultMessageHandler();

        // get result image view
        this.resultImage = (ImageView)this.findViewById(R.id.recognCurrencyResultImage);

        // get name text view
        this.nameText = (TextView)this.findViewById(R.id.currencyNameText);
        // get code text view
        this.codeText = (TextView)this.findViewById(R.id.currencyCodeText);
        // get year text view
        this.yearText = (TextView)this.findViewById(R.id.currencyYearText);
        // get denomination text view
        this.denominationText = (TextView)this.findViewById(R.id.currencyDenominationText);

        // adContainer and adNative are both needed by loadAd, which onCreate calls after this
        // method.
        adContainer = findViewById(R.id.ad_container);
        //创建TTAdNative对象
        adNative = AdManagerHolder.get().createAdNative(this);

    }


    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so other ids are ignored.
        if (view.getId() == R.id.scanCloseBtn) {
            // close
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because the framework throws if
        // it is called after the content is set; initViews must also precede showRecognResult,
        // which writes into the views it finds.
        super.onCreate(savedInstanceState);
        // request
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // set content view
        setContentView(R.layout.activity_recogn_currency);
        // init views
        this.initViews();
        // show recognition result
        this.showRecognResult();

        // Ads load after the result is shown and only when AdConfig allows them.
        if (AdConfig.isAdEnabled()) {
            loadAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // close dialog
        if (null != this.pendingDialog) {
            this.pendingDialog.dismiss();
        }
        // expressAd is null when no ad list arrived; destroying the ad frees the resources it
        // holds once the screen is gone.
        if(expressAd!=null){
            expressAd.destroy();
        }
    }
}
