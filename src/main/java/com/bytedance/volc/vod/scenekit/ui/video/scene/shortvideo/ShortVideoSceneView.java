/*
 * Wraps ShortVideoPageView and adds a second page-change callback on its pager. That callback asks
 * for more items when the last page is selected, but only while load-more is enabled and a
 * listener is set.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The short-video feed: its pager, and the page's hook to load more when the last video is reached.
 * Pull-to-refresh is switched off by every feed, so only its switch and listener are kept.
 */
public class ShortVideoSceneView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ShortVideoPageView mPageView;
    private boolean mRefreshEnabled;
    private boolean mRefreshing;
    private boolean mLoadMoreEnabled;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public ShortVideoSceneView(Context context) {
        super(context);
        mPageView = new ShortVideoPageView(context);
        addView(mPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPageView.viewPager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The item count is read at each selection, so after appendItems the trigger moves
                // to the new last page; with 10 items it fires on position 9. It fires again each
                // time page 9 is selected anew, until more items arrive. An empty list gives -1,
                // which no page matches.
                if (mLoadMoreEnabled && mLoadMoreListener != null && position == mPageView.getAllItems().size() - 1) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public ShortVideoPageView pageView() {
        return mPageView;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void dismissRefreshing() {
        mRefreshing = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }
}
