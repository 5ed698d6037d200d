/*
 * Shows a pull-to-refresh, load-more list of plant recognition records fetched from a remote query
 * with type=3. User actions post message codes to MessageHandler, which runs on the UI thread and
 * calls loadItems for a first page or for more rows. loadItems shows the loading dialog through
 * the handler and does the HTTP POST and JSON parsing on a new thread. It then dismisses the
 * dialog and passes the parsed rows to runOnUiThread to update items and the adapter. pageIndex
 * tracks load-more progress, and tapping a row opens ItemDetailActivity with that row's name and
 * object id.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.RecommendListAdapter;
import com.ixvevik.pictureflower.model.RecognitionResult;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.view.SwipeRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecPlantListsActivity extends Activity  implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {

    private SwipeRefreshView refreshView=null;
    private ListView listView = null;
    private RecommendListAdapter adapter = null;
    /**
     * The list object handed to the adapter in initData; clearing or extending it changes what the
     * list shows once notifyDataSetChanged runs.
     */
    private ArrayList<RecognitionResult> items = null;
    /**
     * Counts load-more steps: set back to 1 by each first-page load and incremented after every
     * load-more that returns at least one row.
     */
    private int pageIndex=1;
    private MessageHandler handler = null;
    private Dialog loadingDialog=null;
    /**
     * Last time the exit toast was shown; starting at 0 makes the first press always show the
     * toast.
     */
    private long lastBackTime = 0;

    /**
     * Built in initData on the UI thread, so every message it receives, even one sent from the
     * loading thread, is handled on the UI thread; msg.arg1 selects 1000 first page, 1001 more
     * rows, 1002 show dialog or 1003 hide dialog.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:    //加载第一页数据
                    loadItems(false);
                    break;
                case 1001:    //加载更多数据
                    loadItems(true);
                    break;
                case 1002:    //显示提示信息
                    // Skips showing the dialog once the activity is finishing.
                    if (!RecPlantListsActivity.this.isFinishing() && loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case 1003:    //关闭提示信息
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * handler, items and adapter must already exist, so this is only valid after initData; showing
     * the dialog is queued through the handler.
     */
    private void loadItems(final boolean loadMore) {
        Message msg = new Message();
        msg.arg1 = 1002;          //显示提示信息
        handler.sendMessage(msg);
        if(!loadMore){
            pageIndex =1;
        }
        //在子线程中运行
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response="";
                StringBuilder params = new StringBuilder();
                params.append("type=").append(3).append("&");
                // Worked example: a first-page load sends num=0. With pageIndex 1, a load-more
                // sends num=20 and, if rows arrive, moves pageIndex to 2, so the next load-more
                // sends num=40. A refresh puts pageIndex back to 1.
                params.append("num=").append(loadMore?20*pageIndex:0).append("&");
                params.append("key=").append("YOUR_API_KEY");

                try{
                    String result = HttpUtil.postGeneralUrl("https://server.example:8848/queryPzshsqResult", "application/x-www-form-urlencoded", params.toString(), "UTF-8");
                    if (null != result && !result.equals("")) {
                        response = result;
                    }
                } catch (Exception ex1){
                    // An exception here leaves response empty, so the code below treats it as an
                    // empty reply.
                    ex1.printStackTrace();
                }

                // Sent whatever the request's outcome, so the dialog closes on success, failure
                // and empty replies alike.
                Message msg = new Message();
                msg.arg1 = 1003;          //关闭提示信息
                handler.sendMessage(msg);

                // For an empty or failed reply, only a log line is written; the list and pageIndex
                // are untouched.
                if(!TextUtils.isEmpty(response)){
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        Log.i("RecPlantLists", "queryPzshsqResult, code is " + code);
                        // Rows are taken only when code is 200 and data holds at least one entry.
                        // Any other code logs the desc field, and an empty data array changes
                        // neither the list nor pageIndex.
                        if (200 == code) {          //获取识别记录
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length()>0) {
                                if(loadMore){
                                    pageIndex++;
                                }
                                final ArrayList<RecognitionResult> rows = new ArrayList<>();
                                // Builds one RecognitionResult per JSON object. Absent strings
                                // become empty and an absent resultType becomes 0. image_url is
                                // copied into both the image and thumbnail URLs, and name into
                                // both the title and name.
                                for(int i=0; i<jsonArray.length(); i++){
                                    RecognitionResult item = new RecognitionResult();
                                    item.setSelected(false);
                                    item.setTitle(jsonArray.getJSONObject(i).optString("name",""));
                                    item.setImageUrl(jsonArray.getJSONObject(i).optString("image_url",""));
                                    item.setObjectId(jsonArray.getJSONObject(i).optString("object_id",""));
                                    item.setBaikeUrl(jsonArray.getJSONObject(i).optString("baike_url",""));
                                    item.setCalorie(jsonArray.getJSONObject(i).optString("calorie",""));
                                    item.setDescription(jsonArray.getJSONObject(i).optString("description",""));
                                    item.setThumbnailUrl(jsonArray.getJSONObject(i).optString("image_url",""));
                                    item.setSaveTime(jsonArray.getJSONObject(i).optString("save_time",""));
                                    item.setName(jsonArray.getJSONObject(i).optString("name",""));
                                    item.setSimilarScore(jsonArray.getJSONObject(i).optString("similar_score",""));
                                    item.setLocalImagePath("");
                                    item.setResultType(jsonArray.getJSONObject(i).optInt("resultType"));
                                    rows.add(item);
                                }
                                // The adapter's list changes on the UI thread, together with its notification.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A first-page load swaps in the new rows, while a
                                        // load-more adds them after the existing ones.
                                        if(!loadMore){
                                            items.clear();
                                        }
                                        items.addAll(rows);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            Log.e("RecPlantLists", "queryPzshsqResult, desc is " + jsonObject.optString("desc", ""));
                        }
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }else{
                    Log.e("RecPlantLists", "queryPzshsqResult, response is null.");
                }
            }
        }).start();
    }

    /**
     * Depends on listView from initViews, so the call order in onCreate matters; the last step
     * requests the first page.
     */
    private void initData() {
        loadingDialog= DialogUtils.createLoadingDialog(this, getString(R.string.dialog_loading));
        handler = new MessageHandler();
        items=new ArrayList<>();
        adapter=new RecommendListAdapter(this, items);
        listView.setAdapter(adapter);

        loadItems(false);
    }

    private void initViews() {
        refreshView=(SwipeRefreshView)findViewById(R.id.id_SwipeLayout);
        refreshView.setColorSchemeResources(R.color.alpha_purple_bright, android.R.color.holo_blue_bright, com.bytedance.sdk.openadsdk.R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        refreshView.setItemCount(20);

        refreshView.measure(0, 0);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

        listView = (ListView)findViewById(R.id.id_ListView);
        listView.setOnItemClickListener(this);
    }

    /**
     * Queues the load-more through the handler and ends the view's loading state right away, so
     * the loading dialog is what shows progress.
     */
    @Override
    public void onLoadMore() {
        Message msg = new Message();
        msg.arg1 = 1001;     //加载更多数据
        handler.sendMessage(msg);
        refreshView.setLoading(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhiwuzxx);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left on the destroyed activity's
        // window.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        System.gc();
    }

    /**
     * 重写点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows are subtracted so the position indexes items. For example, with no headers,
        // tapping row 0 opens items.get(0). The range check ignores header taps and positions past
        // the end.
        int pos=i - listView.getHeaderViewsCount();
        if(!items.isEmpty() && items.size()>pos && pos>-1){
            RecognitionResult vo=items.get(pos);
            if(vo!=null){
                Intent itent = new Intent(this, ItemDetailActivity.class);       //详细信息
                itent.putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_NAME",vo.getName());
                itent.putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID",vo.getObjectId());
                startActivity(itent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // Example: the first press at time 0 shows the toast, and one 1.5 s later finishes
                // the activity. A press after more than 2 s only shows the toast again and resets
                // the window.
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the first page through the handler and hides the swipe spinner at once.
     */
    @Override
    public void onRefresh() {
        Message msg = new Message();
        msg.arg1 = 1000;     //加载第一页数据
        handler.sendMessage(msg);
        refreshView.setRefreshing(false);
    }
}
