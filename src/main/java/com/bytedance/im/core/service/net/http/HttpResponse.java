/*
 * HTTP response holding a status code, a message and body bytes; it is read-only from outside and
 * filled only through its Builder.
 */
package com.bytedance.im.core.service.net.http;

public class HttpResponse {
    private int code;
    private String msg;
    private byte[] data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public byte[] getData() {
        return data;
    }

    public static class Builder {
        /**
         * The Builder fills one instance and build returns that same object, so calling a setter
         * after build also changes the response already handed out.
         */
        private final HttpResponse response = new HttpResponse();

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder msg(String msg) {
            response.msg = msg;
            return this;
        }

        public Builder data(byte[] data) {
            response.data = data;
            return this;
        }

        public HttpResponse build() {
            return response;
        }
    }
}
