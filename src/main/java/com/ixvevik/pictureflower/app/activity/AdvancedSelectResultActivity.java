/*
 * Shows one recognition result passed in through Intent extras: a name, a confidence score, a
 * description, and an image, which is the encyclopedia picture if one was given and otherwise the
 * captured photo. Tapping the description opens the encyclopedia URL. Saving the shown image is
 * limited to members, and other users are sent to login or to the membership page. onCreate binds
 * views, reads the extras, and then asks several ad SDKs (Pangle, Kuaishou, Tencent, Huawei) for
 * ads, each drawn into its own container. The back key either finishes at once or, about one time
 * in three, shows a full-screen exit popup with another Kuaishou ad.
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

import com.bumptech.glide.Glide;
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
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

/**
 * The activity is the click listener for the description, close, share and both popup buttons, and
 * onClick tells them apart by view id.
 */
public class AdvancedSelectResultActivity extends Activity implements View.OnClickListener {
    /**
     * Address of the captured photo, shown only when no encyclopedia image was passed in.
     */
    private String resultImageUrl = "";
    private ImageView resultImage = null; // 结果图
    private String searchContent = "";
    private TextView contentTextView = null;
    private String searchScore = "";
    private TextView scoreTextView = null;
    private String searchDescription = "";
    private TextView descriptionTextView = null;
    /**
     * Encyclopedia page address; openBaike uses it when the description is tapped, and it stays
     * empty when the extra is absent.
     */
    private String baikeUrl = "";
    private String baikeImageUrl = "";
    /**
     * Created in readIntentExtras; it shows or hides loadingDialog according to the message's
     * arg1.
     */
    private DialogHandler handler = null;
    private Button closeButton = null;
    private Button shareButton = null;

    private Dialog loadingDialog = null;
    private RelativeLayout bannerContainer = null; // 腾讯原生模板广告容器
    /**
     * Holds only the most recently loaded Tencent ad view; onADLoaded destroys the previous one
     * before replacing it, and onDestroy destroys whatever is held last.
     */
    private NativeExpressADView expressAdView = null; // 腾讯原生模板广告
    private TTAdNative ttAdNative; // 穿山甲广告
    private FrameLayout bannerAdContainer; // banner
    /**
     * The Pangle banner ad picked in loadTtBannerAd; it is kept so onDestroy can destroy it.
     */
    private TTNativeExpressAd bannerAd;
    private FrameLayout expressAdContainer; // 信息流
    /**
     * The Pangle feed ad picked in loadTtExpressAd; it is kept so onDestroy can destroy it.
     */
    private TTNativeExpressAd expressAd; // 信息流
    private FrameLayout feedAdContainer;
    /**
     * This container lives inside the exit popup's layout, not in the activity's own content view.
     */
    private FrameLayout popupAdContainer;

    /**
     * An anchor for showAsDropDown, inflated separately from the activity's content in bindViews.
     */
    private View popupAnchor = null;
    private PopupWindow exitPopup = null;
    private Button popupCancelButton = null;
    private Button popupExitButton = null;

