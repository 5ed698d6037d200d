/*
 * Shows the details of one recognition result and surrounds them with native and express ads from
 * several ad SDKs. onCreate inflates the layout, then initViews binds the views, both popups and
 * the shared TTAdNative. showResultDetail then fills the screen from a RecognResult serialized
 * into the launching intent, and each loader puts its ad into its own container. All clicks go
 * through the single onClick switch. The back key either closes the full-screen image popup, or on
 * a random one-in-three roll shows an ad popup instead of finishing. onDestroy releases the popups
 * and the ad objects kept in fields.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.bean.RecognResult;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

public class RecognResultDetailActivity extends Activity implements View.OnClickListener {
    private TextView nameText;
    private TextView ratioText;
    private TextView searchText;
    private TextView nutritionText;
    private RelativeLayout nutritionLayout;
    private ImageView pictureImage;
    /**
     * Filled by showResultDetail from the intent extra; stays null when the intent carries no
     * extras, in which case openSearchLink does nothing.
     */
    private RecognResult recognResult = null;

    /**
     * A second inflation of the activity layout that is never attached to the window; both popups
     * use it only as the anchor for showAsDropDown.
     */
    private View anchorView = null;
    /**
     * Full-screen viewer for the result image, toggled by tapping the picture and closed by
     * tapping its content, by the back key, or in onDestroy.
     */
    private PopupWindow imagePopup = null;
    private ImageView popupImage = null;
    private Dialog loadingDialog = null;
    private Button closeButton = null;
    private Button shareButton = null;
    /**
     * Shows or hides loadingDialog according to the arg1 code of each message it receives.
     */
    private LoadingHandler messageHandler = null;

    private RelativeLayout adContainer = null;
    /**
     * The express ad view currently owned by this activity; the previous one is destroyed before
     * being replaced, and the last one in onDestroy.
     */
    private NativeExpressADView gdtAdView = null;

    // 广告弹窗
    private PopupWindow adPopup = null;
    private Button popupCloseButton = null;
    private Button popupOkButton = null;
    private RelativeLayout nativeAdContainer = null;

    /**
     * Last ad delivered by NativeAdLoader, kept so it can be destroyed when a newer one arrives or
     * when the activity ends.
     */
    private NativeAd huaweiNativeAd;
    private FrameLayout popupAdContainer   = null;



    /**
     * Set in onCreate before any click can happen; picks the save path in gotoDownloadImg.
     */
    private boolean isAndroidQ = false;


    /**
     * Requests one full-width, auto-height express ad. onADLoaded keeps one view and calls
     * render(). onRenderSuccess then places that view in adContainer and reveals its close button.
     * onADClosed undoes both.
     */
    private void loadGdtExpressAd(){

        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("RecognResultDetail", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty or null list leaves any ad already shown untouched.
                if(null != list && list.size() > 0){
                    // 释放前一个NativeExpressADView的资源
                    if (null != gdtAdView) {
                        // On a Huawei or Honor device with no membership and ads enabled, onCreate
                        // calls this loader twice, so a second delivery replaces and releases the
                        // first view.
                        gdtAdView.destroy();
                    }
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1; with loadAD(1) the list normally holds
                    // one view, so the index is 0.
                    int adPosition = random.nextInt(list.size());
                    gdtAdView = list.get(adPosition);
                    gdtAdView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // The field gdtAdView is attached rather than the callback argument, and the
                // container is emptied first so at most one ad is visible.
                if(null != adContainer){
                    adContainer.removeAllViews();
                    if(null != gdtAdView){
                        adContainer.addView(gdtAdView);
                        findViewById(R.id.ad_close_button).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Removes the ad and hides the close button that onRenderSuccess revealed.
                adContainer.removeAllViews();
                findViewById(R.id.ad_close_button).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });

        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true)// 自动播放时为静音
                .build());
        // The argument is the number of ads requested, which bounds the list size seen in
        // onADLoaded.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Created in initViews, so initViews must run before either TTAdNative loader.
     */
    private TTAdNative adNative;
    /**
     * Kept only so onDestroy can release it; a later banner load overwrites it without destroying
     * the old one.
     */
    private TTNativeExpressAd bannerAd;
    private TTNativeExpressAd expressAd;
    /**
     * These three containers are looked up in initViews and emptied at the start of their loaders.
     */
    private FrameLayout bannerAdContainer = null;
    private FrameLayout expressAdContainer = null;
    private FrameLayout ksAdContainer = null;

    /**
     * Requests one banner express ad. On load it picks an ad, installs the show, render, dislike
     * and optional download listeners, and then calls render(). The rendered view reaches
     * bannerAdContainer only through onRenderSuccess, and onAdShow reveals the matching close
     * control.
     */
    private void loadTouTiaoBannerAd(){
        bannerAdContainer.removeAllViews();
        // 生成广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TOUTIAO_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0) // 广告期望模板渲染的大小，单位dp
                .setImageAcceptedSize(640, 320)
                .build();


        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("RecognResultDetail", "load error : " + i + ", " + s);
                // A failed load leaves the container empty rather than showing a stale ad.
                bannerAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random random = new Random();
                // With setAdCount(1) the list normally has one entry, so the random index is 0.
                int adPosition = random.nextInt(ads.size());
                bannerAd = ads.get(adPosition);
                // The listeners are set before render(), because the render callbacks are what
                // attach the view to the container.
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("RecognResultDetail", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("RecognResultDetail", "广告展示");
                        findViewById(R.id.toutiao_banner_ad_close).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView","render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces the container contents, so at most one banner view is shown.
                        bannerAdContainer.removeAllViews();
                        bannerAdContainer.addView(view);
                    }
                });
                //dislike设置
                bannerAd.setDislikeCallback(RecognResultDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing any dislike option removes the ad and hides its close control;
                        // cancelling only logs.
                        bannerAdContainer.removeAllViews();
                        findViewById(R.id.toutiao_banner_ad_close).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("RecognResultDetail", "点击取消");
                    }
                });
                //设置下载监听
                if (bannerAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    bannerAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("RecognResultDetail","点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","下载失败，点击重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","点击安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("RecognResultDetail","安装完成，点击图片打开");
                        }
                    });
                }
                // Starts rendering; the view appears only once onRenderSuccess runs.
                bannerAd.render();
            }
        });
    }

    /**
     * Works the same way as the banner loader, but calls loadNativeExpressAd and targets
     * expressAdContainer and its own close control.
     */
    private void loadTouTiaoExpressAd(){
        expressAdContainer.removeAllViews();
        // 生成广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TOUTIAO_EXPRESS_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0) // 广告期望模板渲染的大小，单位dp
                .setImageAcceptedSize(640, 320)
                .build();


        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("RecognResultDetail", "load error : " + i + ", " + s);
                expressAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random random = new Random();
                int adPosition = random.nextInt(ads.size());
                expressAd = ads.get(adPosition);
                // As with the banner, the rendered view reaches the container only through
                // onRenderSuccess.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("RecognResultDetail", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("RecognResultDetail", "广告展示");
                        findViewById(R.id.toutiao_express_ad_close).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView","render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i("ExpressView","render suc ");
                        Log.i("RecognResultDetail", "渲染成功");
                        expressAdContainer.removeAllViews();
                        expressAdContainer.addView(view);
                    }
                });
                //dislike设置
                expressAd.setDislikeCallback(RecognResultDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Dislike clears the container and hides the close control; onCancel only
                        // logs.
                        expressAdContainer.removeAllViews();
                        findViewById(R.id.toutiao_express_ad_close).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("RecognResultDetail", "点击取消");
                    }
                });
                //设置下载监听
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("RecognResultDetail","点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","下载中，点击暂停");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","下载失败，点击重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("RecognResultDetail","点击安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("RecognResultDetail","安装完成，点击图片打开");
                        }
                    });
                }
                // Rendering is asynchronous; the container stays empty until onRenderSuccess.
                expressAd.render();
            }
        });
    }

    /**
     * Requests one feed ad for scene id 0L. Unlike the express loaders there is no render step:
     * the feed view is added as soon as the ad arrives, and onAdShow reveals the close control.
     */
    private void loadKuaishouFeedAd(){
        ksAdContainer.removeAllViews();
        KsScene scene = new KsScene.Builder(0L)
                .adNum(1)
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("RecognResultDetail", "onError：" + errorCode + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                // A null or empty list leaves the container empty, because it was cleared before
                // the request.
                if(null == adList || adList.isEmpty()){
                    return;
                }
                // Only the first ad is used; adNum(1) asks for just one.
                KsFeedAd ksFeedAd = adList.get(0);
                // 设置广告交互回调
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }


                    @Override
                    public void onAdShow() {
                        findViewById(R.id.ks_feed_ad_close).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dislike removes the feed view and hides the close control that onAdShow
                        // revealed.
                        ksAdContainer.removeAllViews();
                        findViewById(R.id.ks_feed_ad_close).setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                });
                View feedView = ksFeedAd.getFeedView(RecognResultDetailActivity.this);
                // The container was emptied before the request, so it holds only this feed view.
                ksAdContainer.addView(feedView);
            }
        });
    }

    /**
     * Fills the container inside adPopup with one feed ad for scene 0L, with no interaction
     * listener. It is called from onKeyDown just before the popup is shown, and the ad arrives
     * asynchronously, so the popup can briefly appear with an empty container.
     */
    private void loadKuaishouPopupAd(){
        popupAdContainer.removeAllViews();
        KsScene scene = new KsScene.Builder(0L)
                .adNum(1)
                .build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("RecognResultDetail", "onError：" + errorCode + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if(null == adList || adList.isEmpty()){
                    return;
                }
                KsFeedAd ksFeedAd = adList.get(0);

                View feedView = ksFeedAd.getFeedView(RecognResultDetailActivity.this);
                // Errors only log, so on failure the popup keeps its empty container.
                popupAdContainer.addView(feedView);
            }
        });
    }

    /**
     * Builds a loader with a loaded listener and a failure listener, muted-start video, choices at
     * the bottom right and multiple images allowed, then starts one request. Each delivered ad
     * replaces and destroys the previous one. The ad is shown only if AdConfig.createNativeAdView
     * returns a view.
     */
    private void loadHuaweiNativeAd(){
        // 创建华为广告加载对象
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HUAWEI_NATIVE_AD_ID");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (huaweiNativeAd != null) {
                    // Releases the earlier ad before the field is overwritten, so a repeated load
                    // does not keep the old one alive.
                    huaweiNativeAd.destroy();
                }
                huaweiNativeAd = nativeAd;
                View nativeView = AdConfig.createNativeAdView(nativeAd, nativeAdContainer);
                // When no view can be built, the ad is still stored in the field, so onDestroy
                // still destroys it, but nothing is displayed.
                if(null != nativeView){

                    huaweiNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            // Call this method when an ad is closed.
                            if(null != nativeAdContainer){
                                nativeAdContainer.removeAllViews();
                            }
                        }
                    });

                    if(null != nativeAdContainer){
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(nativeView);
                        // The close button is revealed and wired on each successful load; tapping
                        // it empties the container and hides the button again.
                        final TextView button = (TextView) findViewById(R.id.native_ad_close_button);
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                nativeAdContainer.removeAllViews();
                                button.setVisibility(View.GONE);
                            }
                        });
                    }

                }


            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // 调用onAdFailed()回调时表示广告加载失败。
                Log.e("RecognResultDetail", "onAdFailed:" + errorCode);
            }
        });

        // 调用setStartMuted()方法设置视频播放时是否有声音。
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true).build();

        // 构造视频素材播放的相关参数NativeAdConfiguration。
        NativeAdConfiguration option = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        // The options must be set on the builder before build(), since the loader is made from
        // that builder.
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(option).build();
        // 调用loadAd()方法加载信息流广告。
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Opens the result's own link when it is non-empty, and otherwise a search URL built from the
     * encoded name, in whichever app handles ACTION_VIEW.
     */
    private void openSearchLink(){
        // Does nothing when no result was loaded or when the name equals the fixed literal
        // compared here.
        if(null != recognResult && !recognResult.getName().equals("未知")){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            // A non-empty link from the result wins. Otherwise the URL-encoded name is appended to
            // a search URL, e.g. name "wild rose" gives ".../s?wd=wild%20rose".
            Uri url = TextUtils.isEmpty(recognResult.getBaikeUrl()) ? Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(recognResult.getName())) : Uri.parse(recognResult.getBaikeUrl());

            intent.setData(url);
            startActivity(intent);
        }
    }

    /**
     * Reads the RecognResult stored under the intent extra key and fills the name, score,
     * description, nutrition row and picture. Nothing changes when the intent has no extras.
     */
    private void showResultDetail(){
        if(null != getIntent() && null != getIntent().getExtras()){
            recognResult = (RecognResult) getIntent().getExtras().getSerializable("PREFERENCES_GLOBAL_REC_RESULT_DETAIL");
            nameText.setText(recognResult.getName());
            // The score string is taken as a fraction and scaled to a percentage; for example
            // "0.5" parses to 0.5, becomes 50.0 and is shown as "50.0%".
            float ratio = Float.parseFloat(recognResult.getSimilarScore()) * 100;
            ratioText.setText(ratio + "%");
            searchText.setText(recognResult.getDescription());

            // An empty or null calorie value hides the whole nutrition row; otherwise "35", for
            // example, is shown as "35/100g".
            if(TextUtils.isEmpty(recognResult.getCalorie())){
                nutritionLayout.setVisibility(View.GONE);
            }else{
                nutritionText.setText(recognResult.getCalorie() + "/100g");
                nutritionLayout.setVisibility(View.VISIBLE);
            }

            // Without an image URL the picture keeps whatever the layout gives it. With one, the
            // placeholder shows until Picasso delivers the image.
            if(!TextUtils.isEmpty(recognResult.getImageUrl())){

                Picasso.with(this)
                        .load(recognResult.getImageUrl())
                        .placeholder(getResources().getDrawable(R.drawable.defult_person_image))

                        // 压缩后的宽度和高度
                        .resize(350, 220)

                        .into(pictureImage);
            }
        }
    }

    /**
     * Binds the views and click listeners, builds both popups, the loading dialog and its handler,
     * and creates adNative. It relies on setContentView having run, and every ad loader relies on
     * the containers it assigns.
     */
    private void initViews(){
        nameText = (TextView) findViewById(R.id.result_name);
        ratioText = (TextView) findViewById(R.id.result_prcess);
        searchText = (TextView) findViewById(R.id.result_detail);
        searchText.setOnClickListener(this);
        nutritionText = (TextView)findViewById(R.id.nutrition_text);
        nutritionLayout = (RelativeLayout)findViewById(R.id.nutrition_layout) ;
        pictureImage = (ImageView) findViewById(R.id.person_picture);
        pictureImage.setOnClickListener(this);

        // This copy is inflated separately from the content view and is used only as a popup
        // anchor.
        anchorView = LayoutInflater.from(this).inflate(R.layout.activity_recogn_result_detail, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.image_popup_layout, null, false);
        // Tapping anywhere on the popup content closes the image viewer; setFocusable(false) is
        // applied before dismiss, the same as in the other close paths.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != imagePopup && imagePopup.isShowing()){
                    imagePopup.setFocusable(false);
                    imagePopup.dismiss();
                }
            }
        });

        // The popup fills the whole screen in both dimensions.
        imagePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imagePopup.setBackgroundDrawable(new BitmapDrawable());
        imagePopup.setOutsideTouchable(true);
        imagePopup.setTouchable(true);
        popupImage = (ImageView) contentView.findViewById(R.id.popup_person_picture);
        // Taps on the enlarged image go to onClick, which closes the popup.
        popupImage.setOnClickListener(this);

        // The dialog is only shown or dismissed through messageHandler messages.
        loadingDialog = 	DialogUtils.createLoadingDialog(this, this.getString(R.string.doing_something_later));
        messageHandler = new LoadingHandler();
        closeButton = (Button) findViewById(R.id.result_close);
        closeButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.share_app_button);
        shareButton.setOnClickListener(this);

        bannerAdContainer = (FrameLayout) findViewById(R.id.toutiao_banner_ad_container);
        ksAdContainer = (FrameLayout) findViewById(R.id.ks_feed_ad_container);
        expressAdContainer = (FrameLayout) findViewById(R.id.toutiao_express_ad_container);
        // Must be created before loadTouTiaoBannerAd and loadTouTiaoExpressAd run in onCreate.
        adNative = AdManagerHolder.get().createAdNative(this);

        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);

        // The ad popup has two buttons, and both go to onClick, where either one ends the
        // activity.
        View popupContentView = LayoutInflater.from(this).inflate(R.layout.activity_result_ad_popup, null, false);
        adPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        adPopup.setOutsideTouchable(true);
        popupCloseButton = (Button) popupContentView.findViewById(R.id.popup_close_button);
        popupCloseButton.setOnClickListener(this);
        popupOkButton = (Button) popupContentView.findViewById(R.id.popup_ad_ok_button);
        popupOkButton.setOnClickListener(this);
        popupAdContainer = (FrameLayout)popupContentView.findViewById(R.id.popup_ad_container);
    }

    /**
     * Takes a View argument and saves the currently shown picture. Only members with status 1 can
     * save; anyone else is sent to the login screen if no user name is stored, or to the
     * membership screen if one is.
     */
    public void gotoDownloadImg(View view){
        if(1 == AppPreferences.getMemberStatus(this)){
            // Assumes the picture view holds a BitmapDrawable, whether that is the Picasso result
            // or the placeholder.
            Bitmap bitmap = ((BitmapDrawable) pictureImage.getDrawable()).getBitmap();
            // Android Q and later save through MediaStore; earlier versions write a file. Either
            // way the success toast is shown once the call returns.
            if(isAndroidQ){
                AdConfig.saveBitmapToMediaStore(this, bitmap);
            }else{
                AdConfig.saveBitmapToFile(this, bitmap);
            }
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }else{

            if(TextUtils.isEmpty(AppPreferences.getUserName(this))){
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                Toast.makeText(this, "会员独享，请成为会员！",
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MemberTreatmentActivity.class));
            }
        }
    }

    /**
     * Dispatches every click on this activity's views and both popups by view id; unlisted ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.person_picture:
                // Tapping the picture toggles the viewer: it closes the viewer if it is open, and
                // otherwise opens it.
                if(null != imagePopup && imagePopup.isShowing()){
                    imagePopup.setFocusable(false);
                    imagePopup.dismiss();
                }else{
                    // The enlarged copy is loaded without resize, unlike the thumbnail, and the
                    // viewer opens only when an image URL exists.
                    if(!TextUtils.isEmpty(recognResult.getImageUrl())){
                        Picasso.with(this)
                                .load(recognResult.getImageUrl())
                                .placeholder(getResources().getDrawable(R.drawable.defult_person_image))
                                .into(popupImage);
                        imagePopup.showAsDropDown(anchorView, 0, 0);
                    }
                }
                break;
            case R.id.result_close:
                finish();
                break;
            case R.id.result_detail:
                openSearchLink();
                break;
            case R.id.popup_person_picture:
                if(null != imagePopup && imagePopup.isShowing()){
                    imagePopup.setFocusable(false);
                    imagePopup.dismiss();
                }
                break;
            case R.id.popup_close_button:
            // The ad popup is only shown when leaving via the back key, so either of its buttons
            // finishes that exit.
            case R.id.popup_ad_ok_button:
                if(null != adPopup && adPopup.isShowing()){
                    adPopup.setFocusable(false);
                    adPopup.dismiss();
                }
                finish();
                break;
            case R.id.share_app_button:
                // Shares a fixed title and message through AdConfig.
                AdConfig.shareText(this, "分享你一款好玩的拍照识花APP", "分享你一款好玩的拍照识花APP。应用商城搜索下载《拍照识花神器》！");
                break;
        }
    }

    /**
     * The order matters: the window feature must be requested before setContentView, the views
     * must be bound before showResultDetail, and adNative must exist before the ad loaders run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recogn_result_detail);
        // Evaluated once here, before any click can reach gotoDownloadImg.
        isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        initViews();
        showResultDetail();

        // Upper-casing makes the match case-insensitive; for example "Huawei" becomes "HUAWEI" and
        // matches.
        String deviceManufacturer = DeviceUtils.getManufacturer().toUpperCase();
        if(deviceManufacturer.contains("HUAWEI") || deviceManufacturer.contains("HONOR")){
            // Reads the member status through the application context; only status 0 loads these
            // two ads.
            if(0 == AppPreferences.getMemberStatus(MyApplication.getContext())){
                loadHuaweiNativeAd();
                loadGdtExpressAd();
            }
        }
        // Independent of the manufacturer check, so a non-member Huawei device with ads enabled
        // runs loadGdtExpressAd twice, and the second delivery replaces the first.
        if(AdConfig.isAdEnabled()){
            loadTouTiaoBannerAd();
            loadKuaishouFeedAd();
            loadTouTiaoExpressAd();
            loadGdtExpressAd();
        }
    }

    /**
     * Closes any open popup and destroys each ad object held in a field. Feed ads from KsAdSDK are
     * not kept in fields, so they are not released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != imagePopup && imagePopup.isShowing()){
            imagePopup.dismiss();
        }
        if(null != adPopup && adPopup.isShowing()){
            adPopup.dismiss();
        }
        if(null != gdtAdView){
            gdtAdView.destroy();
        }
        if(null != bannerAd){
            bannerAd.destroy();
        }
        if(null != expressAd){
            expressAd.destroy();
        }
        if(null != huaweiNativeAd){
            huaweiNativeAd.destroy();
        }
        // Only asks the runtime to collect; the collection may not happen right away.
        System.gc();
    }

    /**
     * Consumes the back and home keys. If the image viewer is open, the key only closes it.
     * Otherwise nextInt(3) returns 0, 1 or 2: on 1, one time in three, the ad popup is filled and
     * shown and the activity stays open until a popup button is tapped; on 0 or 2 the activity
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {

            if(null != imagePopup && imagePopup.isShowing()){
                imagePopup.setFocusable(false);
                imagePopup.dismiss();
            }else{

                Random rand = new Random();
                int num = rand.nextInt(3);
                if(1 == num){
                    loadKuaishouPopupAd();

                    // Anchored to the unattached anchorView with a 40-pixel vertical offset, the
                    // popup covers the whole screen.
                    adPopup.showAsDropDown(anchorView, 0, 40);
                }else{
                    finish();
                }

            }

            // Returning true stops the default back handling, so finishing happens only through
            // the finish calls above.
            return true;
        }else{
            // Every other key keeps its default behaviour.
            return super.onKeyDown(keyCode, event);
        }
    }

    // 更新进度框，界面消息处理器
    private class LoadingHandler extends Handler {
        /**
         * Acts on message.arg1, not message.what: 1000 shows the loading dialog unless the
         * activity is finishing, 1001 dismisses it if it is showing, and any other value is
         * ignored.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.arg1) {
                case 1001:
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 1000:
                    // Showing a dialog while the activity is finishing is skipped, so a late
                    // message cannot show it on a closing screen.
                    if (!isFinishing() && null != loadingDialog) {
                        loadingDialog.show();
                    }
                    break;
            }
        }
    }
}
