// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine, VolcEngineRTC): a kind of setting.
package com.ss.bytertc.engine.data;

public enum VideoRotation {
    VIDEO_ROTATION_0
}
