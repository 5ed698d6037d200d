/*
 * Lists past recognition results from a Bmob table, newest first, in pages of 20. The list keeps
 * only rows that carry an encyclopedia link and a recognised name. Refresh and load-more post arg1
 * codes to the inner handler, which runs loadRecords or shows and dismisses the loading dialog
 * around each query. Rows come back as server objects and are copied into RecognitionResult
 * records in the list the adapter shows. Tapping a record opens its link, or a web search for its
 * name, in whatever app handles the view intent.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.RecommendListAdapter;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.model.RecognitionResult;
import com.ixvevik.pictureflower.model.ResultLists;
import com.ixvevik.pictureflower.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as refresh, load-more and item-click listener in initViews.
 */
public class RecListsActivity extends Activity
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshView.OnLoadMoreListener {

	private SwipeRefreshView swipeRefreshView = null;

	private ListView listView = null;

	private RecommendListAdapter adapter = null;

	/**
	 * Created once in initData and shared with the adapter. A fresh load with rows clears it;
	 * load-more appends to it.
	 */
	private ArrayList<RecognitionResult> records = null;

	/**
	 * Posts arg1 codes: 1000 fresh load, 1001 load more, 1002 show dialog, 1003 dismiss dialog.
	 */
	private RecMessageHandler handler = null;

	private Dialog dialog = null;

	/**
	 * Number of pages already shown. Load-more skips 20 * page server rows, and each fresh load
	 * that brings rows resets it to 1.
	 */
	private int page = 1;

	//双击退出函数
	private long lastBackPressTime = 0;

	/**
	 * Queries up to 20 rows newest first. On load-more it skips 20 per page already shown, so when
	 * page is 3 the query starts at row 61.
	 */
	private void loadRecords(final boolean loadMore) {
		Message msg = new Message();
		msg.arg1 = 1002;
		this.handler.sendMessage(msg);

		BmobQuery<ResultLists> query = new BmobQuery<ResultLists>();
		query.order("-createdAt");
		query.setLimit(20);
		if(loadMore) {
			query.setSkip(20 * this.page);
		}
		query.addWhereNotEqualTo("baike_url", "");//只查询包含百科链接的记录
		// Rows whose name equals the retry message, which is stored when nothing was recognised,
		// are left out on the server side.
		query.addWhereNotEqualTo("name", "未识别出，请重试吧！");
		query.findObjects(new FindListener<ResultLists>() {

			@Override
			public void done(List<ResultLists> results, BmobException exception) {
				Message msg = new Message();
				msg.arg1 = 1003;
				// Sent before the error check, so the dialog closes whether the query worked or
				// not.
				handler.sendMessage(msg);

				if (exception == null) {
					// An empty page leaves records and page unchanged, so later load-more calls
					// ask for the same offset.
					if (results.size() > 0) {
						//loadMore为true时，page页码原有基础上往上累加
						if(loadMore) {
							page++;
						} else {
							page = 1;
							records.clear();
						}

						for (int i = 0; i < results.size(); i++) {
							//此处再判断一次百科链接是否为空
							if (!TextUtils.isEmpty(results.get(i).getBaike_url())) {
								RecognitionResult record = new RecognitionResult();
								record.setSelected(false);
								record.setObjectId(results.get(i).getObjectId());
								record.setBaikeUrl(results.get(i).getBaike_url());
								record.setCalorie(results.get(i).getCalorie());
								record.setDescription(results.get(i).getDescription());
								record.setImageUrl(results.get(i).getImage_url());
								// The save time shown for a record is the server row's creation
								// time.
								record.setSaveTime(results.get(i).getCreatedAt());
								record.setName(results.get(i).getName());
								record.setSimilarScore(results.get(i).getSimilar_score());
								// The local image path comes from the server's native image field.
								record.setLocalImagePath(results.get(i).getNative_image_url());
								records.add(record);
							}
						}
						adapter.notifyDataSetChanged();
						// A whole server page may be followed by more, however many of its rows were left out.
						if (results.size() == 20) {
							// After a first page of 20 rows with 3 dropped, records holds 17 and
							// that count is passed on.
							swipeRefreshView.setItemCount(records.size());
						}
					}
				} else {
					Log.e("DistinguishLists", "失败：" + exception.getMessage() + "," + exception.getErrorCode());
				}
			}
		});
	}

	//初始化页面数据
	private void initData() {
		// The dialog and handler must be ready before loadRecords posts its first message.
		this.dialog = DialogUtils.createLoadingDialog(this, getString(2131492979));
		this.handler = new RecMessageHandler();

		this.records = new ArrayList<RecognitionResult>();

		this.adapter = new RecommendListAdapter(this, this.records);
		this.listView.setAdapter(this.adapter);

		//loadMore为false时，page变量为1
		this.loadRecords(false);
	}

	//初始化页面控件
	private void initViews() {
		this.swipeRefreshView = ((SwipeRefreshView) findViewById(R.id.swipe_refresh_Lists_Rec));
		// 顶部刷新的样式
		this.swipeRefreshView.setColorSchemeResources(2131034167,
				android.R.color.holo_blue_bright, 2131034156,
				android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);
		this.swipeRefreshView.setItemCount(20);
		this.swipeRefreshView.measure(0, 0);
		this.swipeRefreshView.setOnRefreshListener(this);
		this.swipeRefreshView.setOnLoadMoreListener(this);

		this.listView = (ListView) findViewById(R.id.list_Lists_Rec);
		this.listView.setOnItemClickListener(this);
	}

	//消息传递类
	private class RecMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1000:
				loadRecords(false);
				break;
			case 1001:
				loadRecords(true);
				break;
			case 1002:
				// A finishing activity can't reliably show a dialog, so the show request is
				// ignored then.
				if (!isFinishing() && dialog != null) {
					dialog.show();
				}
				break;
			case 1003:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(2131361836);
		// Order matters: initData needs listView from initViews to attach the adapter.
		this.initViews();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a dialog that is still showing from outliving its window.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting header views turns a list position into an index in records; out-of-range
		// values are ignored below.
		int index = position - this.listView.getHeaderViewsCount();
		if (!this.records.isEmpty() && this.records.size() > index && index > -1) {
			RecognitionResult item = this.records.get(index);
			if (item != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = null;
				// A record with a link opens that page. Otherwise the name is appended to a web
				// search address and that result page opens.
				if(!TextUtils.isEmpty(item.getBaikeUrl())) {
					uri = Uri.parse(item.getBaikeUrl());
				} else {
					uri = Uri.parse("https://www.baidu.com/s?wd=" + item.getName());
				}
				intent.setData(uri);
				// Starting a view intent needs an app that can handle the URI; none is checked for
				// here.
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			long currentTime = System.currentTimeMillis();
			// Pressing again within 2000 ms of the stored time closes the screen. A press at 5000
			// ms after one at 3500 ms finishes, while one at 6000 ms only shows the toast again.
			if ((currentTime - this.lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = currentTime;
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// 不用在此写加载任务，只需要执行下面的一句代码即可：
		Message msg = new Message();
		msg.arg1 = 1000;
		this.handler.sendMessage(msg);

		// Only the request is queued; the refresh spinner stops at once, not when the data
		// arrives.
		this.swipeRefreshView.setRefreshing(false);
	}

	@Override
	public void onLoadMore() {
		// 不用在此写加载任务，只需要执行下面的一句代码即可：
		Message msg = new Message();
		msg.arg1 = 1001;
		this.handler.sendMessage(msg);

		// The load-more footer is cleared at once; the query itself runs later through the
		// handler.
		this.swipeRefreshView.setLoading(false);
	}

}
