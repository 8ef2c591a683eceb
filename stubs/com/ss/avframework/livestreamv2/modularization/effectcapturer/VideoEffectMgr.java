// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the effect processor. Its effect SDK
// licence is refused, so effects never start: initEffectWrapper reports an effect error.
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.os.Handler;

import com.ss.avframework.engine.AudioDeviceModule;
import com.ss.avframework.livestreamv2.filter.FilterManager;

class VideoEffectMgr extends FilterManager implements IEffectCapturer.IVideoCapturerEffect {
    private final EffectCapturerObserver observer;
    private AudioDeviceModule audioDeviceModule;

    private VideoEffectMgr(EffectCapturerObserver observer, AudioDeviceModule audioDeviceModule) {
        this.observer = observer;
        this.audioDeviceModule = audioDeviceModule;
    }

    static VideoEffectMgr create(EffectCapturerBuilder builder, Handler glHandler, EffectCapturerObserver observer, AudioDeviceModule adm) {
        return new VideoEffectMgr(observer, adm);
    }

    void initEffectWrapper(AudioDeviceModule adm, boolean edgeRender) {
        audioDeviceModule = adm;
        observer.onEffectCaptureError(null, IEffectCaptureObserver.CodeType.kEventVideoEffectError, -1, 0,
                new SecurityException("effect licence refused"));
    }

    void releaseEffectWrapper() {
        audioDeviceModule = null;
    }

    void release() {
        releaseEffectWrapper();
    }
}
