/*
 * Runs the personal-center screen. It shows the login and member state kept in AppPreferences,
 * opens other activities from its menu entries, and handles logout and account cancellation by
 * resetting those same preferences. It also fills several ad containers through the TTAdNative,
 * NativeAdLoader, KsAdSDK and NativeExpressAD loaders. onCreate binds the views before it starts
 * any ad load, because every loader writes into a view field that bindViews sets. onResume redraws
 * the labels from preferences each time the screen returns, and gotoUpdate refreshes those
 * preferences from the network on a worker thread before updating the views on the UI thread. Most
 * ad callbacks follow one pattern: release the previous ad, swap the new view into its container,
 * show a flag view when the ad appears, and clear the container when the user dismisses it.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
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
import com.ixvevik.pictureflower.dialog.ConfirmDialogHelper;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.ixvevik.pictureflower.view.CircleImageView;
import com.ixvevik.pictureflower.view.MenuPopupWindow;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends Activity implements OnClickListener {

    private RelativeLayout suggestEntry = null;
    private RelativeLayout userConcealEntry = null;
    private RelativeLayout privacyPolicyEntry = null;
    private RelativeLayout aboutAppEntry = null;
    private TextView loginText = null;
    private CircleImageView avatarView = null;
    private TextView memberText = null;
    private RelativeLayout memberEntry = null;
    private RelativeLayout logoutEntry = null;
    private RelativeLayout cancelAccountEntry = null;
    /**
     * Held in a field so that both button listeners can dismiss it; they run only after
     * showCancelAccountDialog has stored the returned dialog, so the null checks guard against a
     * dialog that was never created.
     */
    private Dialog cancelAccountDialog = null;

    private MenuPopupWindow menuPopup = null;
    private View menuPopupView = null;
    private Dialog exitDialog = null;

    private FrameLayout bannerContainer = null;
    private FrameLayout feedContainer = null;
    private FrameLayout expressContainer = null;
    /**
     * Created in bindViews; loadTtBannerAd and loadTtNativeExpressAd dereference it without a null
     * check, so both depend on bindViews having run first.
     */
    private TTAdNative ttAdNative = null;
    /**
     * The banner ad picked from the last successful load; each new load replaces it.
     */
    private TTNativeExpressAd bannerAd = null;
    private TTNativeExpressAd expressAd = null;

    /**
     * Receives gdtAdView once loadGdtExpressAd's render succeeds.
     */
    private RelativeLayout csjNativeContainer = null;

    /**
     * The express view currently shown, kept so that the next load can destroy it before replacing
     * it.
     */
    private NativeExpressADView gdtAdView = null;

    private RelativeLayout huaweiAdContainer = null;
    /**
     * The last native ad delivered to loadHuaweiNativeAd, kept so that the next delivery can
     * destroy it first.
     */
    private NativeAd huaweiNativeAd;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press is always more than 2000 ms later, so it shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Needs setContentView to have run, since every findViewById here reads the inflated layout.
     * Each clickable entry uses this activity as its listener, so all taps go through onClick.
     */
    private void bindViews() {
        loginText = findViewById(R.id.login_text);
        loginText.setOnClickListener(this);

        memberText = findViewById(R.id.member_text);
        memberText.setOnClickListener(this);

        memberEntry = findViewById(R.id.member_item);
        memberEntry.setOnClickListener(this);

        avatarView = findViewById(R.id.avatar_view);

        userConcealEntry = findViewById(R.id.cancel_item);
        userConcealEntry.setOnClickListener(this);

        privacyPolicyEntry = findViewById(R.id.privacy_item);
        privacyPolicyEntry.setOnClickListener(this);

        suggestEntry = findViewById(R.id.suggest_item);
        suggestEntry.setOnClickListener(this);

        aboutAppEntry = findViewById(R.id.about_item);
        aboutAppEntry.setOnClickListener(this);

        logoutEntry = findViewById(R.id.logout_item);
        logoutEntry.setOnClickListener(this);

        cancelAccountEntry = findViewById(R.id.cancel_account_item);
        cancelAccountEntry.setOnClickListener(this);

        bannerContainer = findViewById(R.id.banner_ad_container);
        feedContainer = findViewById(R.id.feed_ad_container);
        expressContainer = findViewById(R.id.express_ad_container);

        ttAdNative = AdManagerHolder.get().createAdNative(this);

        csjNativeContainer = findViewById(R.id.express_ad_view);

        huaweiAdContainer = findViewById(R.id.native_ad_container);
    }

    /**
     * Resets every stored profile field to "" and member status to 0, hides the logout entry and
     * resets the login prompt and the avatar. The cancel-account entry and member label are
     * updated on the next onResume, which reads these same preferences.
     */
    private void clearLoginState() {
        AppPreferences.setUserPhone(PersonalCenterActivity.this, "");
        AppPreferences.setUserName(PersonalCenterActivity.this, "");
        AppPreferences.setHeadImageUrl(PersonalCenterActivity.this, "");
        AppPreferences.setUserObjectId(PersonalCenterActivity.this, "");
        AppPreferences.setMemberStatus(PersonalCenterActivity.this, 0);
        logoutEntry.setVisibility(View.GONE);
        loginText.setText("点击登陆");
        avatarView.setImageResource(R.drawable.default_avatar_icon);
    }

    /**
     * ConfirmDialogHelper receives a message, then a cancel listener with black text, then a
     * confirm listener with red text. The confirm path runs the same local reset as logout and
     * then shows a success toast.
     */
    private void showCancelAccountDialog() {
        cancelAccountDialog = ConfirmDialogHelper.showConfirmDialog(PersonalCenterActivity.this,
                "确定要注销您的账户吗？注销会将您的发布记录全部删除！",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelAccountDialog != null) {
                            cancelAccountDialog.dismiss();
                        }
                    }
                }, R.color.text_black,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelAccountDialog != null) {
                            cancelAccountDialog.dismiss();
                        }
                        // Dismissing first keeps the dialog from staying on screen while the views
                        // change under it.
                        clearLoginState();
                        Toast.makeText(PersonalCenterActivity.this, "注销成功！", Toast.LENGTH_SHORT).show();
                    }
                }, R.color.text_red);
    }

    /**
     * Requests one full-width, auto-height express ad. When it loads, the previous view is
     * destroyed, one view is picked and rendered, and only a successful render places it in
     * csjNativeContainer and shows its flag.
     */
    private void loadGdtExpressAd() {
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_NATIVE_AD_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("PersonalCenter", "onNoAD，error code: " + adError.getErrorCode()
                        + "，error msg: " +adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    // Releasing the old view before the field is overwritten keeps it from
                    // lingering with no reference left to release it.
                    if (gdtAdView != null) {
                        gdtAdView.destroy();
                    }
                    // nextInt(size) gives an index from 0 to size-1. With one ad requested the
                    // list usually holds one view, so the index is 0.
                    int random = new Random().nextInt(list.size());
                    gdtAdView = list.get(random);
                    gdtAdView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Clearing first keeps only one ad view in the container when a render succeeds
                // again.
                if (csjNativeContainer != null) {
                    csjNativeContainer.removeAllViews();
                    if (gdtAdView != null) {
                        csjNativeContainer.addView(gdtAdView);
                        findViewById(R.id.gdt_ad_flag_view).setVisibility(View.VISIBLE);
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
                // Hides only the flag view for this slot.
                findViewById(R.id.gdt_ad_flag_view).setVisibility(View.GONE);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });

        // Video ads auto-play only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 设置播放策略
                .setAutoPlayMuted(true) // 设置自动播放状态下是否静音
                .build());

        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads one native ad. AdConfig.createNativeAdView turns it into a view, which then goes into
     * huaweiAdContainer with a close icon beside it; a dislike or a tap on the icon empties the
     * container again.
     */
    private void loadHuaweiNativeAd() {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, "YOUR_HUAWEI_NATIVE_AD_ID");
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Destroys the previously delivered ad before the field takes the new one.
                if (huaweiNativeAd != null) {
                    huaweiNativeAd.destroy();
                }

                huaweiNativeAd = ad;

                View nativeAdView = AdConfig.createNativeAdView(huaweiNativeAd, huaweiAdContainer);
                // A null view means AdConfig could not build a layout for this ad, so nothing is
                // shown and no listeners are attached.
                if (nativeAdView != null) {
                    huaweiNativeAd.setDislikeAdListener(new DislikeAdListener() {
                        @Override
                        public void onAdDisliked() {
                            if (huaweiAdContainer != null) {
                                huaweiAdContainer.removeAllViews();
                            }
                        }
                    });

                    if (huaweiAdContainer != null) {
                        huaweiAdContainer.removeAllViews();
                        huaweiAdContainer.addView(nativeAdView);
                        
                        // The close icon stays hidden until an ad view is actually in the
                        // container, and hides itself again after clearing it.
                        final TextView closeView = findViewById(R.id.ad_close_icon);
                        closeView.setVisibility(View.VISIBLE);
                        closeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                huaweiAdContainer.removeAllViews();
                                closeView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("PersonalCenter", "onAdFailed:" + errorCode);
            }
        });

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        // Puts the ad-choices badge bottom right, starts video muted and asks for multi-image ads.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        AdParam adParam = new AdParam.Builder().build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Clears the feed container, then asks for one feed ad and adds the first returned ad's view.
     * The flag view appears only when the SDK reports the ad as shown.
     */
    private void loadKsFeedAd() {
        feedContainer.removeAllViews();

        // 0L 为广告位 ID 占位
        KsScene scene = new KsScene.Builder(0L).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e("PersonalCenter", "onError：" + i + "，" + s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty list adds nothing, so the container stays empty from the clear
                // above.
                if (list != null && !list.isEmpty()) {
                    KsFeedAd ksFeedAd = list.get(0);
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {
                            findViewById(R.id.ks_ad_flag_view).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDislikeClicked() {
                            // Clears the ad and hides its flag together, so no flag is left over
                            // an empty slot.
                            feedContainer.removeAllViews();
                            findViewById(R.id.ks_ad_flag_view).setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });

                    // 要添加到容器的View
                    View feedView = ksFeedAd.getFeedView(PersonalCenterActivity.this);
                    feedContainer.addView(feedView);
                }
            }
        });
    }

    /**
     * Clears the banner container and requests one banner express ad. The view reaches the
     * container only in onRenderSuccess, after bannerAd.render() at the end of the load callback.
     */
    private void loadTtBannerAd() {
        bannerContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("PersonalCenter", "load error : " + code + ", " + message);
                // On a load failure the container is left empty rather than keeping an earlier ad.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Same index range as in loadGdtExpressAd: 0 to size-1, so a one-ad list always
                // yields index 0.
                int random = new Random().nextInt(ads.size());
                bannerAd = ads.get(random);

                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("PersonalCenter", "广告被点击");
                    }
        
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("PersonalCenter", "广告展示");
                        findViewById(R.id.csj_ad_flag_view).setVisibility(View.VISIBLE);
                    }
        
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView","render fail ");
                    }
        
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces any earlier banner view so the container holds just this
                        // rendered one.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view);
                    }
                });

                bannerAd.setDislikeCallback(PersonalCenterActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // A choice in the dislike dialog removes the banner and its flag;
                        // cancelling the dialog only logs.
                        bannerContainer.removeAllViews();
                        findViewById(R.id.csj_ad_flag_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("PersonalCenter", "点击取消");
                    }
                });

                // Download callbacks are attached only to ads whose interaction type is download;
                // they just log each state.
                if (bannerAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    bannerAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("PersonalCenter", "点击开始下载");
                        }
        
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        
                        }
        
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "下载暂停，点击继续");
                        }
        
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "下载失败，点击重新下载");
                        }
        
                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("PersonalCenter", "安装完成，点击图片打开");
        
                        }
        
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "点击安装");
                        }
                    });
                }
                // Must come after the listeners are set, because rendering reports its result
                // through onRenderSuccess and onRenderFail.
                bannerAd.render();
            }
        });
    }

    /**
     * Works like loadTtBannerAd but calls loadNativeExpressAd, keeps the ad in expressAd, fills
     * expressContainer and toggles the csj_express flag view.
     */
    private void loadTtNativeExpressAd() {
        expressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_EXPRESS_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("PersonalCenter", "load error : " + code + ", " + message);
                expressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Picks among the returned ads the same way; a one-ad list gives index 0.
                int random = new Random().nextInt(ads.size());
                expressAd = ads.get(random);

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("PersonalCenter", "广告被点击");
                    }
        
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("PersonalCenter", "广告展示");
                        findViewById(R.id.csj_express_ad_flag_view).setVisibility(View.VISIBLE);
                    }
        
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView","render fail ");
                    }
        
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i("ExpressView","render suc ");
                        Log.i("PersonalCenter", "渲染成功");
                        // Clears earlier content so that repeated renders do not stack views.
                        expressContainer.removeAllViews();
                        expressContainer.addView(view);
                    }
                });

                expressAd.setDislikeCallback(PersonalCenterActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        expressContainer.removeAllViews();
                        findViewById(R.id.csj_express_ad_flag_view).setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("PersonalCenter", "点击取消");
                    }
                });

                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("PersonalCenter", "点击开始下载");
                        }
        
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "下载中，点击暂停");
        
                        }
        
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "下载暂停，点击继续");
                        }
        
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "下载失败，点击重新下载");
                        }
        
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("PersonalCenter", "点击安装");
                        }
        
                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("PersonalCenter", "安装完成，点击图片打开");
                        }
                    });
                }

                // Called last, so the interaction, dislike and download listeners are all in place
                // before any render result arrives.
                expressAd.render();
            }
        });
    }

    /**
     * Builds menuPopup from a freshly inflated screen layout and the menu layout. onDestroy calls
     * dismissMenu with no null check, so this has to run in onCreate.
     */
    private void initMenuPopup() {
        menuPopupView = LayoutInflater.from(this)
                .inflate(R.layout.activity_personal_center, null, false);
        menuPopup = new MenuPopupWindow(this, menuPopupView,
                R.layout.menu_popup_window, 1);
    }

    /**
     * Does nothing when no user name is stored. Otherwise it posts the name on a background thread
     * and reads a JSON reply; on code 200 with a non-empty data array it stores objectId,
     * head_image_url and isMember from the first element, then redraws the labels on the UI
     * thread.
     */
    public void gotoUpdate(View view) {
        if (TextUtils.isEmpty(AppPreferences.getUserName(this))) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder params = new StringBuilder();
                try {
                    // URL-encoding keeps the form body valid. For example, the name "a b" becomes
                    // username=a+b, followed by &key=. UTF-8 must be supported on every Java
                    // platform, so the catch is not expected to run.
                    params.append("username=").append(URLEncoder.encode(AppPreferences.getUserName(MyApplication.getContext()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.append("&key=YOUR_API_KEY");

                // Starts empty so that a failed request falls through to the empty-response log
                // below instead of reaching the JSON parser.
                String response = "";
                try {
                    response = HttpUtil.postGeneralUrl("https://api.service.example:8848/queryPzshsqNewUserInfo", 
                                                   "application/x-www-form-urlencoded",
                                                   params.toString(),
                                                   "UTF-8");    
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // optInt returns 0 when code is missing, so a reply without a code goes to
                        // the error log branch.
                        int code = result.optInt("code");
                        Log.i("PersonalCenter", "queryPzshsqNewUserInfo, code is " + code);
                        if (200 == code) {
                            JSONArray data = result.optJSONArray("data");

                            if (data != null && data.length() > 0) {
                                AppPreferences.setUserObjectId(MyApplication.getContext(), 
                                        data.optJSONObject(0).optString("objectId", ""));

                                AppPreferences.setHeadImageUrl(MyApplication.getContext(), 
                                        data.optJSONObject(0).optString("head_image_url", ""));

                                // A missing isMember is stored as 0, which every member check here
                                // treats as not a member.
                                int isMember = data.optJSONObject(0).optInt("isMember", 0);
                                AppPreferences.setMemberStatus(MyApplication.getContext(), isMember);

                                // Views may be touched only from the UI thread, so the view
                                // updates are posted there after the preferences are written on
                                // this worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loginText.setText(AppPreferences.getUserName(MyApplication.getContext()));

                                        // Reads the status back from preferences, so the label
                                        // matches what was just stored: 1 shows the red member
                                        // text, anything else the grey one.
                                        if (1 == AppPreferences.getMemberStatus(MyApplication.getContext())) {
                                            memberText.setText("会员");
                                            memberText.setTextColor(0xFFFF0000);
                                        } else {
                                            memberText.setText("非会员");
                                            memberText.setTextColor(0xFF888888);
                                        }
                                        logoutEntry.setVisibility(View.VISIBLE);
                                        cancelAccountEntry.setVisibility(View.VISIBLE);

                                        // Loads the avatar only when a URL was stored, showing the
                                        // default avatar until Picasso finishes.
                                        if (!TextUtils.isEmpty(AppPreferences.getHeadImageUrl(PersonalCenterActivity.this))) {
                                            Picasso.with(PersonalCenterActivity.this)
                                                    .load(AppPreferences.getHeadImageUrl(PersonalCenterActivity.this))
                                                    .placeholder(getResources().getDrawable(R.drawable.default_avatar_icon))
                                                    .into(avatarView);
                                        }
                                    }
                                });
                            }
                        } else {
                            Log.e("PersonalCenter", "queryPzshsqNewUserInfo, desc is " 
                                    + result.optString("desc", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("PersonalCenter", "queryPzshsqNewUserInfo, response is null.");
                }
            }
        }).start();
    }

    /**
     * Opens AdSettingActivity; the View argument is not used.
     */
    public void onAdSetting(View view) {
        Intent intent = new Intent(this, AdSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches on the tapped view's id. The login and member entries check stored state first;
     * the remaining entries either open their activity or run the logout or cancel-account path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_text:
                // A logged-in user tapping the name gets no action; only an empty stored name
                // opens LoginActivity.
                if (TextUtils.isEmpty(AppPreferences.getUserName(this))) {
                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(PersonalCenterActivity.this, "请先登录或注册", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.member_text:
            case R.id.member_item:
                // The member check comes before the login check, so a stored status of 1 gives the
                // toast even when no name is stored.
                if (1 == AppPreferences.getMemberStatus(this)) {
                    Toast.makeText(this, "您已经是会员，无需再开通！", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(AppPreferences.getUserName(this))) {
                        Intent loginIntent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        Toast.makeText(PersonalCenterActivity.this, "请先登录或注册", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(PersonalCenterActivity.this, MemberTreatmentActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.cancel_item:
                Intent cancelIntent =  new Intent(PersonalCenterActivity.this, UserConcealActivity.class);
                startActivity(cancelIntent);
                break;
            case R.id.privacy_item:
                Intent privacyPolicyIntent = new Intent(PersonalCenterActivity.this, PrivacyPolicyActivity.class);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.suggest_item:
                Intent suggestIntent = new Intent(PersonalCenterActivity.this, SuggestActivity.class);
                startActivity(suggestIntent);
                break;
            case R.id.about_item:
                Intent aboutIntent = new Intent(PersonalCenterActivity.this, AboutAppActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.logout_item:
                // Logout goes straight to clearLoginState with no confirmation, unlike account
                // cancellation.
                clearLoginState();
                break;
            case R.id.cancel_account_item:
                showCancelAccountDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_center);

        // Runs before any ad load, because the loaders use the containers and ttAdNative that
        // bindViews sets.
        bindViews();
        initMenuPopup();

        // Only a stored member status of 0 enters this branch. The brand is upper-cased before
        // matching, so a brand like "Honor" still matches one of the two strings.
        if (0 == AppPreferences.getMemberStatus(MyApplication.getContext())) {
            String manufacturer = DeviceUtils.getDeviceBrand().toUpperCase();
            if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) {
                loadHuaweiNativeAd();
                loadGdtExpressAd();
            }
        }

        // Decided separately from the check above: when AdConfig.isAdEnabled() is true these four
        // loads run whatever the member status.
        if (AdConfig.isAdEnabled()) {
            loadTtBannerAd();
            loadKsFeedAd();
            loadTtNativeExpressAd();
            loadGdtExpressAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the popup so its window does not stay attached after the activity is gone.
        menuPopup.dismissMenu();

        if (exitDialog != null) {
            exitDialog.dismiss();
        }

        System.gc();
    }

    /**
     * Takes both the back and home key codes. An open menu is closed first; otherwise a second
     * press within 2000 ms finishes the activity. Example: presses at 10000 and 11500 ms differ by
     * 1500, so the second one finishes; presses at 10000 and 13000 differ by 3000, so the hint
     * shows again and the timestamp moves to 13000.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismissMenu();
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // Returning true consumes the key, so the default back handling never runs for these
            // codes.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs each time the screen returns, for example after LoginActivity has stored a name, so the
     * name, logout entry, cancel-account entry, member label and avatar always reflect current
     * preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // An empty stored name counts as logged out: the login prompt shows and both account
        // entries are hidden.
        if (TextUtils.isEmpty(AppPreferences.getUserName(this))) {
            loginText.setText("点击登陆");
            logoutEntry.setVisibility(View.GONE);
            cancelAccountEntry.setVisibility(View.GONE);
        } else {
            loginText.setText(AppPreferences.getUserName(this));
            logoutEntry.setVisibility(View.VISIBLE);
            cancelAccountEntry.setVisibility(View.VISIBLE);
        }

        if (1 == AppPreferences.getMemberStatus(PersonalCenterActivity.this)) {
            memberText.setText("会员");
            memberText.setTextColor(0xFFFF0000);
        } else {
            memberText.setText("非会员");
            memberText.setTextColor(0xFF888888);
        }

        // The avatar is loaded only for a non-empty URL and with no placeholder, so an empty URL
        // leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(AppPreferences.getHeadImageUrl(this))) {
            Picasso.with(PersonalCenterActivity.this)
                    .load(AppPreferences.getHeadImageUrl(PersonalCenterActivity.this))
                    .into(avatarView);
        }
    }
}
