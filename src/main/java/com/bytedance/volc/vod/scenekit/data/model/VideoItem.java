/*
 * Holds one feed video's URLs, texts and overlay state, all as strings, and pairs the video with a
 * player media source. createUrlItem fills the fields in one call. toMediaSource builds the source
 * once and stores this item inside it, and get reads the item back from a source the player hands
 * over. Setters let screens change state and counts in place.
 */
package com.bytedance.volc.vod.scenekit.data.model;

import com.bytedance.playerkit.player.source.MediaSource;

/**
 * One video of the feed with what its overlay shows; bound to the media source that plays it.
 */
public class VideoItem {

    /**
     * Shared by toMediaSource, which stores the item under it, and get, which reads it back, so
     * both must use this same key.
     */
    private static final String EXTRA_VIDEO_ITEM = "extra_video_item";

    private String videoUrl;
    private String coverUrl;
    private String title;
    private String description;
    private String headImg;
    private String headState;
    private String likeState;
    private String productCode;
    private String collectState;
    private String likeCount;
    private String commentCount;
    private String collectCount;
    private String productName;
    private String memberCode;
    private String channel;
    private String shortPlayEpisodeCount;
    private int position;
    private MediaSource mediaSource;

    /**
     * Copies each argument to its field with no checks. All sixteen are strings, so a swapped pair
     * still compiles. position stays 0 and the media source stays null until later calls.
     */
    public static VideoItem createUrlItem(String videoUrl, String coverUrl, String title, String description, String headImg,
                                          String headState, String likeState, String productCode, String collectState,
                                          String likeCount, String commentCount, String collectCount, String productName,
                                          String memberCode, String channel, String shortPlayEpisodeCount) {
        VideoItem item = new VideoItem();
        item.videoUrl = videoUrl;
        item.coverUrl = coverUrl;
        item.title = title;
        item.description = description;
        item.headImg = headImg;
        item.headState = headState;
        item.likeState = likeState;
        item.productCode = productCode;
        item.collectState = collectState;
        item.likeCount = likeCount;
        item.commentCount = commentCount;
        item.collectCount = collectCount;
        item.productName = productName;
        item.memberCode = memberCode;
        item.channel = channel;
        item.shortPlayEpisodeCount = shortPlayEpisodeCount;
        return item;
    }

    /** The item bound to the source, or null. */
    public static VideoItem get(MediaSource source) {
        // The cast relies on the extra under the key being a VideoItem, which is how toMediaSource
        // stores it.
        return source == null ? null : (VideoItem) source.getExtra(EXTRA_VIDEO_ITEM);
    }

    public MediaSource toMediaSource() {
        // The source is built on the first call only, and later calls return the same one. Each
        // item therefore keeps one source, and that source always carries this item.
        if (mediaSource == null) {
            mediaSource = new MediaSource(videoUrl, videoUrl);
            mediaSource.putExtra(EXTRA_VIDEO_ITEM, this);
        }
        return mediaSource;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeadState() {
        return headState;
    }

    public void setHeadState(String headState) {
        this.headState = headState;
    }

    public String getLikeState() {
        return likeState;
    }

    /**
     * Setters change the item in place and notify no view; a page already on screen shows the
     * change only once it is bound again.
     */
    public void setLikeState(String likeState) {
        this.likeState = likeState;
    }

    /** The product shown in the shopping row; "" hides the row. */
    public String getShoppingState() {
        return productCode;
    }

    public String getCollectState() {
        return collectState;
    }

    public void setCollectState(String collectState) {
        this.collectState = collectState;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * Counts are display strings, so a screen that raises a like count must compute and format the
     * new value itself.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getShortPlayEpisodeCount() {
        return shortPlayEpisodeCount;
    }

    /** The item's place in the feed, set when it is shown. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
