/*
 * Shows the waste-classification results for one searched keyword and, when ads are enabled, a
 * banner ad below them. onCreate binds the views and the handler first, then loadKeyword builds
 * the list and its adapter and passes a request URL to loadRubbishData. loadRubbishData fetches
 * and parses the results on a worker thread. Around that request it sends a show code (1000) and
 * then dismiss codes (1001) through MessageHandler, which opens and closes the loading dialog.
 * loadAd runs on its own and fills adContainer only once an ad renders, and onDestroy releases the
 * ad and closes the dialog.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.RubbishResultAdapter;
import com.ixvevik.pictureflower.model.RubbishItem;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 垃圾搜索结果页面
 */
public class SearchRubbishActivity extends Activity implements View.OnClickListener {
    private ImageView backButton = null;                                    //返回按钮

    // 垃圾结果数据加载数据
    private String keyword = "";                                            //关键字
    private ListView listView = null;                                       //列表控件
    /**
     * Backing list shared with the adapter. It is only appended to on the UI thread, and the
     * adapter is notified right after each append.
     */
    private ArrayList<RubbishItem> items = null;
    private RubbishResultAdapter adapter = null;
    private Dialog loadingDialog = null;                                    //加载弹框
    /**
     * Created in initViews on the main thread, so messages sent from the worker thread are handled
     * on the main thread, where the dialog may be shown and dismissed.
     */
    private MessageHandler handler = null;

    private FrameLayout adContainer = null;                                 //广告容器
    /**
     * Set only once a banner has loaded, so it stays null when ads are disabled or loading fails;
     * onDestroy checks for that.
     */
    private TTNativeExpressAd expressAd;                                    //穿山甲广告
    private TTAdNative adNative;

