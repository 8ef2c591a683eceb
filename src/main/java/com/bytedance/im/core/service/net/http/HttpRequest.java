package com.bytedance.im.core.service.net.http;

/**
 * A POST of data of a media type to a URL.
 */
public class HttpRequest {
    private final String url;
    private final String mediaType;
    private final byte[] data;

    public HttpRequest(String url, String mediaType, byte[] data) {
        this.url = url;
        this.mediaType = mediaType;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaType() {
        return mediaType;
    }

    public byte[] getData() {
        return data;
    }
}
