// Stand-in for anzaizai's EasyRefreshLayout (com.ajguan.library), which Maven Central does not serve: pull to refresh
// (a SwipeRefreshLayout) around a list, and load-more when the list is scrolled to its end.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class EasyRefreshLayout extends SwipeRefreshLayout {
    private EasyEvent event;
    private boolean loading;

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (event != null) event.onRefreshing();
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (event != null && !loading && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                loading = true;
                event.onLoadMore();
            }
        });
    }

    public void addEasyEvent(EasyEvent event) {
        this.event = event;
    }

    public void closeLoadView() {
        loading = false;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
