/*
 * Shows one pet record, fetched by object id with BmobQuery, as text views and a cover photo, and
 * opens a full-screen popup of the cover when the photo is tapped. onCreate sets the layout, then
 * initViews binds views, the popup and the ad loader, then initData reads the id from the
 * launching intent and starts the query. LoadingHandler shows the loading dialog before the query
 * and hides it when the query callback arrives, whether or not it succeeded. When AdConfig allows
 * ads, a banner comes from one of two ad SDKs and a native express ad fills its own container; the
 * ad objects kept in fields are released in onDestroy.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.model.PetDataLists;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PetDetailActivity extends Activity implements View.OnClickListener, UnifiedBannerADListener {

    private ImageView backButton = null;

    /**
     * Object id of the record to fetch; stays empty when the launching intent has no extras, and
     * requestPetData sends it as it is.
     */
    private String petId = "";

    private TextView nameView = null;
    private TextView infoView = null;
    private TextView characterView = null;
    private TextView careView = null;
    private TextView feedView = null;
    private ImageView photoView = null;

    /**
     * Set only when the fetched record has a non-empty cover URL; until then a tap on the photo
     * opens nothing.
     */
    private String coverUrl;

    /**
     * Created in initData just before requestPetData, which posts to it at once.
     */
    private LoadingHandler loadingHandler = null;
    private Dialog loadingDialog = null;

    /**
     * A second inflation of the detail layout, apart from the content view; it is used only as the
     * anchor for showAsDropDown.
     */
    private View anchorView = null;
    /**
     * Built once in initViews and reused; shown and dismissed from onClick and closed by the back
     * key in onKeyDown.
     */
    private PopupWindow popupWindow = null;
    private ImageView popupImage = null;

    /**
     * Created in initViews, so loadBannerAd and loadNativeAd must run after it.
     */
    private TTAdNative adNative;
    private FrameLayout nativeAdContainer;
    private FrameLayout bannerContainer;
    /**
     * The banner ad picked from the last load, held so onDestroy can destroy it.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Same as bannerAd, for the native express ad shown in nativeAdContainer.
     */
    private TTNativeExpressAd nativeAd;

    // 广点通广告位
    private ViewGroup bannerParent = null;
    /**
     * At most one exists at a time, since recreateBanner destroys the previous one before making a
     * new one.
     */
    private UnifiedBannerView unifiedBanner = null;

    /**
     * Replaces any current UnifiedBannerView in bannerParent with a new one sized by
     * createBannerLayoutParams and returns it so the caller can chain loadAD. It serves the
     * one-in-seven pick in onCreate and the fallback when the TTAdNative banner load fails;
     * removing and destroying the old view first keeps two banners from stacking in the parent.
     */
    private UnifiedBannerView recreateBanner() {
        if (unifiedBanner != null) {
            bannerParent.removeView(unifiedBanner);
            unifiedBanner.destroy();
        }
        unifiedBanner = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", this);
        unifiedBanner.setRefresh(60);
        bannerParent.addView(unifiedBanner, createBannerLayoutParams());
        return unifiedBanner;
    }

    /**
     * Gives the banner the full display width and a height of width / 6.4, rounded: a 1080 px wide
     * display gives 1080 / 6.4 = 168.75, so 169 px.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
    }

    /**
     * Shows the loading dialog, then fetches the record by petId asynchronously and fills the
     * views in the callback. Message 1003 is queued before the query and 1004 is queued first
     * thing in the callback, so the dialog closes on both success and failure.
     */
    private void requestPetData() {
        Message message = new Message();
        message.arg1 = 1003;
        loadingHandler.sendMessage(message);
        BmobQuery<PetDataLists> query = new BmobQuery<>();
        query.getObject(petId, new QueryListener<PetDataLists>() {
            @Override
            public void done(PetDataLists petDataLists, BmobException e) {
                Message message = new Message();
                message.arg1 = 1004;
                loadingHandler.sendMessage(message);
                if (e == null) {
                    nameView.setText(petDataLists.getName());
                    // String.format renders a null field as the text null, so a record missing one
                    // of these values still fills the view.
                    infoView.setText(String.format("易患病：%s\n寿命：%s\n祖籍：%s",
                            petDataLists.getEasyOfDisease(),
                            petDataLists.getLife(), petDataLists.getNation()));
                    characterView.setText(String.format("性格：%s", petDataLists.getCharacters()));
                    // Care and feed lines are hidden with GONE when their field is empty or null,
                    // and both branches set visibility so the view always matches the record.
                    if(TextUtils.isEmpty(petDataLists.getCareKnowledge())) {
                        careView.setVisibility(View.GONE);
                    } else {
                        careView.setText(String.format("照顾须知：%s", petDataLists.getCareKnowledge()));
                        careView.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(petDataLists.getFeedPoints())) {
                        feedView.setVisibility(View.GONE);
                    } else {
                        feedView.setText(String.format("喂养注意：%s", petDataLists.getFeedPoints()));
                        feedView.setVisibility(View.VISIBLE);
                    }

                    // Picasso loads the cover resized to 800 by 480 and center-cropped, showing
                    // the default cover drawable until it arrives; without a URL the default is
                    // set directly and coverUrl stays unset, which keeps the popup closed.
                    if (!TextUtils.isEmpty(petDataLists.getCoverURL())) {
                        coverUrl = petDataLists.getCoverURL();
                        Picasso.with(PetDetailActivity.this)
                                .load(coverUrl).resize(800, 480)
                                .centerCrop().placeholder(getResources().getDrawable(R.drawable.default_book_cover_bg)).
                                into(photoView);
                    } else {
                        photoView.setImageDrawable(getResources().getDrawable(R.drawable.default_book_cover_bg));
                    }
                } else {
                    // On failure only the error is logged; the views keep what the layout gave
                    // them.
                    Log.e("PetDetailActivity", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    /**
     * Builds the dialog before the handler and the query, because the handler's show case skips a
     * null dialog. The id is read with an empty default, so a missing key also leaves petId empty.
     */
    private void initData() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.dialog_downloading_text));
        if (getIntent() != null && getIntent().getExtras() != null) {
            petId = getIntent().getExtras().getString("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", "");
        }
        loadingHandler = new LoadingHandler();
        requestPetData();
    }

    /**
     * Must run after setContentView, since findViewById looks up views in the content layout; it
     * also wires clicks for the back button and photo and builds the reusable cover popup.
     */
    private void initViews() {
        anchorView = LayoutInflater.from(this).inflate(R.layout.pet_detail_layout, null, false);
        backButton = (ImageView) findViewById(R.id.back_btn);
        nameView = (TextView) findViewById(R.id.pet_name_txt);
        careView = (TextView) findViewById(R.id.pet_care_info_txt);
        feedView = (TextView) findViewById(R.id.pet_feed_info_txt);
        photoView = (ImageView) findViewById(R.id.pet_photo_image);
        characterView = (TextView) findViewById(R.id.pet_character_txt);
        infoView = (TextView) findViewById(R.id.pet_info_txt);
        bannerParent = findViewById(R.id.unified_banner_parent);
        bannerContainer = findViewById(R.id.banner_container);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);

        // The ad loader is made here so both ad loads in onCreate find it set.
        adNative = AdManagerHolder.get().createAdNative(this);

        View view = LayoutInflater.from(this).inflate(R.layout.cover_gradator_layout, null, false);
        // Tapping anywhere on the popup content closes it, the same as tapping the cover image
        // inside it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
            }
        });
        // The popup covers the whole window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a background drawable set, setOutsideTouchable lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupImage = view.findViewById(R.id.popup_cover_image);
        popupImage.setOnClickListener(this);
    }

    /**
     * Requests up to three banner express ads through adNative after clearing the container. The
     * picked ad is bound and rendered, and its view reaches bannerContainer only in
     * onRenderSuccess. A load error clears the container and falls back to a UnifiedBannerView in
     * bannerParent.
     */
    private void loadBannerAd() {
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(3)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        // 模板广告加载回调
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("PetDetailActivity", "load error : " + code + ", " + message);
                bannerContainer.removeAllViews();
                // Falls back to the other banner SDK; recreateBanner discards any banner already
                // there first.
                recreateBanner().loadAD();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container empty, with no fallback.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Up to three ads are requested and one is picked at random. For example, size 3
                // gives an index of 0, 1 or 2. The rest are not shown, so they are destroyed now.
                Random rand = new Random();
                int index = rand.nextInt(ads.size());
                bannerAd = ads.get(index);
                for (TTNativeExpressAd ad : ads) {
                    if (ad != bannerAd) {
                        ad.destroy();
                    }
                }
                // Listeners are attached before render so the render result is delivered to them.
                bindBannerAd(bannerAd);
                bannerAd.render();
            }
        });
    }

    /**
     * Same request and pick as loadBannerAd but for the native slot, shown in nativeAdContainer; a
     * load error only clears the container, with no fallback.
     */
    private void loadNativeAd() {
        nativeAdContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_NATIVE_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(3)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        // 模板广告加载回调
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("PetDetailActivity", "load error : " + code + ", " + message);
                nativeAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Picks one ad at random, as in loadBannerAd, and destroys the others.
                Random rand = new Random();
                int index = rand.nextInt(ads.size());
                nativeAd = ads.get(index);
                for (TTNativeExpressAd ad : ads) {
                    if (ad != nativeAd) {
                        ad.destroy();
                    }
                }
                bindNativeAd(nativeAd);
                nativeAd.render();
            }
        });
    }

    /**
     * Attaches the listeners for a native ad: the rendered view replaces whatever
     * nativeAdContainer holds, so only one ad view is shown, and the dislike callback can later
     * clear the container. Download progress is logged only for ads whose interaction type is
     * download.
     */
    private void bindNativeAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("PetDetailActivity", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("PetDetailActivity", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                //返回view的宽高 单位 dp
                Log.i("PetDetailActivity", "渲染成功");
                // 将模板广告View传到Activity显示
                nativeAdContainer.removeAllViews();
                // The container was cleared just before, so a second render success does not stack
                // views.
                nativeAdContainer.addView(view);
            }
        });
        setNativeDislike(ad, false);
        // 只有下载类型广告才监听下载状态
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("PetDetailActivity", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("PetDetailActivity", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * Mirror of bindNativeAd for the banner ad, putting its rendered view into bannerContainer and
     * wiring setBannerDislike.
     */
    private void bindBannerAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("PetDetailActivity", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("PetDetailActivity", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                //返回view的宽高 单位 dp
                Log.i("PetDetailActivity", "渲染成功");
                // 将模板广告View传到Activity显示
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
        setBannerDislike(ad, false);

        // 只有下载类型广告才监听下载状态
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("PetDetailActivity", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("PetDetailActivity", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("PetDetailActivity", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * 设置广告的不喜欢回调
     */
    private void setNativeDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Only onSelected changes the screen; onShow and onCancel leave the ad in place.
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                nativeAdContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("PetDetailActivity", "点击取消");
            }
        });
    }

    /**
     * Same as setNativeDislike, but a chosen reason clears bannerContainer; a UnifiedBannerView in
     * bannerParent is not affected.
     */
    private void setBannerDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i("PetDetailActivity", "点击取消");
            }
        });
    }

    /**
     * Handles the back button, the cover image inside the popup and the photo; any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }
            case R.id.popup_cover_image: {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
                break;
            }
            case R.id.pet_photo_image: {
                // Without a cover URL, because the query has not returned or the record has none,
                // the photo tap does nothing.
                if (TextUtils.isEmpty(coverUrl)) {
                    break;
                }
                // A photo tap toggles the popup: it closes an open one, otherwise it loads the
                // cover into the popup image and shows it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                } else {
                    // Loaded without the resize and crop used for the thumbnail, with the default
                    // drawable shown until it arrives.
                    Picasso.with(PetDetailActivity.this).load(coverUrl)
                            .placeholder(getResources().getDrawable(R.drawable.default_book_cover_bg))
                            .into(popupImage);
                    popupWindow.showAsDropDown(anchorView, 0, 0);
                }
                break;
            }
        }
    }

    /**
     * Order matters: the window feature is requested before setContentView, views are bound before
     * initData starts the query whose callback writes to them, and adNative exists before the ad
     * loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pet_detail_layout);
        initViews();
        initData();

        // random.nextInt(7) returns 0 to 6; only 1 picks the UnifiedBannerView, so about one
        // launch in seven uses it, and the other six values load the adNative banner. The native
        // ad loads in both cases.
        if (AdConfig.isAdEnabled()) {
            Random random = new Random();
            int number = random.nextInt(7);
            if (number == 1) {
                recreateBanner().loadAD();
            } else {
                loadBannerAd();
            }
            loadNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup and the loading dialog are dismissed so that their windows do not outlive the
        // activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The ads not picked were destroyed on arrival, so the two picked ones and the GDT banner
        // are what is left to destroy here.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (unifiedBanner != null) {
            unifiedBanner.destroy();
        }
        System.gc();
    }

    /**
     * Back or home first closes an open cover popup and consumes the key; with no popup showing,
     * the key goes to the default handling, so back then leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK: {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                    return true;
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * These UnifiedBannerADListener callbacks only log; no state changes on receive, exposure,
     * click or close.
     */
    @Override
    public void onADReceive() {
        Log.i("PetDetailActivity", "onADReceive");
    }

    @Override
    public void onNoAD(AdError error) {
        // Logs the error code and message when the banner view gets no ad; nothing falls back from
        // here.
        Log.e("PetDetailActivity",
                String.format(Locale.getDefault(),
                "无广告, 代码: %d, 原因: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADExposure() {
        Log.i("PetDetailActivity", "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i("PetDetailActivity", "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i("PetDetailActivity", "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("PetDetailActivity", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i("PetDetailActivity", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i("PetDetailActivity", "onADCloseOverlay");
    }

    // 1003 显示加载对话框，1004 关闭加载对话框
    private class LoadingHandler extends Handler {

        /**
         * Bound to the main thread, where initData creates it, so the dialog is shown and
         * dismissed there even though the messages come from the query code.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1003: {
                    // The dialog is not shown for an activity that is already finishing.
                    if (!isFinishing() && loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                }
                case 1004: {
                    // Checking isShowing makes 1004 harmless when 1003 was skipped or the dialog
                    // is already closed.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
            }
        }
    }
}
