/*
 * Watches the message list's scrolling and asks MsgListAdapter for more data at either end. A
 * negative dy near the end of the item list triggers onLoadMore, and a positive dy with the first
 * item visible triggers onUpLoadMore. Each direction has its own in-progress flag that blocks
 * repeats until loadmoreFinish or upLoadmoreFinish clears it. The top-side request is also
 * throttled to once per 2 seconds.
 */
package com.zennorel.lemapay.im.messages;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;

public class ScrollMoreListener extends RecyclerView.OnScrollListener {
    private static final int visibleThreshold = 10;
    private boolean mLoading = false;
    private boolean mUpLoading = false;
    /**
     * Set by forbidScrollToRefresh; it blocks only the negative-dy load, not the top-side one.
     */
    private boolean mDisable = false;
    private LinearLayoutManager mLayoutManager;
    private MsgListAdapter mAdapter;
    private long last_upload_time = 0;

    interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public ScrollMoreListener(LinearLayoutManager layoutManager, MsgListAdapter adapter) {
        this.mLayoutManager = layoutManager;
        this.mAdapter = adapter;
    }

    /**
     * 是否不能下拉加载
     *
     * @param disable true
     */
    public void forbidScrollToRefresh(boolean disable) {
        this.mDisable = disable;
    }

    public boolean isLoadmore() {
        return mLoading;
    }

    public void loadmoreFinish() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (mAdapter != null) {
            if (dy < 0) {//手指向下滑 校验列表是否可以加载更多
                int totalItemCount = mLayoutManager.getItemCount();
                int lastvisibleVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (mDisable) {
                    return;
                }

                // With 50 items and position 41 last visible, 41 + 10 = 51 > 50, so loading starts
                // and passes 50 as the page; position 40 gives 50, which is not enough.
                if (!mLoading && ((lastvisibleVisibleItem + visibleThreshold) > totalItemCount)) {
                    mLoading = true;
                    mAdapter.onLoadMore(totalItemCount);
                }
            }else if (dy > 0){//手指向上滑动 上拉刷新
                if (mUpLoading) return;
                int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                //如果列表滚动到顶部则加载更多
                if (firstVisible == 0 && System.currentTimeMillis() - last_upload_time > 2000){
                    last_upload_time = System.currentTimeMillis();
                    mUpLoading = true;
                    mAdapter.onUpLoadMore();
                    LogUtils.d("charco", "上拉加载更多");
                }
            }
        }
    }

    public void upLoadmoreFinish() {
        mUpLoading = false;
    }
}
