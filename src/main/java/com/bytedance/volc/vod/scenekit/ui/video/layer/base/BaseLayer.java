package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoView;

/**
 * A view drawn over a video view, made from the video view's data when first shown, and told when a
 * playback controller takes that video view.
 */
public abstract class BaseLayer {

    private VideoView mVideoView;
    private View mView;
    private PlaybackController mController;

    protected abstract View createView(ViewGroup parent);

    public abstract String tag();

    protected void onBindPlaybackController(PlaybackController controller) {
    }

    protected void onUnbindPlaybackController(PlaybackController controller) {
    }

    /** Puts the layer on a video view; its view is made anew, for the view's data, on the next show(). */
    public void bindVideoView(VideoView videoView) {
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
        }
        mVideoView = videoView;
    }

    public void bindController(PlaybackController controller) {
        if (mController == controller) return;
        if (mController != null) onUnbindPlaybackController(mController);
        mController = controller;
        if (controller != null) onBindPlaybackController(controller);
    }

    public VideoView videoView() {
        return mVideoView;
    }

    public View getView() {
        return mView;
    }

    public Activity activity() {
        Context context = mVideoView == null ? null : mVideoView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void show() {
        if (mVideoView == null) return;
        if (mView == null) {
            mView = createView(mVideoView);
            mVideoView.addView(mView);
        }
        mView.setVisibility(View.VISIBLE);
    }
}
