/*
 * Supplies ViewPager2 pages for the feed's items. Each holder builds its page in code: a full-size
 * black frame with a VideoView, a cover image inside it and a seek bar at the bottom. Each holder
 * also owns one MainModuleLayer. Binding gives the page the item's media source, cover and the
 * seek listener, then rebuilds the layer on the page's video view. Click listeners reach the
 * layers through a relay, so they can be swapped after pages exist.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.layer.MainModuleLayer;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's pages: each a video view with its cover, the main module layer over it and a seek bar.
 */
public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnItemPlaybackListener {
        void onPlayStatus(int playerEventCode, String playerEventName);
    }

    private final List<VideoItem> mItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private MediaSeekBar.OnUserSeekListener mUserSeekListener;

    /** Hands the layers' clicks to whichever listener is set now. */
    private final OnItemClickListener mClickRelay = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mItemClickListener != null) mItemClickListener.onItemClick(view, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
            if (mItemClickListener != null) mItemClickListener.onItemLongClick(view, position);
        }
    };

    /**
     * No rebind is needed, because the layers hold the relay, which reads this field on each
     * click.
     */
    void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * A bar gets its listener only at bind time, so all pages are rebound to pick up the new one.
     */
    void setOnUserSeekListener(MediaSeekBar.OnUserSeekListener listener) {
        mUserSeekListener = listener;
        notifyDataSetChanged();
    }

    /** The live list: changes to its items show when their pages are bound again. */
    List<VideoItem> items() {
        return mItems;
    }

    /**
     * Copies the contents, so later changes to the caller's list don't reach the adapter.
     */
    void setItems(List<VideoItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * start is read before adding, so the range is reported at the old end; 5 items plus 3 inserts
     * positions 5 to 7.
     */
    void appendItems(List<VideoItem> items) {
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent, new MainModuleLayer(mClickRelay));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoItem item = mItems.get(position);
        // Overwritten at every bind, so after setItems it matches the item's index in the new
        // list.
        item.setPosition(position);
        holder.videoView.setDataSource(item.toMediaSource());
        // Loading into the same cover view replaces the request left over from the holder's
        // earlier item.
        Glide.with(holder.cover).load(item.getCoverUrl()).into(holder.cover);
        holder.seekBar.setOnUserSeekListener(mUserSeekListener);
        // bindVideoView drops the layer's old view, so show() builds a fresh overlay for this item
        // on each bind.
        holder.layer.bindVideoView(holder.videoView);
        holder.layer.show();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final VideoView videoView;
        final ImageView cover;
        final MediaSeekBar seekBar;
        final MainModuleLayer layer;

        ViewHolder(ViewGroup parent, MainModuleLayer layer) {
            super(new FrameLayout(parent.getContext()));
            this.layer = layer;
            FrameLayout page = (FrameLayout) itemView;
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setBackgroundColor(Color.BLACK);
            videoView = new VideoView(parent.getContext());
            page.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoView.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            seekBar = new MediaSeekBar(parent.getContext());
            // Added after the video view, so the seek bar draws on top of it along the bottom
            // edge.
            page.addView(seekBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}
