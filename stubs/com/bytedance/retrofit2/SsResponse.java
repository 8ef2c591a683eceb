// Stand-in for TTNet's Retrofit response (com.bytedance.retrofit2.SsResponse): the raw response and
// its body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Response;

public class SsResponse<T> {
    private final Response raw;
    private final T body;

    public SsResponse(Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    public T body() {
        return body;
    }

    public int code() {
        return raw.getStatus();
    }

    public Response raw() {
        return raw;
    }
}
