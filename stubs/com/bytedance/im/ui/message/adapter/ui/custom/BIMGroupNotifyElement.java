// Stand-in for the IM UI kit's group notice (com.bytedance.im.ui.message.adapter.ui.custom.BIMGroupNotifyElement,
// Volcengine IM UI kit): a custom message of type "group_notify" whose text a chat shows as it is.
package com.bytedance.im.ui.message.adapter.ui.custom;

import com.bytedance.im.core.model.inner.msg.BaseCustomElement;

public class BIMGroupNotifyElement extends BaseCustomElement {

    public static final String TYPE = "group_notify";

    private String type = TYPE;
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMsgHint() {
        return text;
    }
}
