/*
 * Shows the detail page for one recognized item whose name and id arrive as Intent extras: a
 * header with name, match score, description, calorie row and picture, then a pull-to-refresh list
 * of user comments and a box for posting a new one. onCreate runs initViews and then initData,
 * which creates the UiHandler and starts loadDetail; a successful detail load posts code 1002 so
 * the comments load next. Each network call runs on its own worker thread and hands results back
 * through UiHandler messages keyed by arg1, or through runOnUiThread, while codes 1003 and 1004
 * show and hide one shared loading dialog. When AdConfig allows it, four ad loaders fill slots
 * inside the header.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.CategoryAdapter;
import com.ixvevik.pictureflower.model.ReplyItemModel;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.preferences.AppPreferences;
import com.ixvevik.pictureflower.view.SwipeRefreshView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别结果详情页
 */

public class ItemDetailActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    // 广告
    private TTAdNative ttAdNative;
    /**
     * Header slot filled by loadBannerAd; it is emptied before each request, on a load error and
     * when the user dislikes the ad.
     */
    private FrameLayout bannerContainer; // banner
    /**
     * Header slot for the KsFeedAd view added by loadKuaishouFeedAd; it is emptied before the
     * request and on dislike.
     */
    private FrameLayout feedContainer; // feed
    /**
     * Header slot for the template ad from loadExpressAd, with the same clearing rules as the
     * banner slot.
     */
    private FrameLayout expressContainer; // express
    /**
     * Receives the NativeExpressADView only after that view reports a successful render.
     */
    private RelativeLayout nativeAdContainer; // 腾讯广告，自渲染模板广告
    /**
     * Holds the randomly chosen banner ad so its listeners stay attached to it; it is replaced on
     * every successful load.
     */
    private TTNativeExpressAd bannerAd;
    private TTNativeExpressAd expressAd;
    /**
     * The ad view currently held; loadTencentNativeAd destroys it before a newer one takes its
     * place.
     */
    private NativeExpressADView nativeExpressAdView; // 腾讯广告容器

    private ImageView backButton = null; // 返回键
    // 头部
    private View headerView;
    private TextView nameView; // 识别结果的名称
    private TextView scoreView; // 识别结果的匹配度
    private TextView descriptionView; // 识别结果的描述
    private RelativeLayout calorieContainer; // 热量容器
    private TextView calorieView; // 识别结果的热量
    private ImageView thumbnailView; // 识别结果的百科缩略图
    /**
     * Its drawable is the bitmap that gotoDownloadImg saves, so the save only works once an image
     * has been loaded into it.
     */
    private ImageView imageView; // 识别结果的百科详情图

    /**
     * Sent, URI-encoded, as the name parameter of the detail query; it stays empty when the Intent
     * has no such extra.
     */
    private String recognizedName = ""; // 识别结果名称
    /**
     * Sent as detailId both when listing comments and when posting one.
     */
    private String itemId = ""; // 该条目id

    // 评论列表
    private SwipeRefreshView swipeRefreshView = null; // 下拉刷新控件
    private ListView commentList = null; // listview
    private CategoryAdapter commentAdapter = null;
    /**
     * The same list instance the adapter was built with, so clearing and refilling it in place,
     * followed by notifyDataSetChanged, is what updates the ListView.
     */
    private ArrayList<ReplyItemModel> comments = null; // dataList

    /**
     * Created in initData on the main thread, so its messages are handled there and may touch
     * views.
     */
    private UiHandler uiHandler = null;

    private EditText commentInput = null; // 评论输入框
    private Button submitButton = null; // 发表评论按钮

    /**
     * One dialog shared by all three network calls: code 1003 shows it and code 1004 dismisses it.
     */
    private Dialog loadingDialog = null; // 网络加载对话框

    /**
     * Cleared whenever a detail loads; a tap on the thumbnail opens the popup only while this is
     * non-empty.
     */
    private String thumbnailUrl = ""; // 缩略图url
    /**
     * Set only when the detail carries image_url; a tap on the detail image opens the popup only
     * while it is non-empty.
     */
    private String imageUrl = ""; // 大图地址

    private TextView searchLinkView = null; // 百科搜索链接

    /**
     * Decides whether gotoDownloadImg saves through the MediaStore or to a file.
     */
    private boolean isAndroidQOrLater = false; // 是否是高版本

    /**
     * Filled from the detail's baike_url; when it is empty, a tap on the link falls back to a
     * search URL built from resultName.
     */
    private String baikeUrl = ""; // 百科链接
    /**
     * The name as returned by the server, which is what the search fallback uses, rather than the
     * name sent in the query.
     */
    private String resultName = ""; // 识别结果名称

    // 加载图片
    private View popupAnchor = null;
    /**
     * Full-screen window that shows one enlarged image; it is closed by a tap on its content, a
     * tap outside, or the back key.
     */
    private PopupWindow popupWindow = null;
    private ImageView popupImageView = null;

    public ItemDetailActivity() {
        // Build.VERSION values are fixed for the whole process, so they can be read in the
        // constructor, before onCreate.
        isAndroidQOrLater = Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT;
    }

    /**
     * Dispatches on msg.arg1 rather than msg.what, since every sender in this class sets only
     * arg1. Code 1000 reloads the detail, 1002 loads comments, 1003 shows the loading dialog and
     * 1004 hides it; any other code is ignored.
     */
    private class UiHandler extends Handler {
        public UiHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1002: { // 详情加载完成，加载评论
                    loadComments();
                    break;
                }
                case 1003: { // loading
                    // Showing a dialog while the Activity is finishing can fail because its window
                    // is going away, so the request is dropped in that case.
                    if (!isFinishing()) {
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }
                    break;
                }
                case 1004: { // 取消loading对话框
                    // Dismissal is guarded because 1004 is also sent after failed requests, when
                    // the dialog may already be gone.
                    if ((loadingDialog != null) && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
                case 1000: { // 重新加载详情
                    loadDetail();
                    break;
                }
            }
        }
    };

    /**
     * Requests one template banner through ttAdNative. On load it picks an ad, attaches
     * interaction, dislike and, for download ads, download listeners, then calls render; only
     * onRenderSuccess puts the view into bannerContainer. ttAdNative must already exist, so this
     * runs after initViews.
     */
    private void loadBannerAd() {
        // 在banner中显示广告
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID") // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        // 请求广告，加载到广告后渲染
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(ItemDetailActivity.class.getSimpleName(), "load error : " + code + ", " + message);
                // Clearing on error leaves the slot empty instead of showing an old ad.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as it was cleared at the start of the
                // request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random random = new Random();
                // nextInt(size) returns 0 to size - 1: with a list of three ads the index is 0, 1
                // or 2, and with the single ad requested it is always 0.
                int index = random.nextInt(ads.size());
                bannerAd = ads.get(index);
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i(ItemDetailActivity.class.getSimpleName(), "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i(ItemDetailActivity.class.getSimpleName(), "广告展示");
                        // The tips label in the header becomes visible only once the ad has really
                        // been shown, not when it merely loaded.
                        headerView.findViewById(R.id.banner_container_advert_tips_tv).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Removing first means that a repeated render success never stacks two ad
                        // views in the slot.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view);
                    }
                });
                // 添加dislike设置
                bannerAd.setDislikeCallback(ItemDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing any dislike reason removes the ad from the header for the rest
                        // of the page's life.
                        bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        Log.i(ItemDetailActivity.class.getSimpleName(), "点击取消");
                    }
                });
                // Only ads whose interaction is an app download get a download listener; the
                // others get none.
                if (bannerAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    bannerAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            //下载中
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            //下载暂停
                            Log.i(ItemDetailActivity.class.getSimpleName(), "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            //下载失败
                            Log.i(ItemDetailActivity.class.getSimpleName(), "下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            //安装完成
                            Log.i(ItemDetailActivity.class.getSimpleName(), "安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            //下载完成
                            Log.i(ItemDetailActivity.class.getSimpleName(), "点击安装");
                        }
                    });
                }
                //render, 渲染后在onRenderSuccess中展示
                bannerAd.render();
            }
        });
    }

    /**
     * Same flow as loadBannerAd, but through loadNativeExpressAd into expressContainer, with its
     * own tips label express_container_advert_tips_tv.
     */
    private void loadExpressAd() {
        // 在express中显示模板信息流广告
        expressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_EXPRESS_CODE_ID") // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(ItemDetailActivity.class.getSimpleName(), "load error : " + code + ", " + message);
                expressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Nothing is shown when the SDK returns no ads; the container stays empty.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Random random = new Random();
                // Same random pick as the banner: index lies between 0 and ads.size() - 1.
                int index = random.nextInt(ads.size());
                expressAd = ads.get(index);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i(ItemDetailActivity.class.getSimpleName(), "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i(ItemDetailActivity.class.getSimpleName(), "广告展示");

                        // 设置可见UI
                        headerView.findViewById(R.id.express_container_advert_tips_tv).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i("ExpressView", "render suc ");
                        Log.i(ItemDetailActivity.class.getSimpleName(), "渲染成功");
                        // Remove before add, so a second render success replaces rather than
                        // duplicates the view.
                        expressContainer.removeAllViews();
                        expressContainer.addView(view);
                    }
                });
                // 添加dislike设置
                expressAd.setDislikeCallback(ItemDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Any dislike choice clears the slot.
                        expressContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        Log.i(ItemDetailActivity.class.getSimpleName(), "点击取消");
                    }
                });
                // Download callbacks here only log state; they are attached just for download-type
                // ads.
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "下载中，点击暂停");

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "下载暂停，点击继续");

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "下载失败，点击重新下载");

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "安装完成，点击图片打开");

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i(ItemDetailActivity.class.getSimpleName(), "点击安装");

                        }
                    });
                }
                //render, 渲染后在onRenderSuccess中展示
                expressAd.render();
            }
        });
    }

    /**
     * 加载识别结果详情内容
     */
    private void loadDetail() {
        // loading
        Message msg = new Message();
        // The show-loading message is queued before the thread starts, so the dialog appears once
        // the main thread handles it.
        msg.arg1 = 1003;
        uiHandler.sendMessage(msg);

        // postGeneralUrl returns the response body as a String and the code waits for it, so the
        // call runs on a separate thread to keep the main thread free.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Uri.encode percent-encodes the name for the form body, for example a space
                // becomes %20.
                String params = "name=" + Uri.encode(recognizedName) + "&key=YOUR_API_KEY";

                String response = "";
                // Any exception leaves response as the empty string, which sends control to the
                // logging branch below.
                try {
                    response = HttpUtil.postGeneralUrl("https://api.service.example:8848/queryPzshsqResultListsByName",
                            "application/x-www-form-urlencoded", params, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // normal return, 加载完成
                Message msgNotify = new Message();
                // The hide-loading message is sent before parsing, so the dialog closes whether
                // the request succeeded, failed or returned bad JSON.
                msgNotify.arg1 = 1004;
                uiHandler.sendMessage(msgNotify);

                if (!(TextUtils.isEmpty(response))) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        // optInt yields 0 when code is missing, and that lands in the default
                        // branch, which logs desc.
                        int code = resultObj.optInt("code");
                        Log.i(ItemDetailActivity.class.getSimpleName(), "queryPzshsqResultListsByName, code is " + code);
                        switch (code) {
                            case 200: {
                                final JSONArray data = resultObj.optJSONArray("data");
                                // Only code 200 with a non-empty data array changes the UI, and
                                // only element 0 of that array is used; other cases leave the
                                // header as it was.
                                if ((data != null) && (data.length() > 0)) {

                                    // Views may only be touched on the UI thread; data is final so
                                    // that the Runnable can read it.
                                    ItemDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // set the name for result
                                                nameView.setText(data.getJSONObject(0).optString("name", ""));
                                                resultName = data.getJSONObject(0).optString("name", "");
                                                baikeUrl = data.getJSONObject(0).optString("baike_url", "");
                                                // set similar_score for result
                                                if (!(TextUtils.isEmpty(data.getJSONObject(0).optString("similar_score", "")))) {
                                                    // The score is read as a fraction and shown as a
                                                    // percentage: "0.5" parses to 0.5f, times 100 gives
                                                    // 50.0, displayed as "50.0%". An empty score leaves
                                                    // the previous text.
                                                    float scoreF = Float.parseFloat(data.getJSONObject(0).optString("similar_score", ""));
                                                    Log.i(ItemDetailActivity.class.getSimpleName(), "score is " + scoreF);
                                                    scoreView.setText((scoreF * 100) + "%");
                                                }
                                                // set description
                                                descriptionView.setText(data.getJSONObject(0).optString("description", ""));
                                                // set calorie
                                                if (TextUtils.isEmpty(data.getJSONObject(0).optString("calorie", ""))) {
                                                    calorieContainer.setVisibility(View.GONE);
                                                } else {
                                                    calorieView.setText(data.getJSONObject(0).optString("calorie", "") + "/100g");
                                                    calorieContainer.setVisibility(View.VISIBLE);
                                                }

                                                // 缩略图不显示
                                                thumbnailView.setVisibility(View.GONE);
                                                // The thumbnail stays hidden and its URL cleared, so
                                                // its click case in onClick does nothing.
                                                thumbnailUrl = "";

                                                // With image_url present, the image is fetched,
                                                // scaled and centre-cropped to 1280 by 1280, showing
                                                // the placeholder until it arrives; without it the
                                                // image view is hidden.
                                                if (!(TextUtils.isEmpty(data.getJSONObject(0).optString("image_url")))) {
                                                    imageUrl = data.getJSONObject(0).optString("image_url");
                                                    Picasso.with(ItemDetailActivity.this)
                                                            .load(imageUrl)
                                                            .resize(1280, 1280)
                                                            .centerCrop()
                                                            .placeholder(getResources().getDrawable(R.drawable.qjt_common_cry))
                                                            .into(imageView);
                                                } else {
                                                    imageView.setVisibility(View.GONE);
                                                }

                                                // load comments
                                                Message msg = new Message();
                                                // Comments are loaded only after the detail
                                                // succeeded, so a failed detail request never starts
                                                // a comment request.
                                                msg.arg1 = 1002;
                                                uiHandler.sendMessage(msg);
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                break;
                            }
                            default:
                                // Non-200 codes only log the server's desc; the page keeps
                                // whatever it showed before.
                                Log.e(ItemDetailActivity.class.getSimpleName(), "queryPzshsqResultListsByName, desc is " + resultObj.optString("desc", ""));
                                break;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Reached both when the server sent nothing and when the request threw.
                    Log.e(ItemDetailActivity.class.getSimpleName(), "queryPzshsqResultListsByName, response is null.");
                }
            }
        });

        thread.start();
    }

    /**
     * 加载评论信息
     */
    private void loadComments() {
        // loading
        Message msg = new Message();
        // Shows the loading dialog for the comment request, just as loadDetail does.
        msg.arg1 = 1003;
        uiHandler.sendMessage(msg);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // startnum=0 always asks for the list from its start, so every load replaces the
                // list rather than paging.
                String params = "detailId=" + itemId + "&startnum=0" + "&key=YOUR_API_KEY";
                String response = "";
                try {
                    response = HttpUtil.postGeneralUrl("https://api.service.example:8848/queryPzshsqCommentLists",
                            "application/x-www-form-urlencoded", params, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // normal return, 加载完成
                Message msgNotify = new Message();
                // Sent before parsing, so the dialog closes on success and on failure alike.
                msgNotify.arg1 = 1004;
                uiHandler.sendMessage(msgNotify);

                if (!(TextUtils.isEmpty(response))) {
                    try {
                        JSONObject resultObj = new JSONObject(response);
                        int code = resultObj.optInt("code");
                        Log.i(ItemDetailActivity.class.getSimpleName(), "queryPzshsqCommentLists, code is " + code);
                        switch (code) {
                            case 200: {
                                JSONArray data = resultObj.optJSONArray("data");
                                // An empty or missing data array leaves the current comments on
                                // screen unchanged.
                                if ((data != null) && (data.length() > 0)) {
                                    // Rows are built on the worker thread and swapped in on the UI
                                    // thread, so the adapter never sees a half-built list.
                                    final ArrayList<ReplyItemModel> rows = new ArrayList<>();
                                    for (int i = 0; i < data.length(); ++i) {
                                        ReplyItemModel item = new ReplyItemModel();
                                        // getString throws JSONException when a key is missing,
                                        // which abandons the whole batch; the catch below logs it
                                        // and the old list stays.
                                        item.setReply_id(data.getJSONObject(i).getString("object_id"));
                                        item.setReply_message(data.getJSONObject(i).getString("commentContent"));
                                        item.setReply_time(data.getJSONObject(i).getString("Time"));
                                        rows.add(item);
                                    }
                                    ItemDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clear then addAll replaces the contents, so repeated
                                            // loads never pile up duplicate rows.
                                            comments.clear();
                                            comments.addAll(rows);
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                break;
                            }
                            default:
                                Log.e(ItemDetailActivity.class.getSimpleName(), "queryPzshsqCommentLists, desc is " + resultObj.optString("desc", ""));
                                break;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Log.e(ItemDetailActivity.class.getSimpleName(), "queryPzshsqCommentLists, response is null.");
                }
            }
        });
        thread.start();
    }

    /**
     * 添加评论
     */
    private void submitComment() {
        // TextUtils.isEmpty checks only for zero length, so text made only of spaces still passes.
        if (TextUtils.isEmpty(commentInput.getText().toString())) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // loading
        Message msg = new Message();
        // Shows the loading dialog before the post starts.
        msg.arg1 = 1003;
        uiHandler.sendMessage(msg);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 0, so any exception, or a response without a code field, counts as a
                // failed post.
                int code = 0;
                try {
                    // Each value is encoded with URLEncoder in UTF-8 for the form body, for
                    // example "a b" becomes "a+b".
                    String params = "detailId=" + URLEncoder.encode(itemId, "UTF-8") + "&comment_username=" + URLEncoder.encode(AppPreferences.getUserName(ItemDetailActivity.this), "UTF-8")
                            + "&commentContent=" + URLEncoder.encode(commentInput.getText().toString(), "UTF-8") + "&comment_user_id=" + URLEncoder.encode(AppPreferences.getUserObjectId(ItemDetailActivity.this), "UTF-8")
                            + "&key=YOUR_API_KEY";
                    // The response is parsed in the same statement, so a response that is not
                    // valid JSON throws into the catch and leaves code at 0.
                    code = new JSONObject(HttpUtil.postGeneralUrl("https://api.service.example:8848/insertPzshsqComment",
                            "application/x-www-form-urlencoded", params, "UTF-8")).optInt("code");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only code 200 counts as posted.
                final boolean posted = (200 == code);

                // normal return, 加载完成
                Message msgNotify = new Message();
                msgNotify.arg1 = 1004;
                // Closes the loading dialog before the result toast appears.
                uiHandler.sendMessage(msgNotify);

                // The toast, the input reset and the reload all need the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the typed text is kept, so the user can try again without
                        // retyping.
                        if (!posted) { // 评论失败，保留输入
                            Toast.makeText(ItemDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(ItemDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        // On success the box is cleared and the list is reloaded from its start,
                        // so the new comment appears.
                        commentInput.setText("");
                        loadComments();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Must run after initViews, because it sets the adapter on commentList. It creates the loading
     * dialog and uiHandler before calling loadDetail, since loadDetail sends a message to
     * uiHandler at once.
     */
    private void initData() {
        // 初始化loading dialog
        loadingDialog = DialogUtils.createLoadingDialog(this, this.getString(R.string.common_text_loading));
        // 获取外部传递值
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            // Both extras default to "" when absent, so the queries go out with empty values
            // instead of null.
            recognizedName = getIntent().getExtras().getString("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_NAME", "");

            itemId = getIntent().getExtras().getString("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", "");
        }

        uiHandler = new UiHandler();
        comments = new ArrayList<>();
        // The adapter is given the comments list itself, which is why loadComments edits that list
        // in place.
        commentAdapter = new CategoryAdapter(this, comments);
        commentList.setAdapter(commentAdapter);

        // 获取识别结果信息
        loadDetail();
    }

    // 初始化控件
    private void initViews() {
        // Inflated without a parent and used only as the anchor passed to showAsDropDown.
        popupAnchor = LayoutInflater.from(this).inflate(R.layout.activity_item_detail, null, false);

        backButton = (ImageView) findViewById(R.id.title_bar_left_btn);
        backButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.detial_comments_et);
        submitButton = (Button) findViewById(R.id.detial_comments_submit_btn);
        submitButton.setOnClickListener(this);

        // The header is inflated separately and added to the ListView, so the detail fields scroll
        // together with the comments.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_detail_header_view, null, false);
        nameView = (TextView) headerView.findViewById(R.id.detail_name_tv);
        scoreView = (TextView) headerView.findViewById(R.id.detail_score_tv);
        descriptionView = (TextView) headerView.findViewById(R.id.detail_description_tv);
        calorieView = (TextView) headerView.findViewById(R.id.detail_calorie_tv);
        calorieContainer = (RelativeLayout) headerView.findViewById(R.id.detail_calorie_container_rv);
        thumbnailView = (ImageView) headerView.findViewById(R.id.detail_thumbnail_iv);
        thumbnailView.setOnClickListener(this);
        imageView = (ImageView) headerView.findViewById(R.id.detail_img_iv);
        imageView.setOnClickListener(this);
        searchLinkView = (TextView) headerView.findViewById(R.id.detail_baike_tv);
        searchLinkView.setOnClickListener(this);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_container);
        swipeRefreshView.setColorSchemeResources(R.color.common_color_yellow,
                android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        swipeRefreshView.setItemCount(50); // list 数据长度
        swipeRefreshView.measure(0, 0);

        swipeRefreshView.setOnRefreshListener(this);
        commentList = (ListView) findViewById(R.id.comment_list);
        // Passing false for isSelectable makes the header unselectable, so it is not treated as a
        // comment row.
        commentList.addHeaderView(headerView, null, false);

        commentList.setOnItemClickListener(this);

        // Any tap on the popup content closes the window.
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_image_show, null, false);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    // Focus is dropped before dismissal, the same way at every place that closes
                    // this popup.
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
            }
        });
        // 第一个参数表示填充的view，后面两个参数可以控制PopupWindow的大小
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setOutsideTouchable only closes the window on outside touches when a background drawable
        // is set, so an empty BitmapDrawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        // 设为false就不会响应了
        popupWindow.setTouchable(true);
        popupImageView = (ImageView) popupView.findViewById(R.id.dialog_image_show_image_iv);
        // A tap on the enlarged image reaches onClick, whose dialog_image_show_image_iv case
        // closes the popup.
        popupImageView.setOnClickListener(this);

        // ads
        bannerContainer = (FrameLayout) headerView.findViewById(R.id.banner_container);

        feedContainer = (FrameLayout) headerView.findViewById(R.id.feed_container);
        expressContainer = (FrameLayout) headerView.findViewById(R.id.express_container);

        // loadBannerAd and loadExpressAd both use this instance, so they must run after initViews,
        // as onCreate ensures.
        ttAdNative = AdManagerHolder.get().createAdNative(this);

        nativeAdContainer = (RelativeLayout) headerView.findViewById(R.id.native_ad_container);
    }

    /**
     * 请求广告。
     */
    private void loadTencentNativeAd() {
        // Requests one full-width, auto-height template ad. onADLoaded picks an ad, destroys the
        // previous one and renders it; onRenderSuccess then moves it into nativeAdContainer and
        // shows the tips label.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(this,
                new ADSize(ADSize.FULL_WIDTH,
                        ADSize.AUTO_HEIGHT), "YOUR_TENCENT_POS_ID",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(ItemDetailActivity.class.getSimpleName(),
                                "onNoAD，error code: " + error.getErrorCode() + "，error msg: " + error.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if ((adList != null) && (adList.size() > 0)) {
                            // The previously held view is destroyed before being replaced, so
                            // repeated loads do not keep old ads alive.
                            if (nativeExpressAdView != null) {
                                nativeExpressAdView.destroy();
                            }
                            Random random = new Random();
                            int index = random.nextInt(adList.size());
                            nativeExpressAdView = adList.get(index);
                            // Rendering is asynchronous; the result arrives in onRenderSuccess or
                            // onRenderFail.
                            nativeExpressAdView.render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        // The held nativeExpressAdView is added, not the adView argument, after
                        // the container has been cleared.
                        if (nativeAdContainer != null) {
                            nativeAdContainer.removeAllViews();
                            if (nativeExpressAdView != null) {
                                nativeAdContainer.addView(nativeExpressAdView);
                                // 设置可见UI
                                headerView.findViewById(R.id.native_container_advert_tips_tv).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }
                });

        // 创建视频控制参数
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();

        // 设置视频控制参数
        nativeExpressAD.setVideoOption(videoOption);

        // Asks for one ad, matching the random pick over adList above.
        nativeExpressAD.loadAD(1);
    }

    /**
     * 请求广告。
     */
    private void loadKuaishouFeedAd() {
        // Emptied before the request, so a failed or empty load leaves no stale ad behind.
        feedContainer.removeAllViews();

        KsScene scene = new KsScene.Builder(6361000016l)
                .adNum(1).build(); // 请求一条广告

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(ItemDetailActivity.class.getSimpleName(), "onError：" + code + "，" + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    return;
                }

                // Only the first ad is used; unlike the other loaders there is no render step, and
                // the view from getFeedView is added directly.
                KsFeedAd ksFeedAd = adList.get(0);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                        // 设置可见UI
                        headerView.findViewById(R.id.feed_container_advert_tips_tv).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // A dislike removes the feed ad from the header.
                        feedContainer.removeAllViews();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });

                feedContainer.addView(ksFeedAd.getFeedView(ItemDetailActivity.this));
            }
        });
    }

    /**
     * 点击图片下载
     *
     * @param view
     */
    public void gotoDownloadImg(View view) {
        // Only member status 1 may save the image.
        if (1 == AppPreferences.getMemberStatus(ItemDetailActivity.this)) {
            // If the image view does not hold a BitmapDrawable, there is no bitmap to save and the
            // user sees a failure toast.
            if (!(imageView.getDrawable() instanceof BitmapDrawable)) { // 图片未加载
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            // On newer platform versions the bitmap goes through the MediaStore, otherwise it is
            // written to a file.
            if (isAndroidQOrLater) {
                AdConfig.saveBitmapToMediaStore(this, bitmap);
            } else {
                AdConfig.saveBitmapToFile(this, bitmap);
            }
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            // Non-members without a user name are sent to log in; logged-in non-members are sent
            // to the membership page.
            if (TextUtils.isEmpty(AppPreferences.getUserName(ItemDetailActivity.this))) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Toast.makeText(this, "会员独享，请成为会员！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MemberTreatmentActivity.class));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; the enlarged image inside the popup is routed here as well.
        switch (view.getId()) {
            case R.id.title_bar_left_btn: // 标题栏，返回按钮
            {
                finish();
                break;
            }
            case R.id.detial_comments_submit_btn: // 提交评论
            {
                submitComment();
                break;
            }
            case R.id.detail_baike_tv: // 百科
            {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                // The stored encyclopedia link wins; otherwise a search URL is built from the
                // URI-encoded resultName.
                if (!(TextUtils.isEmpty(baikeUrl))) {
                    it.setData(Uri.parse(baikeUrl));
                } else {
                    it.setData(Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(resultName)));
                }
                startActivity(it);
                break;
            }
            case R.id.detail_thumbnail_iv: // 缩略图，查看大图
            {
                // Each tap toggles the popup: it closes if open, otherwise it loads the image and
                // opens.
                if (!(TextUtils.isEmpty(thumbnailUrl))) {
                    if ((popupWindow != null) && popupWindow.isShowing()) {
                        popupWindow.setFocusable(false);
                        popupWindow.dismiss();
                    } else {
                        // load image src
                        Picasso.with(ItemDetailActivity.this)
                                .load(thumbnailUrl)
                                .placeholder(getResources().getDrawable(R.drawable.qjt_common_cry))
                                .into(popupImageView);

                        // The image is fetched asynchronously, so the popup may show the
                        // placeholder first.
                        popupWindow.showAsDropDown(popupAnchor, 0, 0);
                    }
                }
                break;
            }
            case R.id.detail_img_iv: // 详情图，查看大图
            {
                // Same toggle for the detail image, using imageUrl.
                if (!(TextUtils.isEmpty(imageUrl))) {
                    if ((popupWindow != null) && popupWindow.isShowing()) {
                        popupWindow.setFocusable(false);
                        popupWindow.dismiss();
                    } else {
                        // load image src
                        Picasso.with(ItemDetailActivity.this)
                                .load(imageUrl)
                                .placeholder(getResources().getDrawable(R.drawable.qjt_common_cry))
                                .into(popupImageView);

                        popupWindow.showAsDropDown(popupAnchor, 0, 0);
                    }
                }
                break;
            }
            case R.id.dialog_image_show_image_iv: // 点击关闭大图
            {
                // Closes the popup when its image is tapped.
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_item_detail);
        // 初始化控件
        initViews();
        // 初始化默认数据
        initData();
        // Ads load only when AdConfig enables them, and only after initViews has set the
        // containers and ttAdNative.
        if (AdConfig.isAdEnabled()) {
            loadBannerAd();
            loadKuaishouFeedAd();
            loadExpressAd();
            loadTencentNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open windows and dialogs are dismissed so they do not outlive the destroyed Activity's
        // window.
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // System.gc only asks the runtime for a collection; it does not force one.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or home first closes an open popup and consumes the key by returning true; without
        // a popup the default handling applies.
        if ((KeyEvent.KEYCODE_BACK == keyCode) || (KeyEvent.KEYCODE_HOME == keyCode)) {
            if ((popupWindow != null) && popupWindow.isShowing()) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Refreshing reloads the detail via code 1000; a successful detail then posts 1002, which
        // reloads the comments.
        Message msg = new Message();
        msg.arg1 = 1000;
        uiHandler.sendMessage(msg);

        // The pull-to-refresh spinner stops at once; progress is shown by the loading dialog
        // instead.
        this.swipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
