package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

/**
 * The IM server's answer to one request: command, status code and message, body.
 */
public final class Response {
    @SerializedName("cmd")
    public Integer cmd;
    @SerializedName("status_code")
    public Integer status_code;
    @SerializedName("error_desc")
    public String error_desc;
    @SerializedName("body")
    public ResponseBody body;
}
