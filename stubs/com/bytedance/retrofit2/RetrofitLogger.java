// Stand-in for TTNet's Retrofit log switch (com.bytedance.retrofit2.RetrofitLogger): the android.util.Log level
// from which calls made by RetrofitUtils.createOkService are logged.
package com.bytedance.retrofit2;

import android.util.Log;

public class RetrofitLogger {
    private static volatile int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean debug() {
        return logLevel <= Log.DEBUG;
    }
}
