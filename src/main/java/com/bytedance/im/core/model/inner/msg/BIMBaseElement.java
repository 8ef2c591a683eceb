package com.bytedance.im.core.model.inner.msg;

/**
 * The content of a message, decoded from its JSON by ContentGsonUtils.
 */
public class BIMBaseElement {
    public String getMsgHint() {
        return "";
    }
}
