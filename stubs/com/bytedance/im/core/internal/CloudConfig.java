// Stand-in for the IM SDK engine's cloud settings (com.bytedance.im.core.internal.CloudConfig): the
// settings the server would send, at their defaults.
package com.bytedance.im.core.internal;

public class CloudConfig {
    private static long mediaMaxSize = 100;
    private static long liveGroupMsgRepairCount = 100;

    public static void tryInitImSettings() {
    }

    /**
     * Largest media file, in decimal MB.
     */
    public static long getMediaMaxSize() {
        return mediaMaxSize;
    }

    public static long getLiveGroupMsgRepairCount() {
        return liveGroupMsgRepairCount;
    }
}
