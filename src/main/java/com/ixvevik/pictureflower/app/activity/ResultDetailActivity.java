/*
 * Shows one recognition result and its comments, fetched from Bmob by the object id passed in the
 * starting intent. onCreate builds the views, then initData creates the handler and adapter and
 * starts getInitData. That call fills the list header from the result record and, on success, asks
 * the handler to load comments through getReplyLists. Every network step reaches the handler
 * through a Message.arg1 code: 1003 shows the loading dialog, 1004 hides it, 1002 loads comments
 * and 1000 reloads everything. Posting a comment saves a record tied to the same id, then reloads
 * the list held in mReplyItemModelLists.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.adapter.ReplyListAdapter;
import com.ixvevik.pictureflower.model.CommentLists;
import com.ixvevik.pictureflower.model.ReplyItemModel;
import com.ixvevik.pictureflower.model.ResultLists;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.view.SwipeRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果详情页
 * Using Bmob to Get CommentItem
 */
public class ResultDetailActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "ResultDetailActivity";//调试

    private ImageView mBackImageView = null;//返回键
    /**
     * Object id of the result record, read from the intent extra; it keys both the detail query
     * and the comments, which are saved and filtered by it.
     */
    private String mDetailId ="";//项目ID

    private SwipeRefreshView mSwipeRefreshView = null;//刷新
    private ListView mListView = null;//ListView
    private View mHeadView;//列表头部View
    private ReplyListAdapter mReplyListAdapter = null;//ListAdapter
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps working on the same reference.
     */
    private ArrayList<ReplyItemModel> mReplyItemModelLists = null;//Lists

    private TextView name = null;
    private TextView similar = null;
    private TextView description = null;
    private TextView release_time = null;
    private TextView calorie = null;
    private RelativeLayout calorieLayout = null;
    private ImageView similar_image_view_0 = null;
    private ImageView similar_image_view_1 = null;



    /**
     * Created in initData on the main thread, so every queued code is handled there; it must exist
     * before getInitData posts to it.
     */
    private MyHandler mMyHandler = null;//定义Handler对象

    private EditText mCommentEditText = null;//评论输入框
    private Button mCommentButton = null;//评论点击

    private Dialog mLoadProgressDialog = null;//加载环
    private TextView mTipsTextView = null;//点击打开百科链接的提示框
    /**
     * Encyclopedia link and result name, both set only after the detail query succeeds; the tips
     * view uses them to pick what to open.
     */
    private String mBaiKeUrl="";
    private String mResultName="";

    //界面初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_result);

        // Views come first, because initData sets the adapter on mListView and the query callbacks
        // write into the header views.
        initView();
        initData();
    }

    private void initView(){

        mBackImageView = (ImageView)findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mCommentEditText = (EditText)findViewById(R.id.comment_edittext);
        mCommentButton = (Button) findViewById(R.id.send_button);
        mCommentButton.setOnClickListener(this);
        //show headview
        mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_detail_headview, null, false);

        // The header is inflated without a parent and only added to the list later, so its child
        // views are found through mHeadView rather than the activity.
        name = (TextView) mHeadView.findViewById(R.id.name_TextView);
        similar=(TextView) mHeadView.findViewById(R.id.similar_TextView);
        description=(TextView) mHeadView.findViewById(R.id.description_TextView);
        calorie=(TextView) mHeadView.findViewById(R.id.calorie_TextView);
        release_time=(TextView) mHeadView.findViewById(R.id.time_TextView);
        calorieLayout = (RelativeLayout) mHeadView.findViewById(R.id.calorie_layout);
        similar_image_view_0=(ImageView) mHeadView.findViewById(R.id.similar_image_view_0);
        similar_image_view_1=(ImageView) mHeadView.findViewById(R.id.similar_image_view_1);

        mTipsTextView = (TextView) mHeadView.findViewById(R.id.tips_TextView);
        mTipsTextView.setOnClickListener(this);


        mSwipeRefreshView = (SwipeRefreshView)findViewById(R.id.reply_SwipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme,
                android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(50);
        mSwipeRefreshView.measure(0,0);
        mSwipeRefreshView.setOnRefreshListener(this);

        mListView = (ListView)findViewById(R.id.reply_listView);
        // Added before initData sets the adapter, as older Android versions reject headers added
        // after setAdapter; the false flag keeps the header from being selectable.
        mListView.addHeaderView(mHeadView, null, false);



    }

    private void initData(){
        mLoadProgressDialog = DialogUtils.createLoadingDialog(ResultDetailActivity.this,
                getString(R.string.harding_loading));

        // Without extras, mDetailId stays at its default and the query below still runs with it.
        if(getIntent() != null && getIntent().getExtras() != null){
            mDetailId = getIntent().getExtras().getString("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", "");
            Log.i(TAG, "mDetailId is " + mDetailId);
        }

        mMyHandler = new MyHandler();

        mReplyItemModelLists = new ArrayList<>();
        mReplyListAdapter = new ReplyListAdapter(ResultDetailActivity.this, mReplyItemModelLists);
        mListView.setAdapter(mReplyListAdapter);
        // Starts the detail query; comments load only after it succeeds.
        getInitData();

    }

    private void getInitData(){
        // Queued rather than run directly, so the dialog shows once this call has returned to the
        // main loop.
        Message message = new Message();
        message.arg1 = 1003;
        mMyHandler.sendMessage(message);

        Log.i(TAG, "mDetailId is " + mDetailId);
        BmobQuery <ResultLists>bmobQuery = new BmobQuery<>();
        // Bmob calls done with either the record or an exception; on success the dialog stays up,
        // because the comment load that follows shows and hides it.
        bmobQuery.getObject(mDetailId, new QueryListener<ResultLists>() {

            @Override
            public void done(ResultLists resultLists, BmobException e) {
                if(e==null){
                    name.setText(resultLists.getName());
                    mResultName = resultLists.getName();
                    mBaiKeUrl = resultLists.getBaike_url();
                    release_time.setText(resultLists.getCreatedAt());
                    String score = resultLists.getSimilar_score();
                    float scoreFloat = Float.parseFloat(score);
                    Log.i(TAG, "score is " +scoreFloat);
                    // The score is a fraction, shown rounded to one decimal: "0.5" shows as "50.0%"
                    // and "0.9563" as "95.6%".
                    similar.setText((Math.round(1000*scoreFloat)/10f)+"%");
                    description.setText(resultLists.getDescription());


                    // A missing calorie hides the whole row; otherwise a value such as "52" shows
                    // as "52/100g".
                    if(TextUtils.isEmpty(resultLists.getCalorie())){
                        calorieLayout.setVisibility(View.GONE);
                    }else{
                        calorie.setText(resultLists.getCalorie()+"/100g");
                        calorieLayout.setVisibility(View.VISIBLE);
                    }

                    // Each image falls back to a local drawable when its URL is empty; with a URL,
                    // the placeholder shows until Picasso finishes loading.
                    if(!TextUtils.isEmpty(resultLists.getNative_image_url())){
                        Picasso.with(ResultDetailActivity.this).load(resultLists.getNative_image_url())
                                .placeholder(getResources().getDrawable(R.drawable.app_ad_background))
                                .into(similar_image_view_0);
                    }else{
                        similar_image_view_0.setImageDrawable(getResources().getDrawable(R.drawable.zhanweitu1));
                    }
                    if(!TextUtils.isEmpty(resultLists.getImage_url())){
                        Picasso.with(ResultDetailActivity.this).load(resultLists.getImage_url())
                                .placeholder(getResources().getDrawable(R.drawable.app_ad_background))
                                .into(similar_image_view_1);
                    }else{
                        similar_image_view_1.setImageDrawable(getResources().getDrawable(R.drawable.zhanweitu1));
                    }


                    // Success hands off to the comment load instead of hiding the dialog here.
                    Message message = new Message();
                    message.arg1 = 1002;
                    mMyHandler.sendMessage(message);
                }else{
                    // On failure the dialog is hidden and the header keeps whatever it showed
                    // before.
                    Message message = new Message();
                    message.arg1 = 1004;
                    mMyHandler.sendMessage(message);
                    Log.e(TAG, "失败："+e.getMessage()+","+e.getErrorCode());

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.send_button:
                gotoComment();
                break;
            case R.id.tips_TextView:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // With no link, a web search for the result name is opened instead; the name is
                // URL-encoded so spaces and Chinese characters survive in the query.
                Uri content_url = TextUtils.isEmpty(mBaiKeUrl)?
                        Uri.parse("https://www.baidu.com/s?wd="+Uri.encode(mResultName)):
                        Uri.parse(mBaiKeUrl);
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void gotoComment(){
        // Empty input is rejected before any dialog or network call.
        if(TextUtils.isEmpty(mCommentEditText.getText().toString())){
            Toast.makeText(ResultDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Message message = new Message();
        message.arg1 = 1003;
        mMyHandler.sendMessage(message);

        CommentLists commentLists = new CommentLists();
        // The comment is tied to this result through detailId, the same field getReplyLists
        // filters on.
        commentLists.setDetailId(mDetailId);
        commentLists.setCommentContent(mCommentEditText.getText().toString());
        commentLists.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {

                // The dialog is hidden whatever the outcome, before the success branch starts
                // getReplyLists, which shows it again.
                Message message = new Message();
                message.arg1 = 1004;
                mMyHandler.sendMessage(message);

                if(e == null){
                    Toast.makeText(ResultDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    getReplyLists();
                    // The input is cleared only on success, so a failed post keeps the text for
                    // another try.
                    mCommentEditText.setText("");

                }else{
                    Toast.makeText(ResultDetailActivity.this, "评论失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void getReplyLists(){
        Message message = new Message();
        message.arg1 = 1003;
        mMyHandler.sendMessage(message);

        // Clearing before the query makes the result replace the list instead of adding to it, so
        // repeated reloads do not duplicate comments. The list is told at once, as a layout pass
        // may come before the query returns.
        mReplyItemModelLists.clear();
        mReplyListAdapter.notifyDataSetChanged();

        BmobQuery<CommentLists> commentListsBmobQuery = new BmobQuery<>();
        // Only comments carrying this result's id are fetched, newest first because of the minus
        // sign on createdAt.
        commentListsBmobQuery.addWhereEqualTo("detailId", mDetailId);
        commentListsBmobQuery.order("-createdAt");
        commentListsBmobQuery.findObjects(new FindListener<CommentLists>() {
            @Override
            public void done(List<CommentLists> list, BmobException e) {
                if(e == null){
                    Message message = new Message();
                    message.arg1 = 1004;
                    mMyHandler.sendMessage(message);

                    // Each record becomes a row model with its id, text and creation time,
                    // appended in query order.
                    for(int i = 0;i<list.size();i++){
                        ReplyItemModel replyItemModel = new ReplyItemModel();
                        replyItemModel.setReply_id(list.get(i).getObjectId());
                        replyItemModel.setReply_message(list.get(i).getCommentContent());
                        replyItemModel.setReply_time(list.get(i).getCreatedAt());
                        mReplyItemModelLists.add(replyItemModel);
                    }
                    mReplyListAdapter.notifyDataSetChanged();
                }else{
                    Message message = new Message();
                    message.arg1 = 1004;
                    mMyHandler.sendMessage(message);

                    Toast.makeText(ResultDetailActivity.this, "获取失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        // The whole page reloads through code 1000, header and comments alike; the pull spinner
        // stops at once and the loading dialog stands in for it.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
        mSwipeRefreshView.setRefreshing(false);
    }

    /**
     * Runs on the main thread, where the views and the dialog may be touched; each arg1 code maps
     * to one step, and unknown codes are ignored.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 1000:
                    getInitData();
                    break;

                case 1003:
                    // The dialog is not shown once the activity is finishing or destroyed, when its
                    // window may be gone.
                    if(!isFinishing() && !isDestroyed() && (mLoadProgressDialog != null)){
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1004:
                    if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                case 1002:
                    getReplyLists();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the window, and queued messages go with the activity.
        if(mLoadProgressDialog != null && mLoadProgressDialog.isShowing()){
            mLoadProgressDialog.dismiss();
        }
        mMyHandler.removeCallbacksAndMessages(null);
        System.gc();
    }
}
