// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a kind of setting.
package com.ss.bytertc.engine.data;

public enum VideoSourceType {
    VIDEO_SOURCE_TYPE_INTERNAL, VIDEO_SOURCE_TYPE_EXTERNAL
}
