// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the microphone and speaker (none here): keeps its settings and state.
package com.ss.avframework.engine;

import android.content.Context;
import android.os.Handler;

import com.ss.avframework.utils.TEBundle;

public class AudioDeviceModule {
    public interface ErrorObserver {
        void onError(int errorCode, int subErrorCode, String msg);
    }

    private final ErrorObserver observer;
    private final TEBundle parameter = new TEBundle();
    private final Mixer renderMixer = new Mixer();
    private boolean echoMode;
    private boolean headsetListener;
    private boolean released;

    public AudioDeviceModule(ErrorObserver observer, Context context, Handler handler, int type) {
        this.observer = observer;
    }

    public AudioDeviceModule(ErrorObserver observer, Context context, Handler handler) {
        this(observer, context, handler, 0);
    }

    public void enableEchoMode(boolean enable) {
        echoMode = enable;
    }

    public Mixer getRenderMixer() {
        return renderMixer;
    }

    public void setupHeadsetListener() {
        headsetListener = true;
    }

    public TEBundle getParameter() {
        TEBundle copy = new TEBundle();
        copy.putAll(parameter);
        return copy;
    }

    public void setParameter(TEBundle bundle) {
        parameter.putAll(bundle);
    }

    public void stopRecording() {
    }

    public void stopPlayer() {
    }

    public void release() {
        released = true;
        headsetListener = false;
    }
}
