// Stand-in for the TTSDK live player (com.ss.videoarch.liveplayer.ILivePlayer, ttsdk-ttlivepull).
package com.ss.videoarch.liveplayer;

import android.view.SurfaceHolder;

public interface ILivePlayer {

    void setSurfaceHolder(SurfaceHolder holder);

    /** What {@code TTLiveURLComposer.getStreamInfo()} gives. */
    void setStreamInfo(String streamInfo);

    void play();

    void stop();

    void release();
}
