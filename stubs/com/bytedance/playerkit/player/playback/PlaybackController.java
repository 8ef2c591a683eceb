// Stand-in for the VOD player kit's playback controller (com.bytedance.playerkit.player.playback.PlaybackController):
// the player's controls for the video view it is bound to, whose events reach the playback listeners.
// Playback needs the SDK licence, which is refused here, so starting reports event 2009 "ERROR" and
// nothing ever plays to be paused or stopped.
package com.bytedance.playerkit.player.playback;

import android.util.Log;

import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackController {

    private final List<Dispatcher.EventListener> mListeners = new CopyOnWriteArrayList<>();
    private VideoView mVideoView;

    public void addPlaybackListener(Dispatcher.EventListener listener) {
        mListeners.add(listener);
    }

    public void removePlaybackListener(Dispatcher.EventListener listener) {
        mListeners.remove(listener);
    }

    public void bind(VideoView videoView) {
        mVideoView = videoView;
    }

    public VideoView videoView() {
        return mVideoView;
    }

    public void startPlayback() {
        if (mVideoView == null || mVideoView.getDataSource() == null) return;
        Log.w("PlaybackController", "can't play " + mVideoView.getDataSource().getUrl() + ": " + VolcPlayerInit.licenseRefusal());
        dispatch(new Event(2009, "ERROR"));
    }

    public void pausePlayback() {
    }

    public void stopPlayback() {
    }

    private void dispatch(Event event) {
        for (Dispatcher.EventListener listener : mListeners) listener.onEvent(event);
    }
}
