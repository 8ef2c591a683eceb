/*
 * Plain text content that Gson decodes from the "text" key. Its hint is the text itself, or an
 * empty string when the text is null.
 */
package com.bytedance.im.core.model.inner.msg;

import com.google.gson.annotations.SerializedName;

public class BIMTextElement extends BIMBaseElement {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMsgHint() {
        return text == null ? "" : text;
    }
}
