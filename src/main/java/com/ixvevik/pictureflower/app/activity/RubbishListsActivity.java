/*
 * Shows garbage-sorting entries from a Bmob table, newest first, in pages of 20. Pull-to-refresh
 * reloads the first page and load-more adds the next. Both swipe callbacks post an arg1 code to
 * the inner handler, which either starts a query or shows or dismisses the loading dialog. Each
 * query posts show before it starts and dismiss when it returns, then copies the rows into the
 * items list behind the adapter. The views are looked up by the same ids the recognition list
 * screen uses.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ixvevik.pictureflower.app.adapter.RubbishResultAdapter;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.model.RubbishItem;
import com.ixvevik.pictureflower.model.RubbishList;
import com.ixvevik.pictureflower.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for refresh, load-more and item clicks, wired up in initViews.
 */
public class RubbishListsActivity extends Activity
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshView.OnLoadMoreListener {

	private SwipeRefreshView swipeRefreshView = null;

	private ListView listView = null;
	
	private RubbishResultAdapter adapter = null;
	
	/**
	 * Made once in initData and handed to the adapter. A fresh load with rows clears it, and
	 * load-more appends to it.
	 */
	private ArrayList<RubbishItem> items = null;
	
	/**
	 * Messages carry arg1 codes: 1000 fresh load, 1001 load more, 1002 show dialog, 1003 dismiss
	 * dialog.
	 */
	private RubbishMessageHandler handler = null;

	private Dialog dialog = null;
	
	/**
	 * Number of pages already shown. Load-more skips 20 * page rows, and a fresh load that brings
	 * rows resets it to 1.
	 */
	private int page = 1;
	
	//双击退出函数
	private long lastBackPressTime = 0;

	/**
	 * Fetches at most 20 rows newest first. Load-more skips 20 times page rows, so when page is 1
	 * it fetches rows 21 to 40, then page becomes 2.
	 */
	private void loadRubbish(final boolean loadMore) {
		Message msg = new Message();
		msg.arg1 = 1002;
		this.handler.sendMessage(msg);
		
		BmobQuery<RubbishList> query = new BmobQuery<RubbishList>();
		query.order("-createdAt");
		query.setLimit(20);
		if(loadMore) {
			query.setSkip(20 * this.page);
		}
		query.findObjects(new FindListener<RubbishList>() {

			@Override
			public void done(List<RubbishList> results, BmobException exception) {
				Message msg = new Message();
				msg.arg1 = 1003;
				// Posted before the error check, so the dialog closes on any outcome.
				handler.sendMessage(msg);
				
				if (exception == null) {
					// With no rows nothing changes, so page keeps its value and the next load-more
					// repeats the same offset.
					if (results.size() > 0) {
						//loadMore为true时，page页码原有基础上往上累加
						if(loadMore) {
							page++;
						} else {
							page = 1;
							items.clear();
						}

						// Each entry copies name, type, explanation, contents and tip; no object
						// id is kept.
						for (int i = 0; i < results.size(); i++) {
							RubbishItem item = new RubbishItem();
							item.setName(results.get(i).getName());
							item.setType(results.get(i).getType());
							item.setExplain(results.get(i).getExplain());
							item.setContain(results.get(i).getContain());
							item.setTip(results.get(i).getTip());
							items.add(item);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					Log.e("RubbishListsActivity", "失败：" + exception.getMessage()
							+ "," + exception.getErrorCode());
				}
			}
		});
	}

	//初始化页面数据
	private void initData() {
		// The dialog and handler have to exist before loadRubbish sends its show code.
		this.dialog = DialogUtils.createLoadingDialog(this, getString(2131492979));
		this.handler = new RubbishMessageHandler();

		this.items = new ArrayList<RubbishItem>();

		this.adapter = new RubbishResultAdapter(this,  this.items);
		this.listView.setAdapter(this.adapter);

		//loadMore为false时，page变量为1
		this.loadRubbish(false);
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

	@Override
	public void onLoadMore() {
		// 不用在此写加载任务，只需要执行下面的一句代码即可：
		Message msg = new Message();
		msg.arg1 = 1001;
		this.handler.sendMessage(msg);
		
		// The footer state is cleared right away; the actual query runs when the handler gets code
		// 1001.
		this.swipeRefreshView.setLoading(false);
	}

	//消息传递类
	private class RubbishMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1000:
				loadRubbish(false);
				break;
			case 1001:
				loadRubbish(true);
				break;
			case 1002:
				// The show request is skipped while the activity is finishing, since a dialog
				// can't be shown reliably then.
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
		this.setContentView(2131361844);
		// initViews must come before initData, which sets the adapter on listView.
		this.initViews();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A dialog still showing at destroy time would leak its window.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int index = position - this.listView.getHeaderViewsCount();
		if (!this.items.isEmpty() && this.items.size() > index && index > -1) {
			RubbishItem item = this.items.get(index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			long currentTime = System.currentTimeMillis();
			// Two presses within 2000 ms close the screen. With presses at 1000 and 2500 ms the
			// second one finishes; at 1000 and 3500 ms both only toast. The key is consumed either
			// way.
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
		
		// The refresh spinner is stopped immediately; the reload happens later through the
		// handler.
		this.swipeRefreshView.setRefreshing(false);
	}
}
