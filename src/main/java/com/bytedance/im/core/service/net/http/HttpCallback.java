/*
 * Callback for an HTTP call: it passes a log id, extra text and a status along with either the
 * response or the exception.
 */
package com.bytedance.im.core.service.net.http;

public interface HttpCallback {
    void onResponse(HttpResponse response, String logId, String extra, int status);

    void onFailure(Exception e, String logId, String extra, int status);
}
