package com.bytedance.volc.vod.scenekit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The feed's settings, kept in the app's preferences; set up once before the player.
 */
public class VideoSettings {

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences("vevod_video_settings", Context.MODE_PRIVATE);
    }
}
