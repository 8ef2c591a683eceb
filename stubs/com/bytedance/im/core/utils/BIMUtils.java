// Stand-in for the IM SDK engine's utilities (com.bytedance.im.core.utils.BIMUtils).
package com.bytedance.im.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import java.io.InputStream;
import java.util.List;

public class BIMUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getCurrentProcessName(Application app) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return app.getPackageName();
    }

    public static boolean isMainProcess(Application app) {
        return app.getPackageName().equals(getCurrentProcessName(app));
    }

    /**
     * The rotation the image's EXIF data asks for, in degrees.
     */
    public static int getRotateDegree(Application app, Uri uri, String path) {
        try {
            ExifInterface exif;
            if (uri != null) {
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(in);
                }
            } else {
                exif = new ExifInterface(path);
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
