/*
 * Contract for HTTP. enqueue hands over a request together with its callback, and getHttpStream
 * returns an InputStream for a stream request. The bridge forwards its HTTP calls here.
 */
package com.bytedance.im.core.service.net;

import com.bytedance.im.core.service.ExpandService;
import com.bytedance.im.core.service.net.http.HttpCallback;
import com.bytedance.im.core.service.net.http.HttpRequest;
import com.bytedance.im.core.service.net.http.HttpStreamRequest;

import java.io.InputStream;

/**
 * http请求和流
 */
public interface IMNetService extends ExpandService {

    public void enqueue(HttpRequest request, HttpCallback callback);

    public InputStream getHttpStream(HttpStreamRequest request);
}
