/*
 * Process-wide singleton list that screens add themselves to; exit() finishes each one not already
 * finishing and then empties the list.
 */
package com.caltanex.app.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens, so that exit() can close them all. */
public class ActivityManagerUtils {
    private static final ActivityManagerUtils instance = new ActivityManagerUtils();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Walks backwards so that removing a destroyed entry does not skip the next one; pruning
        // on each add keeps destroyed screens from piling up between exits.
        for (int i = activities.size() - 1; i >= 0; i--) if (activities.get(i).isDestroyed()) activities.remove(i);
        activities.add(activity);
    }

    public void exit() {
        for (Activity a : activities) if (!a.isFinishing()) a.finish();
        activities.clear();
    }
}
