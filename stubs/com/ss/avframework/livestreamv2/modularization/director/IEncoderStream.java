// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): encodes the blended tracks and publishes them.
package com.ss.avframework.livestreamv2.modularization.director;

import com.ss.avframework.engine.AudioTrack;
import com.ss.avframework.statics.StaticsReport;

/**
 * Only declares calls: start with size and rate, publish or drop URLs, make and release video
 * sources.
 */
public interface IEncoderStream {
    void start(int width, int height, int fps);

    void stop();

    void startPublish(String url);

    void stopPublish();

    void addPublishUrl(String url);

    void removePublishUrl(String url);

    void release();

    void setMixedFrameCallback(IMixedFrameCallback callback);

    boolean getLiveStreamReport(StaticsReport report);

    IVideoSourceManager[] getVideoSourceManagerList();

    IVideoSourceManager createVideoSourceManager(IVideoCapture capture);

    void releaseVideoSourceManager(IVideoSourceManager manager);

    void setOriginVideoSourceManager(IVideoSourceManager manager);

    void setOriginAudioTrack(AudioTrack track);

    EncoderStreamConfig getEncoderStreamConfig();

    void setEventObserver(IEventObserver observer);
}
