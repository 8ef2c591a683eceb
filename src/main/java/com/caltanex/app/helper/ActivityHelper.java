/*
 * Starts a screen from an activity, copying an optional bundle's extras into the intent; the
 * two-argument form passes null, so no extras are added.
 */
package com.caltanex.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityHelper {
    public static void gotoActivity(Activity activity, Class<?> target) {
        gotoActivity(activity, target, null);
    }

    public static void gotoActivity(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
