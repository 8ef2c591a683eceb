// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): the engine's log, on android.util.Log.
package com.ss.avframework.utils;

import android.util.Log;

/**
 * Writes everything through android.util.Log; logKibana appends any stack trace.
 */
public class AVLog {
    public static void iod(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void iow(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void ioe(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void ioe(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logKibana(int level, String tag, String msg, Throwable t) {
        Log.println(level, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }
}
