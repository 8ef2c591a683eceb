package com.bytedance.im.core.service.net.http;

import java.util.Map;

/**
 * A GET of base URL plus path with a query, read as a stream.
 */
public class HttpStreamRequest {
    private final String url;
    private final String path;
    private final Map<String, String> queryMap;

    public HttpStreamRequest(String url, String path, Map<String, String> queryMap) {
        this.url = url;
        this.path = path;
        this.queryMap = queryMap;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }
}
