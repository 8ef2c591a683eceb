// Stand-in part of the IM SDK engine: a handler for one command whose answer body is read by a
// function (the engine's many per-command handlers, folded into one).
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler<T> extends IMBaseHandler<T> {
    public interface BodyReader<T> {
        T read(RequestItem item) throws Exception;
    }

    private final BodyReader<T> reader;

    public JsonHandler(int cmd, IRequestListener<T> listener, BodyReader<T> reader) {
        super(cmd, listener);
        this.reader = reader;
    }

    /**
     * Builds a body from key, value pairs.
     */
    public static JSONObject body(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    public void send(JSONObject body) {
        sendRequest(body);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (!isSuccess(item)) {
            callbackError(item);
            return;
        }
        T result;
        try {
            result = reader.read(item);
        } catch (Exception e) {
            callbackError(RequestItem.buildError(-1003));
            return;
        }
        callbackResult(result);
    }
}
