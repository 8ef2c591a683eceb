/*
 * Hosts a vertical ViewPager2 over ShortVideoAdapter, with one PlaybackController shared by all
 * pages. play() finds the holder of the current page. If it differs from the last one played,
 * play() stops, moves the controller and the layer binding to the new holder, then starts. pause
 * and stop act on whatever the controller holds. Page selections and player events each go to one
 * listener, and an attached Lifecycle pauses and stops playback.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;

import java.util.List;

/**
 * The feed's vertical pager, one video a page, and the player of the page shown.
 */
public class ShortVideoPageView extends FrameLayout implements LifecycleEventObserver {

    public interface OnPageChangeCallback {
        void onPageSelected(int position);
    }

    private final ViewPager2 mViewPager;
    private final ShortVideoAdapter mAdapter = new ShortVideoAdapter();
    private final PlaybackController mController = new PlaybackController();
    private ShortVideoAdapter.ViewHolder mPlaying;
    private ShortVideoAdapter.OnItemPlaybackListener mPlaybackListener;
    private OnPageChangeCallback mPageChangeCallback;
    private Lifecycle mLifecycle;

    public ShortVideoPageView(Context context) {
        super(context);
        mViewPager = new ViewPager2(context);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once; the callback reads mPageChangeCallback at each event, so that callback
        // can be set or replaced later.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mPageChangeCallback != null) mPageChangeCallback.onPageSelected(position);
            }
        });
        mController.addPlaybackListener(event -> {
            if (mPlaybackListener != null) mPlaybackListener.onPlayStatus(event.code(), event.name());
        });
    }

    ViewPager2 viewPager() {
        return mViewPager;
    }

    /**
     * Sets the playback listener rather than returning it, replacing any earlier one.
     */
    public void getOnItemPlaybackListener(ShortVideoAdapter.OnItemPlaybackListener listener) {
        mPlaybackListener = listener;
    }

    public void getShortVideoAdapterUserSeek(MediaSeekBar.OnUserSeekListener listener) {
        mAdapter.setOnUserSeekListener(listener);
    }

    public void getShortVideoAdapterItemClick(ShortVideoAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setMyRegisterOnPageChangeCallback(OnPageChangeCallback callback) {
        mPageChangeCallback = callback;
    }

    /** Pauses with the Activity and stops when it ends. */
    public void setLifeCycle(Lifecycle lifecycle) {
        // Leaving the old lifecycle first keeps this view from being observed twice when this is
        // called again.
        if (mLifecycle != null) mLifecycle.removeObserver(this);
        mLifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only pause and destroy are handled; resuming does not restart playback, so play() must
        // be called again.
        if (event == Lifecycle.Event.ON_PAUSE) pause();
        else if (event == Lifecycle.Event.ON_DESTROY) stop();
    }

    public void appendItems(List<VideoItem> items) {
        mAdapter.appendItems(items);
    }

    public void setItems(List<VideoItem> items) {
        mAdapter.setItems(items);
    }

    public List<VideoItem> getAllItems() {
        return mAdapter.items();
    }

    private ShortVideoAdapter.ViewHolder current() {
        // ViewPager2's first child is its internal RecyclerView, the only place its holders can be
        // looked up.
        RecyclerView pages = (RecyclerView) mViewPager.getChildAt(0);
        // Null when the current page has no laid-out holder yet, for example just after setItems.
        return (ShortVideoAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(mViewPager.getCurrentItem());
    }

    public View getCurrentItemView() {
        ShortVideoAdapter.ViewHolder holder = current();
        return holder == null ? null : holder.itemView;
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    public void play() {
        ShortVideoAdapter.ViewHolder holder = current();
        if (holder == null) return;
        if (mPlaying != holder) {
            // Stopping first keeps the previous page's video from playing on after the controller
            // moves.
            stop();
            // The old layer is unbound before the new one binds, so its unbind hook runs first.
            if (mPlaying != null) mPlaying.layer.bindController(null);
            mController.bind(holder.videoView);
            holder.layer.bindController(mController);
            mPlaying = holder;
        }
        // Runs for an unchanged holder too, so play() after pause() resumes the same page.
        mController.startPlayback();
    }

    public void pause() {
        mController.pausePlayback();
    }

    public void stop() {
        mController.stopPlayback();
    }
}
