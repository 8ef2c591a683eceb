// Stand-in for the TTSDK environment (com.pandora.common.env.Env, ttsdk-ttcommon): keeps the settings
// that the SDK parts run with.
package com.pandora.common.env;

import android.content.Context;
import android.util.Log;

import com.pandora.common.env.config.Config;

public class Env {

    private static Config sConfig;

    public static void init(Config config) {
        sConfig = config;
        Log.i("Env", "init " + config);
    }

    public static Context getApplicationContext() {
        return sConfig == null ? null : sConfig.getApplicationContext();
    }

    private static boolean sAppLog;

    /** Whether the SDK parts report their events to AppLog. */
    public static void openAppLog(boolean open) {
        sAppLog = open;
    }
}
