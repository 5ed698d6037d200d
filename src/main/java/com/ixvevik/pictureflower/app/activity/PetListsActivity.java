/*
 * Shows pet records from a Bmob table as a newest-first list in pages of 20. Pull-to-refresh
 * reloads the first page, and load-more appends the next page. The swipe callbacks don't query
 * directly: they post a message whose arg1 code the inner handler turns into a fresh load, a page
 * append, or showing or dismissing the loading dialog. Each query posts the show code before it
 * starts and the dismiss code when its callback runs, then copies rows into the pets list that
 * backs the adapter. Tapping a row opens the detail screen with that pet's object id.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.ixvevik.pictureflower.app.adapter.PetListAdapter;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.model.PetDataLists;
import com.ixvevik.pictureflower.model.PetItem;
import com.ixvevik.pictureflower.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the refresh, load-more and item-click listener; initViews registers it
 * for all three.
 */
public class PetListsActivity extends Activity
		implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshView.OnLoadMoreListener {

	private SwipeRefreshView swipeRefreshView = null;

	private ListView listView = null;
	
	private PetListAdapter adapter = null;
	
	/**
	 * Created once in initData and given to the adapter. A fresh load clears and refills it, and
	 * load-more appends to it.
	 */
	private ArrayList<PetItem> pets = null;
	/**
	 * Number of pages already shown. The next load-more skips 20 * page rows, and every fresh load
	 * that brings rows resets it to 1.
	 */
	private int page = 1;
	
	/**
	 * Built in initData. Its arg1 codes are 1000 for a fresh load, 1001 for load-more, 1002 to
	 * show the dialog and 1003 to dismiss it.
	 */
	private PetMessageHandler handler = null;

	private Dialog dialog = null;
	
	//双击退出函数
	private long lastBackPressTime = 0;

	/**
	 * Asks for at most 20 rows, newest first. With loadMore it skips the pages already shown, so
	 * when page is 2 it skips 40 rows and asks for rows 41 to 60.
	 */
	private void loadPets(final boolean loadMore) {
		Message msg = new Message();
		msg.arg1 = 1002;
		this.handler.sendMessage(msg);
		
		BmobQuery<PetDataLists> query = new BmobQuery<PetDataLists>();
		query.order("-createdAt");
		query.setLimit(20);
		if(loadMore) {
			query.setSkip(20 * this.page);
		}
		query.findObjects(new FindListener<PetDataLists>() {

			@Override
			public void done(List<PetDataLists> results, BmobException exception) {
				// Dismiss is posted before the error check, so the dialog closes after a success
				// and after a failure alike.
				Message msg = new Message();
				msg.arg1 = 1003;
				handler.sendMessage(msg);
				
				if (exception == null) {
					// An empty result changes nothing: page and the list stay as they were, so a
					// later load-more asks for the same offset again.
					if (results.size() > 0) {
						//loadMore为true时，page页码原有基础上往上累加
						if(loadMore) {
							page++;
						} else {
							page = 1;
							pets.clear();
						}

						// The care and feeding texts get a fixed label in front of the server
						// value before they are stored in the item.
						for (int i = 0; i < results.size(); i++) {
							PetItem item = new PetItem();
							item.setObjectId(results.get(i).getObjectId());
							item.setName(results.get(i).getName());
							item.setCareKnowledge("照顾须知：" + results.get(i).getCareKnowledge());
							item.setCoverUrl(results.get(i).getCoverURL());
							item.setFeedPoints("喂养注意：" + results.get(i).getFeedPoints());
							pets.add(item);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					Log.e("PetListsActivity", "失败：" + exception.getMessage()
							+ "," + exception.getErrorCode());
				}
			}
		});
	}

	//初始化页面数据
	private void initData() {
		// The dialog and handler must exist before loadPets runs, because it posts the show code
		// right away.
		this.dialog = DialogUtils.createLoadingDialog(this, getString(2131492979));
		this.handler = new PetMessageHandler();

		this.pets = new ArrayList<PetItem>();

		this.adapter = new PetListAdapter(this,  this.pets);
		this.listView.setAdapter(this.adapter);

		//loadMore为false时，page变量为1
		this.loadPets(false);
	}

	//初始化页面控件
	private void initViews() {
		this.swipeRefreshView = ((SwipeRefreshView) findViewById(R.id.swipe_refresh_Lists_Pet));
		// 顶部刷新的样式
		this.swipeRefreshView.setColorSchemeResources(2131034167,
				android.R.color.holo_blue_bright, 2131034156,
				android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);

		this.swipeRefreshView.setItemCount(20);
		this.swipeRefreshView.measure(0, 0);
		this.swipeRefreshView.setOnRefreshListener(this);
		this.swipeRefreshView.setOnLoadMoreListener(this);

		this.listView = (ListView) findViewById(R.id.list_Lists_Pet);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public void onLoadMore() {
		// 不用在此写加载任务，只需要执行下面的一句代码即可：
		Message msg = new Message();
		msg.arg1 = 1001;
		this.handler.sendMessage(msg);
		
		// Only the request is queued here; the loading indicator is turned off at once, not when
		// the query finishes.
		this.swipeRefreshView.setLoading(false);
	}

	//消息传递类
	private class PetMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes travel in arg1, not in what; any other value falls through the switch and does
			// nothing.
			switch (msg.arg1) {
			case 1000:
				loadPets(false);
				break;
			case 1001:
				loadPets(true);
				break;
			case 1002:
				// Showing a dialog for an activity that is already finishing can fail, so that
				// case is skipped.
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
		this.setContentView(2131361833);
		// initViews must run first, since initData sets the adapter on listView and starts the
		// first load.
		this.initViews();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed here.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift positions, so they are subtracted. The bounds check drops taps on
		// headers or on rows past the end of the list.
		int index = position - this.listView.getHeaderViewsCount();
		if (!this.pets.isEmpty() && this.pets.size() > index && index > -1) {
			PetItem item = this.pets.get(index);
			if (item != null) {
				// 启动新的Activity展示详细信息
				Intent intent = new Intent(this, PetDetailActivity.class);
				// The detail screen gets only the pet's object id under this key.
				intent.putExtra("PREFERENCES_GLOBAL_REC_IMAGE_RESULT_ID", item.getObjectId());
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			long currentTime = System.currentTimeMillis();
			// A first press, or one more than 2000 ms after the last, shows a toast and stores the
			// time. Presses at 10000 and 11500 ms close the screen, while presses at 10000 and
			// 12500 ms only toast twice. Both branches consume the key.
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
		
		this.swipeRefreshView.setRefreshing(false);
	}
}
