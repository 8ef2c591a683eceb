// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a kind of setting.
package com.ss.bytertc.engine.live;

public enum ByteRTCStreamMixingType {
    STREAM_MIXING_BY_SERVER
}