    private RelativeLayout nativeAdContainer = null; // 华为信息流广告
    /**
     * The last Huawei native ad delivered; it is replaced and destroyed the same way as
     * expressAdView.
     */
    private NativeAd nativeAd;
    /**
     * Evaluated once when the activity object is constructed; gotoDownloadImg uses it to choose
     * the save helper.
     */
    private boolean isAndroidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // Android 10 及以上

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advanced_select_result);

        // bindViews must run first, because readIntentExtras writes into the text and image views
        // it looks up, and the ad loaders use the containers and ttAdNative it sets.
        bindViews();
        readIntentExtras();
        // Upper-casing lets brands such as "Huawei" or "honor" match. Only status 0 takes this
        // branch, and gotoDownloadImg treats 1 as a member. On such a device with AdConfig ads
        // enabled, loadExpressAd runs twice; the second delivery destroys the first ad view before
        // keeping its own.
        final String deviceBrand = DeviceUtils.getDeviceBrand().toUpperCase();
        if (deviceBrand.contains("HUAWEI") || deviceBrand.contains("HONOR")) {
            int memberStatus = AppPreferences.getMemberStatus(MyApplication.getContext());
            if (memberStatus == 0) {
                loadHuaweiNativeAd();
                loadExpressAd();
            }
        }
        // Each loader is asynchronous: these calls only start requests, and views appear later in
        // the SDK callbacks.
        if (AdConfig.isAdEnabled()) {
            loadTtBannerAd();
            loadKsFeedAd();
            loadTtExpressAd();
            loadExpressAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed while the activity's window still exists, so no window is left
        // attached after the activity is gone.
        if (exitPopup != null && exitPopup.isShowing()) {
            exitPopup.dismiss();
        }
        // Each ad is destroyed only if its load had delivered one; an ad that never arrived leaves
        // its field null.
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        // Only a request to run the garbage collector; the runtime may ignore it.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // nextInt(3) returns 0, 1 or 2, so the popup is shown for r == 1, about one key press in
        // three, and the activity finishes directly otherwise. Returning true consumes the key, so
        // the default back handling never runs and finish is the only way out here.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            int r = new Random().nextInt(3);
            if (1 == r) {
                // The Kuaishou request is asynchronous, so the popup can appear empty and get its
                // ad view later, or after it has closed.
                loadKsPopupAd();
                // The popup is offset 40 pixels down from popupAnchor.
                exitPopup.showAsDropDown(popupAnchor, 0, 40);
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存图片（会员）
     */
    public void gotoDownloadImg(View view) {
        // A status of 1 marks a member; any other value goes to the login or membership branch.
        int memberStatus = AppPreferences.getMemberStatus(this);
        if (1 == memberStatus) { // 是会员
            // Saves whichever bitmap the result image currently holds, meaning the encyclopedia
            // image or the photo loaded in readIntentExtras, not the original file. While that is
            // still loading, or when it could not be loaded, the view holds no bitmap.
            if (!(resultImage.getDrawable() instanceof BitmapDrawable)) {
                Toast.makeText(this, "图片未加载，保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) resultImage.getDrawable()).getBitmap();
            // The save route is chosen by the API level fixed in isAndroidQOrLater, with
            // MediaStore on Android 10 and later and a file path before that.
            if (isAndroidQOrLater) {
                AdConfig.saveBitmapToMediaStore(this, bitmap);
            } else {
                AdConfig.saveBitmapToFile(this, bitmap);
            }

            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            // Non-members with no stored user name are sent to log in first; logged-in non-members
            // go to the membership page instead.
            if (TextUtils.isEmpty(AppPreferences.getUserName(this))) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Toast.makeText(this, "会员独享，请成为会员！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MemberTreatmentActivity.class));
            }
        }
    }

    /** 穿山甲信息流广告 */
    private void loadTtExpressAd() {
        // The container is cleared before the request so repeated loads never stack views;
        // onRenderSuccess adds the new one.
        expressAdContainer.removeAllViews();

        // Asks for one feed ad, with an express view 640 wide and images accepted at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
        .setCodeId("YOUR_PANGLE_FEED_CODE_ID") // 信息流
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setExpressViewAcceptedSize(640, 0)
        .setImageAcceptedSize(640, 320)
        .build();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("AdvancedSelect", "load error : " + i + ", " + s);
                expressAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A random pick among the returned ads; with the single ad requested the index is
                // 0.
                int index = new Random().nextInt(ads.size());
                expressAd = ads.get(index);
                // Listeners are attached before render() below, so the render and show callbacks
                // reach them.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.i("AdvancedSelect", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.i("AdvancedSelect", "广告展示");
                        // The dismiss marker becomes visible only once the ad has actually been
                        // shown.
                        findViewById(R.id.iv_express_ad_dismiss).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        Log.e("ExpressView","render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        Log.i("ExpressView","render suc ");
                        Log.i("AdvancedSelect", "渲染成功");
                        // Clearing first replaces any earlier view rather than appending a second
                        // one.
                        expressAdContainer.removeAllViews();
                        expressAdContainer.addView(view);
                    }
                });
                expressAd.setDislikeCallback(AdvancedSelectResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // Choosing a dislike reason removes the ad and hides its marker, the
                        // reverse of onAdShow and onRenderSuccess.
                        expressAdContainer.removeAllViews();
                        findViewById(R.id.iv_express_ad_dismiss).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("AdvancedSelect", "点击取消");
                    }
                });
                // A download listener is attached only to ads whose interaction type is app
                // download, and its callbacks only log.
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("AdvancedSelect", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "下载中，点击暂停");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "下载失败，点击重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "点击安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("AdvancedSelect", "安装完成，点击图片打开");
                        }
                    });
                }
                // Rendering is what leads to onRenderSuccess, which puts the view on screen;
                // without this call nothing appears.
                expressAd.render();
            }
        });
    }

    /** 快手信息流广告 */
    private void loadKsFeedAd() {
        // Clears old views; on success the first ad's view is added, with no separate render step.
        feedAdContainer.removeAllViews();
        long posId = 0L; // 快手广告位ID
        // Asks the Kuaishou SDK for one feed ad at this placement.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build(); // 设定需要加载的广告个数
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("AdvancedSelect", "onError：" + errorCode + "，" + msg);
            }

            /**
             * 当广告加载成功时会回调此方法
             */
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                // Only the first ad is used even if more are returned.
                KsFeedAd ksAd = adList.get(0); // 取第一条广告
                ksAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // 点击广告的回调
                    }

                    @Override
                    public void onAdShow() {
                        // 广告展示的回调
                        findViewById(R.id.iv_feed_ad_dismiss).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // 点击不喜欢的回调
                        feedAdContainer.removeAllViews();
                        findViewById(R.id.iv_feed_ad_dismiss).setVisibility(View.GONE);
                    }

                    public void onDownloadTipsDialogShow() {
                        // 下载二次确认弹框显示的回调
                    }

                    public void onDownloadTipsDialogDismiss() {
                        // 下载二次确认弹框关闭的回调
                    }
                });

                // The SDK supplies a finished view, which is added directly; a later load would
                // add beside it unless the container is cleared first.
                View adView = ksAd.getFeedView(AdvancedSelectResultActivity.this);
                // 将广告View添加到容器中
                feedAdContainer.addView(adView);
            }
        });
    }

    /** 快手退出广告 */
    private void loadKsPopupAd() {
        // Called on each back press that picks the popup, so clearing here keeps earlier exit ads
        // from accumulating in the popup.
        popupAdContainer.removeAllViews();
        long posId = 0L; // 快手广告位ID
        KsScene scene = new KsScene.Builder(posId).adNum(1).build(); // 设定需要加载的广告个数
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("AdvancedSelect", "onError：" + errorCode + "，" + msg);
            }

            /**
             * 当广告加载成功时会回调此方法
             */
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                // No interaction listener is set for the exit ad, so there is no dismiss marker
                // for it.
                KsFeedAd ksAd = adList.get(0); // 取第一条广告

                View adView = ksAd.getFeedView(AdvancedSelectResultActivity.this);
                // 将广告View添加到容器中
                popupAdContainer.addView(adView);
            }
        });
    }

    /** 腾讯原生模板广告 */
    private void loadExpressAd() {
        // Requests a Tencent template ad sized to the full width with automatic height; the
        // listener below drives load, render and close.
        NativeExpressAD adManager = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("AdvancedSelect", "onNoAD，error code: " + adError.getErrorCode() + "，error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList == null || adList.size() <= 0) {
                    return;
                }
                // The previous view is destroyed before a new one is kept, which matters because
                // onCreate can call this method twice.
                if (expressAdView != null) {
                    expressAdView.destroy();
                }
                // A random pick among the delivered views; loadAD(1) asks for one, so the index is
                // normally 0.
                int index = new Random().nextInt(adList.size());
                expressAdView = adList.get(index);
                expressAdView.render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Adds the field expressAdView, i.e. the latest ad kept by onADLoaded, not the
                // callback's argument, then shows the iv_huawei_express_ad_dismiss marker.
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    if (expressAdView != null) {
                        bannerContainer.addView(expressAdView);
                        findViewById(R.id.iv_huawei_express_ad_dismiss).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Closing the Tencent ad removes its view and hides its dismiss marker.
                bannerContainer.removeAllViews();
                findViewById(R.id.iv_huawei_express_ad_dismiss).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });

        // Video ads start playing automatically only on Wi-Fi and start muted.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        adManager.setVideoOption(videoOption);
        // Asks for one ad; results arrive through onADLoaded or onNoAD.
        adManager.loadAD(1);
    }

    /** 华为信息流广告 */
    private void loadHuaweiNativeAd() {
        // 华为原生广告位ID
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HUAWEI_NATIVE_AD_ID");

        // 加载一条原生广告。
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // A newly delivered ad replaces the held one, which is destroyed first.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // AdConfig.createNativeAdView builds the display view. When it returns null the ad
                // is still held in nativeAd for onDestroy, but nothing is shown.
                View view = AdConfig.createNativeAdView(nativeAd, nativeAdContainer);
                if (view != null) {
                    // Disliking the ad empties the container.
                    nativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if (nativeAdContainer != null) {
                                nativeAdContainer.removeAllViews();
                            }
                        }
                    });

                    if (nativeAdContainer != null) {
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(view);

                        // The dismiss text view is shown only after the ad view is added; tapping
                        // it removes the ad and hides the text.
                        final TextView dismissView = findViewById(R.id.iv_huawei_native_ad_dismiss);
                        dismissView.setVisibility(View.VISIBLE);
                        dismissView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeAdContainer.removeAllViews();
                                dismissView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // A failed load is only logged, and the container stays as it was.
                Log.e("AdvancedSelect", "onAdFailed:" + errorCode);
            }
        });

        // 配置视频广告相关参数。
        final VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        // 配置原生广告相关参数。
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        // Options have to be set on the builder before build(), because the loader applies them to
        // each request it makes.
        NativeAdLoader adLoader = builder.setNativeAdOptions(adConfiguration).build();

        // 构建广告请求对象。
        AdParam adParam = new AdParam.Builder().build();
        // Sends a request with default parameters; the outcome arrives through the listeners set
        // on the builder.
        adLoader.loadAd(adParam);
    }

    /** 穿山甲banner广告 */
    private void loadTtBannerAd() {
        // Clears old banner views; the new banner is added in onRenderSuccess once it has
        // rendered.
        bannerAdContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
        .setCodeId("YOUR_PANGLE_BANNER_CODE_ID") // banner
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setExpressViewAcceptedSize(640, 0)
        .setImageAcceptedSize(640, 320)
        .build();

        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("AdvancedSelect", "load error : " + i + ", " + s);
                bannerAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A random pick among the returned banners, index 0 when only the one requested
                // arrives.
                int index = new Random().nextInt(ads.size());
                bannerAd = ads.get(index);
                // Listeners are set before render() at the end, so the show and render callbacks
                // are received.
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.i("AdvancedSelect", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.i("AdvancedSelect", "广告展示");
                        // The banner's dismiss marker appears once the banner is shown.
                        findViewById(R.id.iv_banner_ad_dismiss).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        Log.e("ExpressView","render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The rendered banner replaces whatever the container held.
                        bannerAdContainer.removeAllViews();
                        bannerAdContainer.addView(view);
                    }
                });
                bannerAd.setDislikeCallback(AdvancedSelectResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // A dislike choice removes the banner and hides its marker.
                        bannerAdContainer.removeAllViews();
                        findViewById(R.id.iv_banner_ad_dismiss).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("AdvancedSelect", "点击取消");
                    }
                });
                // Download-type banners get a listener that only logs progress states.
                if (bannerAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    bannerAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("AdvancedSelect", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "下载失败，点击重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("AdvancedSelect", "点击安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("AdvancedSelect", "安装完成，点击图片打开");
                        }
                    });
                }
                // Starts rendering; onRenderSuccess puts the banner on screen.
                bannerAd.render();
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor inside readIntentExtras, so it is bound to
     * the main thread's Looper and runs the dialog calls there.
     */
    private class DialogHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages are routed by arg1, not by what: 1003 shows the loading dialog and 1004
            // hides it.
            switch (msg.arg1) {
                case 1003: // 打开对话框
                    // A dialog is not shown for an activity that is finishing, because its window
                    // is about to go away.
                    if (!isFinishing() && loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case 1004: // 关闭对话框
                    // Dismiss only when the dialog is showing, so a 1004 with no open dialog does
                    // nothing.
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
     * 绑定控件
     */
    private void bindViews() {
        // 那个大图
        resultImage = findViewById(R.id.iv_result_image);
        // 识别名称
        contentTextView = findViewById(R.id.tv_content);
        // 置信度
        scoreTextView = findViewById(R.id.tv_score);
        // 描述
        descriptionTextView = findViewById(R.id.tv_description);
        // Tapping the description opens the encyclopedia page through onClick and openBaike.
        descriptionTextView.setOnClickListener(this);
        // 关闭按钮
        closeButton = findViewById(R.id.btn_back);
        closeButton.setOnClickListener(this);
        // 分享按钮
        shareButton = findViewById(R.id.submit_share);
        shareButton.setOnClickListener(this);
        // banner广告容器
        bannerAdContainer = findViewById(R.id.fl_banner_ad_container);
        // 快手信息流广告容器
        feedAdContainer = findViewById(R.id.fl_feed_ad_container);
        // 穿山甲信息流广告容器
        expressAdContainer = findViewById(R.id.fl_express_ad_container);

        // Creates the Pangle loader that loadTtBannerAd and loadTtExpressAd use, so it must be set
        // before onCreate starts those loads.
        ttAdNative = AdManagerHolder.get().createAdNative(this);
        bannerContainer = findViewById(R.id.rl_express_ad_container); // 腾讯原生模板广告容器
        nativeAdContainer = findViewById(R.id.ll_huawei_native_ad_container); // 华为信息流广告

        // A separate inflation of the result layout; it is never set as content and serves only as
        // the popup's anchor.
        popupAnchor = LayoutInflater.from(this).inflate(R.layout.advanced_select_result, null, false);
        View popupContainer = LayoutInflater.from(this).inflate(R.layout.suspension_window_layout, null, false);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The exit popup fills the screen, and outside touches are enabled.
        exitPopup = new PopupWindow(popupContainer, width, height);
        exitPopup.setOutsideTouchable(true);
        popupCancelButton = popupContainer.findViewById(R.id.cancel_button);
        // Both popup buttons share the activity's onClick, which finishes the activity for either
        // one.
        popupCancelButton.setOnClickListener(this);
        popupExitButton = popupContainer.findViewById(R.id.exit_button);
        popupExitButton.setOnClickListener(this);
        // The Kuaishou exit ad is drawn here, inside the popup's view tree.
        popupAdContainer = popupContainer.findViewById(R.id.fl_exit_ad_container);
    }

    /**
     * 读取Intent中的参数
     */
    private void readIntentExtras() {
        // The loading dialog and its handler are created before the extras are read.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading_submit_info));
        handler = new DialogHandler();

        // Without extras every field keeps "" and the views keep what the layout gave them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // 识别名称
            searchContent = getIntent().getExtras().getString("PREFERENCES_GLOBAL_SEARCH_CONTENT", "");
            contentTextView.setText(searchContent);
            // 置信度
            searchScore = getIntent().getExtras().getString("PREFERENCES_GLOBAL_SEARCH_SCORE", "");
            // The score extra has to be numeric, because Float.parseFloat throws
            // NumberFormatException on an empty or non-numeric string. For example, "0.5" becomes
            // 0.5 * 100 = 50.0 and is shown as "50.0%".
            float score = Float.parseFloat(searchScore);
            scoreTextView.setText(score * 100 + "%");
            // 描述
            searchDescription = getIntent().getExtras().getString("PREFERENCES_GLOBAL_SEARCH_DESCRIPTION", "");
            descriptionTextView.setText(searchDescription);
            // 百科网址
            baikeUrl = getIntent().getExtras().getString("PREFERENCES_GLOBAL_SEARCH_BAIKE_URL", "");
            // 百科图片
            baikeImageUrl = getIntent().getExtras().getString("PREFERENCES_GLOBAL_SEARCH_BAIKE_IMAGE_URL", "");
            // 拍照图片
            resultImageUrl = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE", "");

            // The encyclopedia image takes priority over the captured photo. When both are empty
            // the image view is left untouched.
            if (!TextUtils.isEmpty(baikeImageUrl)) { // 优先显示百科图片
                // Glide.with(this) ties the request to this activity's lifecycle, and the loaded
                // bitmap is what gotoDownloadImg later saves.
                Glide.with(this).load(baikeImageUrl).into(resultImage);
            } else if (!TextUtils.isEmpty(resultImageUrl)) { // 百科图片不存在则将拍照图片显示到大图上
                Glide.with(this).load(resultImageUrl).into(resultImage);
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // The switch covers both the activity's own views and the popup's buttons, because all of
        // them register this listener.
        switch (v.getId()) {
            case R.id.tv_description: // 描述
                openBaike();
                break;
            case R.id.btn_back: // 关闭结果页面
                finish();
                break;
            case R.id.submit_share: // 分享到
                // Hands the share title and text to AdConfig.shareText.
                AdConfig.shareText(this, "分享你一款好玩的拍照识花APP", "分享你一款好玩的拍照识花APP。应用商城搜索下载《拍照识花神器》！");
                break;
            // Cancel and exit behave the same: each dismisses the popup if it is showing and then
            // finishes the activity.
            case R.id.cancel_button: // 关闭弹窗
            case R.id.exit_button:
                if (exitPopup != null && exitPopup.isShowing()) {
                    exitPopup.setFocusable(false);
                    exitPopup.dismiss();
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 打开百科网站
     */
    private void openBaike() {
        // An empty baikeUrl makes the tap do nothing. A non-empty one is parsed into a Uri and
        // sent as an ACTION_VIEW intent, for example to a browser for an http address.
        if (!TextUtils.isEmpty(baikeUrl)) {
            Intent viewIntent = new Intent();
            viewIntent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(baikeUrl);
            viewIntent.setData(content_url);
            startActivity(viewIntent);
        }
    }
}
