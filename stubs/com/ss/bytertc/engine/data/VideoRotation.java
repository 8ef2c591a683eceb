// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a kind of setting.
package com.ss.bytertc.engine.data;

public enum VideoRotation {
    VIDEO_ROTATION_0, VIDEO_ROTATION_90, VIDEO_ROTATION_180, VIDEO_ROTATION_270
}
