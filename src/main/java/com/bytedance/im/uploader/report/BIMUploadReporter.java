/*
 * Forwards uploader telemetry to the IM log service. Each report() call logs the pool's active
 * thread count, then hands a task to a cached thread pool shared by all instances. That task takes
 * the event array from UploadEventManager and passes each entry to onEvent under the name in its
 * "event" field.
 */
package com.bytedance.im.uploader.report;

import android.util.Log;

import com.bytedance.im.core.service.log.IMLogService;
import com.ss.bduploader.UploadEventManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BIMUploadReporter {

    private IMLogService logService;
    /**
     * Static, so every reporter shares one pool; a cached pool creates threads as needed, so
     * overlapping report() calls can run in parallel.
     */
    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public BIMUploadReporter(IMLogService logService) {
        this.logService = logService;
    }

    public void report() {
        logService.log(Log.VERBOSE, "BIMUploadReporter", "report() threadCount:" + executor.getActiveCount());

        executor.execute(() ->  {
                JSONArray array = UploadEventManager.instance.popAllEvents();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String eventName = null;
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (jsonObject != null) {
                                // An entry that is not an object or has no "event" key throws
                                // JSONException; the catch skips only that entry and the loop goes
                                // on.
                                Object event = jsonObject.get("event");
                                eventName = event.toString();
                                logService.onEvent(eventName, array.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        });
    }
}
