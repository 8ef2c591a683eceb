// Stand-in for the TTSDK push builder (com.pandora.ttsdk.newapi.LiveCoreBuilder, ttsdk-ttlivepush): the push
// settings, and the engine (LiveCoreEngine) that holds the pusher built from them.
package com.pandora.ttsdk.newapi;

import android.content.Context;

import com.pandora.ttsdk.effect.adapter.VideoProcesser;
import com.ss.avframework.livestreamv2.core.LiveCore;

public class LiveCoreBuilder extends LiveCore.Builder {

    private Context context;
    private VideoProcesser videoEffectProcessor;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVideoEffectProcessor(VideoProcesser processor) {
        videoEffectProcessor = processor;
    }

    /** A new engine with a pusher built from these settings; null without a context (Env not initialised). */
    public LiveCoreEngine getLiveCoreEngine() {
        return context == null ? null : new LiveCoreEngine(new LiveCore(this));
    }
}
