// Stand-in for the TTSDK uploader's event queue (com.ss.bduploader.UploadEventManager): upload events
// waiting to be reported.
package com.ss.bduploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();
    private JSONArray events = new JSONArray();

    synchronized void add(JSONObject event) {
        events.put(event);
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray out = events;
        events = new JSONArray();
        return out;
    }
}
