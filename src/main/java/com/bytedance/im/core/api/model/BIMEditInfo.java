package com.bytedance.im.core.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Who last edited a message and when (the message's "s:edit_info" ext as JSON).
 */
public class BIMEditInfo {
    @SerializedName("editor_uid")
    private long editorUid;
    @SerializedName("edit_time")
    private long editTime;

    public long getEditorUid() {
        return editorUid;
    }

    public long getEditTime() {
        return editTime;
    }
}
