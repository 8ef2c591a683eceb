// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): an RTMP publisher: its stream is live on the CDN stand-in (com.ss.videoarch.liveplayer.LiveCdn) from setupUrl to release.
package com.ss.avframework.transport;

import com.ss.avframework.engine.Transport;
import com.ss.videoarch.liveplayer.LiveCdn;

public class LibRTMPTransport extends Transport {

    public LibRTMPTransport(boolean enableVideo, boolean enableAudio, boolean enableQuic, int type) {
    }

    @Override
    public void setupUrl(String url) {
        this.url = url;
        LiveCdn.publish(url, "RTMP " + parameter.getInt("video_width") + "x" + parameter.getInt("video_height"));
        event(EVENT_CONNECTED, 0, url);
    }

    @Override
    public void release() {
        if (url == null) return;
        LiveCdn.unpublish(url);
        event(EVENT_CLOSED, 0, url);
        url = null;
    }
}
