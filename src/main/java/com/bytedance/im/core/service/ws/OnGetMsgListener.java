/*
 * Takes each long-link message as content type, raw bytes and an extra string.
 */
package com.bytedance.im.core.service.ws;

public interface OnGetMsgListener {
    void onGetMsg(String contentType, byte[] content, String extra);
}
