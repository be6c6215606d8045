// Stand-in for SmartRefreshLayout 2.x (can't load here): every served 2.x is built on the old support library (android.support.v4), not AndroidX; pull-to-refresh goes to AndroidX's SwipeRefreshLayout.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh (AndroidX's SwipeRefreshLayout around the content of the layout), and load
 * more when the content, scrolled to its end, is pushed further (content that scrolls nested:
 * NestedScrollView, RecyclerView). Each stays on until its finish call.
 */
public class SmartRefreshLayout extends FrameLayout {

    private final Pull pull;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new Pull(context);
        pull.setOnRefreshListener(() -> {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else {
                pull.setRefreshing(false);
            }
        });
    }

    /** The content that the layout file gives goes into the pull-down container. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            pull.addView(child);
        }
        addView(pull, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        pull.setRefreshing(false);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    /** Ends the load-more after delayed milliseconds. */
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> loadingMore = false, delayed);
        return this;
    }

    private void loadMore() {
        if (!loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout refreshLayout);
    }

    /** A scroll that the content, at its end, could not take any more asks for the next page. */
    private class Pull extends SwipeRefreshLayout {

        Pull(Context context) {
            super(context);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                int type, int[] consumed) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
            if (dyUnconsumed > 0) {
                loadMore();
            }
        }
    }
}
