// Stand-in for the frontier long-link SDK's frame (com.bytedance.common.wschannel.model.WsChannelMsg).
package com.bytedance.common.wschannel.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class WsChannelMsg {
    private int channelId;
    private long logId;
    private int service;
    private int method;
    private byte[] payload;
    private String payloadType;
    private String payloadEncoding;
    private long seqId;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public long getLogId() {
        return logId;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public long getSeqId() {
        return seqId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private final WsChannelMsg msg = new WsChannelMsg();

        public static Builder create(int channelId) {
            Builder b = new Builder();
            b.msg.channelId = channelId;
            return b;
        }

        public Builder setLogId(long logId) {
            msg.logId = logId;
            return this;
        }

        public Builder setService(int service) {
            msg.service = service;
            return this;
        }

        public Builder setMethod(int method) {
            msg.method = method;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            msg.payload = payload;
            return this;
        }

        public Builder setPayloadType(String payloadType) {
            msg.payloadType = payloadType;
            return this;
        }

        public Builder setPayloadEncoding(String payloadEncoding) {
            msg.payloadEncoding = payloadEncoding;
            return this;
        }

        public Builder setSeqId(long seqId) {
            msg.seqId = seqId;
            return this;
        }

        public Builder addMsgHeader(String key, String value) {
            msg.headers.put(key, value);
            return this;
        }

        public WsChannelMsg build() {
            return msg;
        }
    }
}
