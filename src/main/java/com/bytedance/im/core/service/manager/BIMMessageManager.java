/*
 * Process-wide registry from a custom message type string to the class that Gson decodes that type
 * into. decode reads the JSON's type field and uses the registered class when there is one.
 * Otherwise it wraps the raw JSON in a plain BIMCustomElement.
 */
package com.bytedance.im.core.service.manager;

import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.inner.msg.BIMCustomElement;
import com.bytedance.im.core.model.inner.msg.BaseCustomElement;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom message types: a custom message's JSON names its type under "type", and the class
 * registered for that type decodes it.
 */
public class BIMMessageManager {
    private static final String TAG = "BIMMessageManager";
    private static final BIMMessageManager instance = new BIMMessageManager();
    private final Map<String, Class<? extends BaseCustomElement>> types = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public static BIMMessageManager getInstance() {
        return instance;
    }

    /**
     * A later registration for the same type replaces the earlier class. A null type or class
     * throws, because ConcurrentHashMap rejects nulls.
     */
    public void register(String messageType, Class<? extends BaseCustomElement> clazz) {
        types.put(messageType, clazz);
    }

    public BIMCustomElement decode(String json) {
        try {
            // Invalid JSON throws here, is logged and makes decode return null. Valid JSON whose
            // type has no registered class falls through to the wrapper below.
            String type = new JSONObject(json).optString("type", "");
            Class<? extends BaseCustomElement> clazz = types.get(type);
            if (clazz != null) {
                return gson.fromJson(json, clazz);
            }
            BIMCustomElement element = new BIMCustomElement();
            element.setData(json);
            return element;
        } catch (Exception e) {
            IMLog.i(TAG, "decode failed: " + json);
            return null;
        }
    }
}
