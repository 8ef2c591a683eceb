// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): where a user's video is shown (nothing is drawn here).
package com.ss.bytertc.engine;

import android.view.TextureView;

public class VideoCanvas {
    public TextureView renderView;
    public int renderMode;
    public String roomId;
    public String uid;
    public boolean isScreen;

    public VideoCanvas() {
    }

    public VideoCanvas(TextureView renderView, int renderMode, String roomId, String uid, boolean isScreen) {
        this.renderView = renderView;
        this.renderMode = renderMode;
        this.roomId = roomId;
        this.uid = uid;
        this.isScreen = isScreen;
    }
}
