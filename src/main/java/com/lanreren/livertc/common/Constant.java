/*
 * Shared settings for the live RTC code. init must run first, or getContext returns null, and it
 * keeps the application context rather than the one passed in. requestPermission checks each
 * listed permission and asks only for those not granted, so once all are granted a call asks
 * nothing.
 */
package com.lanreren.livertc.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** 直播连麦的公共配置：RTC 应用 ID、AppKey 与所需权限 */
public class Constant {

    /** RTC 应用 ID 与 AppKey（控制台获取后填入） */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * The request code requestPermission uses; the Activity's onRequestPermissionsResult gets the
     * answer under it.
     */
    public static final int REQUEST_CODE = 10010;

    private static Context sContext;

    public static void init(Context context) {
        // The application context lives as long as the process, so this static field holds no
        // Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    /** Asks an Activity for the live permissions it lacks (request code 10010); other contexts ask nothing. */
    public static void requestPermission(Context context) {
        // requestPermissions needs an Activity, so any other context returns before checking.
        if (!(context instanceof Activity)) {
            return;
        }
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Skipped when nothing is missing, so no empty request is made.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
