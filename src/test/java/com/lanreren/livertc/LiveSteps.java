package com.lanreren.livertc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import uniapp.HostExample;

/** Steps of steps/live-plugins.steps that a page can't take: a person's answer to the permission request. */
public class LiveSteps {

    /** The person grants (or denies) what the uni-app page's Activity asked last; answers with what the page then got. */
    public static String answerPermissions(boolean grant) throws Exception {
        Activity activity = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof HostExample.HostActivity) activity = a;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return "nothing asked";
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Activity host = activity;
        // the request is answered: the Activity may ask again (else it answers a second request at once, with nothing)
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.setBoolean(activity, false);
        return page(() -> {
            host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return (grant ? "granted " : "denied ") + request.requestCode + " " + Arrays.toString(request.requestedPermissions);
        });
    }

    /** Runs the job, lets the main thread deliver what it posts, and answers with its result and what the page received. */
    public static String page(Callable<String> job) throws Exception {
        Field hostField = HostExample.class.getDeclaredField("host");
        Field receivedField = HostExample.class.getDeclaredField("received");
        hostField.setAccessible(true);
        receivedField.setAccessible(true);
        Object host = hostField.get(null);
        @SuppressWarnings("unchecked")
        List<String> received = host == null ? new ArrayList<>() : (List<String>) receivedField.get(host);
        int start = received.size();
        String result = job.call();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder(result);
        synchronized (received) {
            for (String line : received.subList(start, received.size())) out.append('\n').append(line);
        }
        return out.toString();
    }
}
