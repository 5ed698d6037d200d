/*
 * Shows stored result records fetched from Bmob twenty rows at a time, newest first, and opens a
 * detail screen for the tapped row. Pull-to-refresh and load-more only post a message to
 * MyHandler, which then calls getInitData on the main thread. getInitData posts show and dismiss
 * messages around the query and, when rows arrive, either replaces or extends the shared list the
 * adapter displays, counting pages in mCurrentPage. Each resume fetches promo records and loads a
 * random one's image into a tappable view that opens its link. Some loads that bring rows also
 * request an interstitial ad, shown as soon as it is received, and the back key needs a second
 * press within two seconds to close the screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.adapter.CommunityListAdapter;
import com.ixvevik.pictureflower.model.CommunityItemModel;
import com.ixvevik.pictureflower.model.ResultLists;
import com.ixvevik.pictureflower.model.TuiAADUrl;
import com.ixvevik.pictureflower.tools.Tools;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.view.SwipeRefreshView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements the list, refresh, load-more, click and interstitial listener interfaces itself, so
 * each callback below is registered with this as the listener.
 */
public class CommunityActivity extends Activity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener, View.OnClickListener,
        UnifiedInterstitialADListener {
    private final static String TAG = "CommunityActivity";

    private SwipeRefreshView mSwipeRefreshView = null;
    private ListView mListView = null;
    private CommunityListAdapter mCommunityListAdapter = null;
    /**
     * The same list object is handed to the adapter in initData and is afterwards only cleared and
     * appended to, each time followed by notifyDataSetChanged.
     */
    private ArrayList<CommunityItemModel> mCommunityItemModelLists = null;
    /**
     * Created in initData; onRefresh, onLoadMore and getInitData all post to it, so it must exist
     * before the first getInitData call.
     */
    private MyHandler mMyHandler = null;
    private Dialog mLoadProgressDialog = null;
    /**
     * Number of 20-item pages already shown. A refresh that brings rows resets it to 1 and a
     * successful load-more raises it.
     */
    private int mCurrentPage = 1;
    /**
     * Link and image URL of the promo record picked in onResume; the link stays empty until a
     * record arrives, and onClick ignores taps while it is empty.
     */
    private String mTuiAADurl = "", mTuiAADSucai = "";
    private ImageView mTuiAADImageView = null;
    /**
     * At most one interstitial is held: getIAD destroys the previous one before creating another,
     * and onDestroy releases the last.
     */
    private UnifiedInterstitialAD mUnifiedInterstitialAD = null;
    /**
     * Time of the last key press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * Message codes carried in Message.arg1, not in what, and dispatched by MyHandler.
     */
    private static final int LOAING_UPDATE = 1000;
    private static final int LOAING_MORE = 1001;
    private static final int CALL_LOAD_PROGRESS_SHOW = 1002;
    private static final int CALL_LOAD_PROGRESS_DISMISS = 1003;

    /**
     * Created in initData during onCreate, so it runs on the main thread and handles the posted
     * loads and dialog changes in the order they were sent.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case LOAING_UPDATE:
                    getInitData(false);
                    break;
                case LOAING_MORE:
                    getInitData(true);
                    break;
                case CALL_LOAD_PROGRESS_SHOW:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case CALL_LOAD_PROGRESS_DISMISS:
                    // The isShowing check makes a dismiss without a matching show, or a second
                    // dismiss, do nothing.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_communtity);
        // initView must run first because initData sets the adapter on mListView and starts the
        // first load.
        initView();
        initData();
    }

    private void initView() {
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.community_SwipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme, android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        // Matches the 20-row page size used by the query in getInitData.
        mSwipeRefreshView.setItemCount(20);
        mSwipeRefreshView.measure(0, 0);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.community_listView);
        mListView.setOnItemClickListener(this);

        mTuiAADImageView = (ImageView) findViewById(R.id.tuia_ad_imageview);
        mTuiAADImageView.setOnClickListener(this);
        // Keeps the promo image drawn above its sibling views.
        mTuiAADImageView.bringToFront();
    }

    private void initData() {
        mLoadProgressDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading));
        mMyHandler = new MyHandler();
        mCommunityItemModelLists = new ArrayList<CommunityItemModel>();
        mCommunityListAdapter = new CommunityListAdapter(this, mCommunityItemModelLists);
        mListView.setAdapter(mCommunityListAdapter);
        getInitData(false);
    }

    /**
     * Loads one 20-row page: false fetches the newest rows and replaces the list, true skips the
     * pages already shown and appends. The progress dialog is shown through the handler before the
     * query and dismissed when the callback runs, whether or not the query failed.
     */
    private void getInitData(final boolean isMore) {
        Message message = new Message();
        message.arg1 = CALL_LOAD_PROGRESS_SHOW;
        mMyHandler.sendMessage(message);

        BmobQuery<ResultLists> query = new BmobQuery<ResultLists>();
        query.order("-createdAt");
        query.setLimit(20);
        if (isMore) {
            // Example: with two pages shown, mCurrentPage is 2, so the query skips 40 rows and
            // returns rows 41 to 60; if any come back, the count rises to 3.
            query.setSkip(mCurrentPage * 20);
        }
        query.findObjects(new FindListener<ResultLists>() {
            @Override
            public void done(List<ResultLists> list, BmobException e) {
                Message message = new Message();
                message.arg1 = CALL_LOAD_PROGRESS_DISMISS;
                mMyHandler.sendMessage(message);
                if (e == null) {
                    // An empty result, such as a load-more past the last row, changes nothing: the
                    // page count stays and no ad is tried.
                    if (list.size() > 0) {
                        if (isMore) {
                            mCurrentPage += 1;
                        } else {
                            // The list is cleared and the page reset only once new rows have
                            // arrived, so an empty refresh leaves the old list and its page.
                            mCurrentPage = 1;
                            mCommunityItemModelLists.clear();
                        }
                        // Copies each backend row into the adapter's model; the object ID becomes
                        // the detail ID that onItemClick passes on.
                        for (int i = 0; i < list.size(); i++) {
                            CommunityItemModel modelTmp = new CommunityItemModel();
                            modelTmp.setDetail_id(list.get(i).getObjectId());
                            modelTmp.setBaike_url(list.get(i).getBaike_url());
                            modelTmp.setCalorie(list.get(i).getCalorie());
                            modelTmp.setDescription(list.get(i).getDescription());
                            modelTmp.setImage_url(list.get(i).getImage_url());
                            modelTmp.setRelease_time(list.get(i).getCreatedAt());
                            modelTmp.setName(list.get(i).getName());
                            modelTmp.setSimilar_score(list.get(i).getSimilar_score());
                            modelTmp.setNative_image_url(list.get(i).getNative_image_url());
                            mCommunityItemModelLists.add(modelTmp);
                        }
                        mCommunityListAdapter.notifyDataSetChanged();
                        boolean isAd = AdConfig.isAdEnabled();
                        if (isAd && Tools.isShowInsertAd()) {
                            Random r = new Random();
                            // nextInt(3) yields 0, 1 or 2, so about one in three loads that bring
                            // rows requests an interstitial when ads are enabled.
                            int i = r.nextInt(3);
                            if (i == 2) {
                                getIAD().loadAD();
                            }
                        }

                    }
                } else {
                    // Failures are only logged; the list and page count stay as they were.
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries every TuiAADUrl record on each resume, so returning to the screen can show a
        // different promo.
        BmobQuery<TuiAADUrl> query = new BmobQuery<>();
        query.findObjects(new FindListener<TuiAADUrl>() {
            @Override
            public void done(List<TuiAADUrl> list, BmobException e) {
                // A screen left before the record arrives is not drawn on: Glide refuses a
                // destroyed activity.
                if (e == null && list != null && !list.isEmpty() && !isDestroyed()) {
                    Random r = new Random();
                    // Picks one record at random; with three records nextInt(3) returns an index
                    // from 0 to 2.
                    int i = r.nextInt(list.size());

                    mTuiAADurl = list.get(i).getADUrl();
                    Log.i(TAG, "mTuiAADurl is " + mTuiAADurl);

                    mTuiAADSucai = list.get(i).getSucai();
                    Log.i(TAG, "mTuiAADSucai is " + mTuiAADSucai);
                    Glide.with(CommunityActivity.this).load(mTuiAADSucai).fitCenter().into(mTuiAADImageView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuia_ad_imageview: {
                if (!TextUtils.isEmpty(mTuiAADurl)) {
                    Intent intent = new Intent(CommunityActivity.this, HtmlTuiAADActivity.class);
                    intent.putExtra("PREFERENCES_GLOBAL_HTML_TUIA_AD", mTuiAADurl);
                    startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the interstitial once the load started through getIAD completes; the other ad
     * callbacks below take no action.
     */
    @Override
    public void onADReceive() {
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.show();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLeftApplication() {
    }


    @Override
    public void onADOpened() {

    }


    @Override
    public void onRefresh() {
        Message message = new Message();
        message.arg1 = LOAING_UPDATE;
        mMyHandler.sendMessage(message);
        // The pull spinner is cleared at once; the query itself reports progress through the
        // loading dialog.
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        Message message = new Message();
        message.arg1 = LOAING_MORE;
        mMyHandler.sendMessage(message);
        // As in onRefresh, the load-more indicator is cleared right away rather than when the
        // query ends.
        mSwipeRefreshView.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views, so they are subtracted to get the list index; with one
        // header, position 3 maps to index 2.
        int headViewCount = mListView.getHeaderViewsCount();
        Log.i(TAG, "onItemClick():: headViewCount is " + headViewCount);
        if (!mCommunityItemModelLists.isEmpty()) {
            int listSize = mCommunityItemModelLists.size();

            // The size check skips positions beyond the last row of the list.
            if (listSize > (position - headViewCount)) {
                Log.i(TAG, "onItemClick():: position is " + (position - headViewCount));
                CommunityItemModel modelTmp = mCommunityItemModelLists.get(position - headViewCount);
                if (modelTmp != null) {
                    Intent intent = new Intent(CommunityActivity.this, ResultDetailActivity.class);
                    intent.putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", modelTmp.getDetail_id());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Releases any previous interstitial before building a new one, so repeated loads never hold
     * two; this activity is registered as its listener.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.mUnifiedInterstitialAD != null) {
            this.mUnifiedInterstitialAD.close();
            this.mUnifiedInterstitialAD.destroy();
            this.mUnifiedInterstitialAD = null;
        }
        this.mUnifiedInterstitialAD = new UnifiedInterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID", this);
        return this.mUnifiedInterstitialAD;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mLoadProgressDialog != null) {
            if (mLoadProgressDialog.isShowing()) {
                mLoadProgressDialog.dismiss();
            }
        }

        if (mUnifiedInterstitialAD != null) {
            this.mUnifiedInterstitialAD.close();
            this.mUnifiedInterstitialAD.destroy();
            this.mUnifiedInterstitialAD = null;
        }
        System.gc();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Example: a press at 10000 ms after one at 9000 ms falls within 2000 ms and finishes;
            // a press at 12000 ms shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returned in both branches so the default key handling does not also close the screen
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
