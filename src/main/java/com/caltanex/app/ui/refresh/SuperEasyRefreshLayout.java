/*
 * Adds a load-more trigger to the swipe layout by giving each added child a scroll listener. The
 * loadingMore flag, set on trigger and cleared by finishLoadMore, limits the callback to one per
 * load.
 */
package com.caltanex.app.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh around a scrolling child, and load-more when that child is scrolled to its end (once until
 * finishLoadMore).
 */
public class SuperEasyRefreshLayout extends SwipeRefreshLayout {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoad();
    }

    public SuperEasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            // Fires only when the child can still scroll up but not down, that is, when it sits at
            // its end after scrolling; a child too short to scroll never fires.
            if (onLoadMoreListener != null && !loadingMore && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                loadingMore = true;
                onLoadMoreListener.onLoad();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Adapts this class's own listener type to the parent's through a method reference.
        super.setOnRefreshListener(listener::onRefresh);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }
}
