// Stand-in for the uni-app host's permission helper (io.dcloud.common.core.permission.PermissionControler,
// DCloud uniapp-v8-release.aar): asks the system, and the answer comes back to the Activity.
package io.dcloud.common.core.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionControler {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
