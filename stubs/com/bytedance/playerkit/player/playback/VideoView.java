// Stand-in for the VOD player kit's video view (com.bytedance.playerkit.player.playback.VideoView): the view
// that shows a media source and holds the layers drawn over it; it decodes nothing.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.source.MediaSource;

public class VideoView extends FrameLayout {

    private MediaSource mDataSource;

    public VideoView(Context context) {
        super(context);
    }

    public void setDataSource(MediaSource source) {
        mDataSource = source;
    }

    public MediaSource getDataSource() {
        return mDataSource;
    }
}
