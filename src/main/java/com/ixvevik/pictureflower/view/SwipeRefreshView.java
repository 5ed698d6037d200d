/*
 * Adds load-more to SwipeRefreshLayout. On its first layout it finds a direct ListView child and
 * attaches a scroll listener. When scrolling stops on the last row, that listener sets loading and
 * calls the listener. The caller must call setLoading(false) when the page has arrived, otherwise
 * no further page is requested. Pull-to-refresh and load-more never start together, because a
 * running refresh blocks load-more.
 */
package com.ixvevik.pictureflower.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新并支持上拉加载更多的布局：列表滑到最后一项并停下时回调 OnLoadMoreListener
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private ListView listView;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set to true just before onLoadMore and cleared only by the caller, so one stop on the last
     * row starts at most one load.
     */
    private boolean loading = false;
    /** 一页的条数：列表不足一页时说明没有更多数据，不触发加载更多 */
    private int itemCount = 0;

    /**
     * 加载更多的回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 设置是否正在加载更多；加载中不会再次触发
     */
    public void setLoading(boolean loading) {
        // Passing false re-arms load-more. It needs no other reset.
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The search runs after the children have been laid out. Because the found list is cached,
        // it runs only until a ListView child turns up.
        super.onLayout(changed, left, top, right, bottom);
        // 找到子控件中的 ListView，监听它的滚动
        if (listView == null) {
            // Only direct children are checked, and the first ListView wins.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    // This replaces any scroll listener already set on the list.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // 手指离开、列表停在最后一项时加载
                            if (scrollState == SCROLL_STATE_IDLE && canLoadMore()) {
                                // Set before the callback, so a synchronous reply that calls
                                // setLoading(false) is not then overwritten with true.
                                setLoading(true);
                                loadMoreListener.onLoadMore();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * 可以加载更多：有回调、不在加载或刷新中、列表至少一页且最后一项已显示
     */
    private boolean canLoadMore() {
        // With itemCount 20, a list of 20 rows whose last visible position is 19 loads more, and a
        // list of 15 rows does not. With itemCount 0, any non-empty list that shows its last row
        // qualifies. listView cannot be null here, because only its own listener calls this.
        return loadMoreListener != null && !loading && !isRefreshing()
                && listView.getCount() > 0 && listView.getCount() >= itemCount
                && listView.getLastVisiblePosition() == listView.getCount() - 1;
    }
}
