// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a work thread that runs posted jobs in order.
package com.ss.avframework.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class SafeHandlerThread {
    private final HandlerThread thread;
    private Handler handler;

    public SafeHandlerThread(String name) {
        thread = new HandlerThread(name);
    }

    public synchronized void start() {
        if (handler != null) return;
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized boolean post(Runnable job) {
        return handler != null && handler.post(job);
    }

    synchronized void quit() {
        if (handler != null) thread.quitSafely();
        handler = null;
    }
}
