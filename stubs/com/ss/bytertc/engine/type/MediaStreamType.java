// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a kind of setting.
package com.ss.bytertc.engine.type;

public enum MediaStreamType {
    RTC_MEDIA_STREAM_TYPE_AUDIO, RTC_MEDIA_STREAM_TYPE_VIDEO, RTC_MEDIA_STREAM_TYPE_BOTH
}
