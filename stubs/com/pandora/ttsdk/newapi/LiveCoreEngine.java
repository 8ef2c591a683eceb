// Stand-in for the TTSDK push engine holder (com.pandora.ttsdk.newapi, ttsdk-ttlivepush): what
// LiveCoreBuilder.getLiveCoreEngine() gives.
package com.pandora.ttsdk.newapi;

import com.ss.avframework.livestreamv2.core.LiveCore;

public class LiveCoreEngine {
    private final LiveCore liveCore;

    LiveCoreEngine(LiveCore liveCore) {
        this.liveCore = liveCore;
    }

    public LiveCore getLiveCore() {
        return liveCore;
    }
}
