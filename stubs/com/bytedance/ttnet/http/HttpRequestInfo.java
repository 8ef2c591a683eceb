// Stand-in for TTNet's request record (com.bytedance.ttnet.http.HttpRequestInfo).
package com.bytedance.ttnet.http;

public class HttpRequestInfo {
    public String url;
    public long requestStart;
    public long requestEnd;
    public int status;
}
