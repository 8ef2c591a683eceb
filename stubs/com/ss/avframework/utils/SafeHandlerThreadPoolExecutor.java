// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): hands out work threads and ends them when given back.
package com.ss.avframework.utils;

public class SafeHandlerThreadPoolExecutor {
    public static SafeHandlerThread lockThread(String name) {
        return new SafeHandlerThread(name);
    }

    /** The thread ends once the jobs posted before this have run. */
    public static void unlockThread(SafeHandlerThread thread) {
        if (thread != null) thread.quit();
    }
}
