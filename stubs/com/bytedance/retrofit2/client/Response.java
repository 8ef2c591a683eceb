// Stand-in for TTNet's HTTP response (com.bytedance.retrofit2.client.Response).
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.mime.TypedInput;

/**
 * Holds values only; isSuccessful counts statuses 200 through 299 as success.
 */
public class Response {
    private final String url;
    private final int status;
    private final String reason;
    private final TypedInput body;

    public Response(String url, int status, String reason, TypedInput body) {
        this.url = url;
        this.status = status;
        this.reason = reason;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public TypedInput getBody() {
        return body;
    }
}