    /**
     * 加载广告
     */
    private void loadAd() {
        // Clears any earlier ad view so that a reload never leaves two banners stacked in the
        // container.
        adContainer.removeAllViews();
        // 创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        // 调用Banner广告加载接口
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("SearchRubbishActivity", "load error : " + code + ", " + message);
                // On a load error the container is emptied, so it takes no space for a stale ad.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list is ignored, and the container stays as loadAd left it:
                // empty.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //从广告列表随机获取一个广告
                int pos = new Random().nextInt(ads.size());
                // The chosen ad is kept in the field so that onDestroy can release it later.
                expressAd = ads.get(pos);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("SearchRubbishActivity", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("SearchRubbishActivity", "广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Rendering completes asynchronously after render() below. The rendered
                        // view replaces whatever the container holds, so at most one banner is
                        // shown.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                //dislike设置
                expressAd.setDislikeCallback(SearchRubbishActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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
                        Log.i("SearchRubbishActivity", "点击取消");
                    }
                });

                //判断是否是下载类广告，再进行相关的处理
                if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // The download listener only logs state changes, and it is attached only to
                    // download-type ads.
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("SearchRubbishActivity", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("SearchRubbishActivity", "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("SearchRubbishActivity", "下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("SearchRubbishActivity", "安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("SearchRubbishActivity", "点击安装");
                        }
                    });
                }
                // Starts rendering, and the outcome arrives in onRenderSuccess or onRenderFail.
                // The listeners above must be attached before this call.
                expressAd.render();
            }
        });
    }

    // 加载垃圾结果
    private void loadRubbishData(String url) {
        // Code 1000 makes MessageHandler show the loading dialog before the worker thread starts.
        Message msg1 = new Message();
        msg1.arg1 = 1000;
        handler.sendMessage(msg1);

        // HttpUtil.netGetRequest blocks, so the request and the JSON parsing run off the main thread.
        // Only the adapter's list, the adapter and Toast work go back through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty result skips parsing and only logs; the message sent at the end
                // of run still closes the dialog.
                String result = HttpUtil.netGetRequest(SearchRubbishActivity.this, url);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A missing code reads as 0 and takes the error branch, like any value
                        // other than 200.
                        int code = obj.optInt("code", 0);
                        if (200 == code) {
                            JSONArray jsonArray = obj.optJSONArray("newslist");
                            // Rows are gathered in a local list so that the shared items list is
                            // touched only on the UI thread.
                            final ArrayList<RubbishItem> rows = new ArrayList<RubbishItem>();
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                RubbishItem item = new RubbishItem();
                                item.setName(jsonArray.optJSONObject(i).optString("name", ""));
                                // A missing type reads as 0.
                                item.setType(jsonArray.optJSONObject(i).optInt("type"));
                                // Each text field gets a bracketed label prefix. If the field is
                                // absent, the result is the label alone, for example just the
                                // explanation label when explain is missing.
                                item.setExplain("【分类解释】" + jsonArray.optJSONObject(i).optString("explain", ""));
                                item.setContain("【包含类型】" + jsonArray.optJSONObject(i).optString("contain", ""));
                                item.setTip("【投放提示】" + jsonArray.optJSONObject(i).optString("tip", ""));
                                rows.add(item);
                            }
                            //更新列表
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新展示
                                    items.addAll(rows);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // For any code other than 200, the server's msg is logged and shown in
                            // a toast after a prefix. The list is left unchanged.
                            final String msg = obj.optString("msg", "");
                            Log.e("SearchRubbishActivity", msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SearchRubbishActivity.this, "非垃圾：" + msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // These dismiss messages are sent only when parsing succeeds.
                        // MessageHandler checks isShowing, so a repeated 1001 after the first one
                        // changes nothing.
                        Message msg2 = new Message();
                        msg2.arg1 = 1001;
                        handler.sendMessage(msg2);

                        Message msg3 = new Message();
                        msg3.arg1 = 1001;
                        handler.sendMessage(msg3);
                    } catch (JSONException e) {
                        // A parse error skips the dismiss messages above, but msg0 below still
                        // closes the dialog.
                        e.printStackTrace();
                    }
                } else {
                    Log.e("SearchRubbishActivity", "服务器无结果返回");
                }
                // Sent on every path that reaches this point (rows loaded, server error, empty
                // response or parse error), so the dialog does not stay open after any of them.
                Message msg0 = new Message();
                msg0.arg1 = 1001;
                handler.sendMessage(msg0);
            }
        });
        thread.start();
    }

    // 加载垃圾搜索关键字
    private void loadKeyword() {
        Bundle bundle = getIntent().getExtras();
        // A missing extra yields an empty keyword, which is still appended to the request URL
        // (percent-encoded, as the query needs).
        keyword = bundle.getString("PREFERENCES_GLOBAL_REC_RESULT_NAME", "");
        // The list and the adapter are created before loadRubbishData starts. The worker thread
        // hands its rows to the UI thread, which appends them to this same items list and then
        // calls notifyDataSetChanged.
        items = new ArrayList<RubbishItem>();
        // The adapter is given the same list instance that the UI-thread runnable later appends
        // to, which is why notifyDataSetChanged is enough to show new rows.
        adapter = new RubbishResultAdapter(this, items);
        listView.setAdapter(adapter);
        String url = "http://api.tianapi.com/txapi/lajifenlei/index?key=YOUR_TIANAPI_KEY&word=" + Uri.encode(keyword);
        loadRubbishData(url);
    }

    private void initViews() {
        backButton = findViewById(R.id.action_back);
        backButton.setOnClickListener(this);

        // 垃圾结果数据加载数据
        listView = findViewById(R.id.sra_list);
        // The dialog is built once here and reused by every show and dismiss message.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading_title));
        handler = new MessageHandler();

        adContainer = findViewById(R.id.banner_container);
        // adNative must exist before loadAd runs; onCreate ensures this by calling initViews
        // first.
        adNative = AdManagerHolder.get().createAdNative(this);
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only arg1 is read. 1000 shows the dialog, 1001 dismisses it, and any other value is
            // ignored.
            switch (msg.arg1) {
                case 1000:
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case 1001:
                    // The isShowing check makes extra dismiss messages harmless.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds the content, so this call
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_search_rubbish_result);

        // initViews must run first, because loadKeyword uses listView and handler, and loadAd uses
        // adNative and adContainer.
        initViews();
        loadKeyword();

        // When ads are disabled, expressAd stays null and the banner container stays empty.
        if (AdConfig.isAdEnabled()) {
            loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when a banner was loaded.
        if (expressAd != null) {
            expressAd.destroy();
        }
        // A dialog still showing at teardown is dismissed so that it does not outlive the activity
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
