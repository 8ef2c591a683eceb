// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): blends the video sources into one track.
package com.ss.avframework.livestreamv2.modularization.director;

import com.ss.avframework.engine.VideoSink;
import com.ss.avframework.engine.VideoTrack;

public interface IVideoBlender {
    VideoTrack getVideoTrack();

    void start(int width, int height, int fps);

    void setVideoFrameCallback(VideoSink sink);

    void stop();

    void release();

    void setOriginVideoSourceManager(IVideoSourceManager manager);

    IVideoSourceManager createVideoSourceManager(IVideoCapture capture);

    void releaseVideoSourceManager(IVideoSourceManager manager);
}
