// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a thread for GL work (no GL context here).
package com.ss.avframework.opengl;

import android.os.Handler;
import android.os.HandlerThread;

public class GLThread extends HandlerThread {
    private Handler handler;

    public GLThread(String name) {
        super(name);
    }

    public synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(getLooper());
        return handler;
    }
}
