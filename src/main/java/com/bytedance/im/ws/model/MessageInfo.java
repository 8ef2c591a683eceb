/*
 * Carries one outgoing long-link frame as plain data. The constructor fixes the ids, service,
 * method, command and the payload with its type and encoding. The headers are the one part that
 * can still change afterwards, filled in through addHeaders.
 */
package com.bytedance.im.ws.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One frame to send on the long link: ids, service and method, payload and its type, the IM
 * command, and headers.
 */
public class MessageInfo {
    private final long seqid;
    private final long logid;
    private final int service;
    private final int method;
    private final String payloadType;
    private final String payloadEncoding;
    private final byte[] payload;
    private final int cmd;
    /**
     * LinkedHashMap keeps headers in insertion order, so a reader of getHeaders sees them in the
     * order addHeaders was called.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public MessageInfo(long seqid, long logid, int service, int method, String payloadType, String payloadEncoding, byte[] payload, int cmd) {
        this.seqid = seqid;
        this.logid = logid;
        this.service = service;
        this.method = method;
        this.payloadType = payloadType;
        this.payloadEncoding = payloadEncoding;
        this.payload = payload;
        this.cmd = cmd;
    }

    /**
     * Putting an existing key again replaces its value instead of adding a second header.
     */
    public void addHeaders(String key, String value) {
        headers.put(key, value);
    }

    public long getSeqid() {
        return seqid;
    }

    public long getLogid() {
        return logid;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    /**
     * Returns the array that was passed in, not a copy.
     */
    public byte[] getPayload() {
        return payload;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this frame's headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
