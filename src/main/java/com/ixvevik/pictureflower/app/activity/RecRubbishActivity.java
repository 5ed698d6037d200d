/*
 * Shows recognition results, passed in as a JSON string in the launching Intent, as a list;
 * tapping an entry opens SearchRubbishActivity with that entry's keyword. onCreate builds the
 * views first, then parses and binds the results, then loads a banner express ad if AdConfig
 * allows it. initViews must run before the other two steps, because they use resultList,
 * adContainer and mTTAdNative. onResume may offer a donation dialog, and onDestroy dismisses that
 * dialog and destroys the chosen ad. The loading dialog is shown or hidden only through
 * DialogHandler messages.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.AdvancedResultAdapter;
import com.ixvevik.pictureflower.dialog.ConfirmDialogHelper;
import com.ixvevik.pictureflower.model.AdvancedResultModel;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.AlipayUtils;
import com.ixvevik.pictureflower.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别结果Activity
 */

public class RecRubbishActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
    private ImageView mBackButton = null;
    private String resultJson = "";
    private String mImagePath = "";
    private ListView resultList = null;
    private ArrayList<AdvancedResultModel> results = null;
    private AdvancedResultAdapter adapter = null;
    /**
     * Set by onResume when the donation prompt appears; read by its own buttons and by onDestroy
     * to dismiss it.
     */
    private Dialog donateDialog=null;
    private FrameLayout adContainer;
    /**
     * The one ad picked from the last successful load; kept so onDestroy can release it.
     */
    private TTNativeExpressAd mTTad;
    private TTAdNative mTTAdNative;
    private Dialog loadingDialog = null;
    private DialogHandler mHandler = null;
    /**
     * Requests one banner express ad; on load it picks an ad, attaches its listeners, then renders
     * it, and the ad's view enters adContainer only on render success.
     */
    private void loadAd() {
        //原生模板广告请求
        adContainer.removeAllViews();
        // Asks for a single ad, with the express view width set to 640 dp and the image size set
        // to 640x320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640,0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320 )
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("RecRubbishActivity","load error : " + code + ", " + message);
                // Clearing on error leaves no half-shown ad in the container.
                adContainer.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list leaves the container empty and mTTad unchanged.
                if (ads == null || ads.size() == 0){
                    return;
                }
                //随机选取一条广告
                int index = new Random().nextInt(ads.size());
                mTTad = ads.get(index);
                mTTad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        Log.i("RecRubbishActivity", "");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("RecRubbishActivity", "");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("ExpressView", "render fail ");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                });
                //dislike设置
                mTTad.setDislikeCallback(RecRubbishActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason hides the ad, but mTTad stays set so onDestroy
                        // still destroys it.
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("RecRubbishActivity", "");
                    }
                });
                // Download progress callbacks are attached only for ads whose interaction type is
                // an app download.
                if (mTTad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                mTTad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Log.i("RecRubbishActivity", "点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i("RecRubbishActivity", "");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i("RecRubbishActivity", "下载失败，点击重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.i("RecRubbishActivity", "");

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.i("RecRubbishActivity", "安装完成，点击图片打开");
                    }
                });
                }

                // Called after all listeners are set, so the render outcome reaches
                // onRenderSuccess or onRenderFail.
                mTTad.render();
            }
        });
    }
    /**
     * 初始化视图
     */
    private void initViews() {
        mBackButton = (ImageView)findViewById(R.id.common_header_back);
        mBackButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.result_list);
        loadingDialog = DialogUtils.createLoadingDialog(this,this.getString(R.string.dialog_message_loading));
        mHandler = new DialogHandler();
        adContainer=(FrameLayout)findViewById(R.id.ad_container);
        mTTAdNative=AdManagerHolder.get().createAdNative(this);
    }
    /**
     * Opens the payment app when it is installed; otherwise it only shows a toast.
     */
    private void donate() {
        if (AlipayUtils.isInstalled(RecRubbishActivity.this)) {
            AlipayUtils.openPayment(RecRubbishActivity.this, "");
        } else {
            Toast.makeText(this, "未检测到支付宝，无法实现打赏功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析结果
     */
    private void loadResults() {
        results = new ArrayList<>();
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            resultJson=getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT","");
            Log.i("RecRubbishActivity","mResult is " + resultJson);
            try {
                JSONObject jsonObject=new JSONObject(resultJson);
                JSONArray jsonArray=jsonObject.optJSONArray("result");
                // When the "result" array is missing, a toast is shown and finish is called, but
                // the method still goes on to bind the adapter below.
                if (jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    AdvancedResultModel resultItem=new AdvancedResultModel();
                    resultItem.setKeyword(jsonArray.optJSONObject(i).optString("keyword",""));
                    resultItem.setSimilar_score(jsonArray.optJSONObject(i).optString("score",""));
                    JSONObject baikeInfo=jsonArray.optJSONObject(i).optJSONObject("baike_info");
                    // Substituting an empty object lets the three optString calls fall back to ""
                    // instead of needing null checks.
                    if (baikeInfo==null){
                        baikeInfo=new JSONObject(); // 没有百科信息
                    }
                    resultItem.setSimilar_description(baikeInfo.optString("description",""));
                    resultItem.setSimilar_baike_url(baikeInfo.optString("baike_url",""));
                    resultItem.setSimilar_image_url(baikeInfo.optString("image_url",""));
                    results.add(resultItem);
                }
                }
                else{
                    Toast.makeText(this, "抱歉未能正确识别", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("RecRubbishActivity", e.getMessage());
            }


            // The image path is stored and logged here but is not used elsewhere in this class.
            mImagePath=getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT_IMAGE","");
            Log.i("RecRubbishActivity","mImagePath is " + mImagePath);
        }
        // Keeps the list non-empty with a placeholder row: empty keyword, score "0.00". Tapping it
        // opens the search screen with an empty keyword.
        if (results.size()<1){
            Toast.makeText(RecRubbishActivity.this, "抱歉未能正确识别", Toast.LENGTH_SHORT).show();
            AdvancedResultModel resultItem=new AdvancedResultModel();
            resultItem.setKeyword("");
            resultItem.setSimilar_score("0.00");
            results.add(resultItem);
        }
        adapter = new AdvancedResultAdapter(this, results);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header back arrow closes the screen; clicks from any other view are ignored.
            case R.id.common_header_back: {
                this.finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_result);
        initViews();
        loadResults();
        // The ad request is made only when ads are enabled, so adContainer stays empty otherwise.
        if (AdConfig.isAdEnabled()){
            loadAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a shown donation dialog from outliving its window.
        if(donateDialog!=null){
            donateDialog.dismiss();
        }
        if (mTTad != null) {
            mTTad.destroy();
        }
    }

    /**
     * Opens SearchRubbishActivity, passing the keyword of the tapped result as
     * PREFERENCES_GLOBAL_REC_RESULT_NAME.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // header view & footer view adapt
        index = index - resultList.getHeaderViewsCount();
        // Rejects positions outside results, such as footer rows or header taps that become
        // negative.
        if (results.isEmpty() || results.size() <= index || index<0) {
            return;
        }
        AdvancedResultModel item=results.get(index);
        if (item!=null){
            Intent intent=new Intent(this,SearchRubbishActivity.class);
            intent.putExtra("PREFERENCES_GLOBAL_REC_RESULT_NAME",item.getKeyword());
            startActivity(intent);
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // nextInt(30) is uniform over 0 to 29, so the prompt appears on about 1 in 30 resumes.
        if(new Random().nextInt(30)==3){
            // Both buttons dismiss the dialog; only the confirm button then calls donate.
            donateDialog=ConfirmDialogHelper.showConfirmDialog(this, "感谢您的使用，为了帮助我们更好的开发APP，可以给程序员哥哥点打赏吗？",  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(donateDialog!=null){
                        donateDialog.dismiss();
                    }

                }
            },R.string.dialog_button_cancel,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(donateDialog!=null){
                        donateDialog.dismiss();
                    }
                    donate();

                }
            },R.string.dialog_button_confirm);
        }
    }
    /**
     * Message arg1 values select the action: 1000 shows loadingDialog and 1001 hides it; any other
     * value is ignored.
     */
    private class DialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000: {
                    // Showing is skipped while the activity is finishing, so no dialog is attached
                    // to a closing window.
                    if (!isFinishing() && loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                }
                case 1001: {
                    // Dismiss only when showing, so a repeated 1001 message has no effect.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
