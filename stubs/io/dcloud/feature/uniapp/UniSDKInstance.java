// Stand-in for the uni-app host's page instance (io.dcloud.feature.uniapp.UniSDKInstance, DCloud
// uniapp-v8-release.aar): the Activity a plug-in runs in, its UI thread, and the events the page receives.
package io.dcloud.feature.uniapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class UniSDKInstance {

    /** The page side: receives component events ("event NAME") and global events ("globalEvent NAME"). */
    public interface Page {
        void receive(String what, Map<String, Object> params);
    }

    private final Context mContext;
    private final Page mPage;

    public UniSDKInstance(Context context, Page page) {
        mContext = context;
        mPage = page;
    }

    public Context getContext() {
        return mContext;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mPage.receive("globalEvent " + eventName, params);
    }

    /** What a component's fireEvent reaches. */
    public void fireEvent(String type, Map<String, Object> params) {
        mPage.receive("event " + type, params);
    }
}
