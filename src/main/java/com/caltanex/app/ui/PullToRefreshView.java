/*
 * Turns a vertical over-scroll at the list's ends into head or foot refresh callbacks. A single
 * busy flag is shared by both directions, so once a pull is reported no other pull is reported
 * until a complete call clears the flag.
 */
package com.caltanex.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A list holder that reports pulls at its head (refresh) and foot (next page) to its listeners. */
public class PullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean refreshing;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (refreshing || !clampedY) return;
        refreshing = true;
        // A negative scrollY means past the top and a positive one past the bottom; with no
        // listener for that side, or with scrollY 0, the flag is released at once.
        if (scrollY < 0 && headerListener != null) headerListener.onHeaderRefresh(this);
        else if (scrollY > 0 && footerListener != null) footerListener.onFooterRefresh(this);
        else refreshing = false;
    }

    /**
     * Either complete method clears the same flag, so a caller must call one after each refresh or
     * no later pulls are reported.
     */
    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }
}
