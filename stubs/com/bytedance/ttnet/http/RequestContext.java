// Stand-in for TTNet's per-request settings (com.bytedance.ttnet.http.RequestContext): connect, read and write
// timeouts in milliseconds (0 keeps the client's default).
package com.bytedance.ttnet.http;

public class RequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
