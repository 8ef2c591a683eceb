/*
 * Wraps the first attachment of a voice message and reads its duration from that attachment's ext
 * map. With a null or empty list the constructor returns early, which leaves attachment null and
 * duration 0, so getURL and getLocalPath return null.
 */
package com.bytedance.im.core.model.inner.msg;

import android.text.TextUtils;

import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.model.Message;

import java.util.List;

/**
 * A voice message: the attachment and its duration in seconds.
 */
public class BIMAudioElement extends BIMFileBaseElement {
    private BIMAttachment attachment;
    private long duration;

    public BIMAudioElement(Message message, List<BIMAttachment> attachmentList) {
        if (attachmentList == null || attachmentList.isEmpty()) {
            return;
        }
        attachment = attachmentList.get(0);
        // Duration comes from the "s:file_ext_key_audio_duration" ext entry. "15" parses to 15,
        // while an empty, missing or non-integer value such as "1.5" leaves duration at 0.
        String d = attachment.getExt().get("s:file_ext_key_audio_duration");
        if (!TextUtils.isEmpty(d)) {
            try {
                duration = Long.parseLong(d);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public String getURL() {
        return attachment == null ? null : attachment.getRemoteUrl();
    }

    public String getLocalPath() {
        return attachment == null ? null : attachment.getLocalPath();
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String getMsgHint() {
        return "[语音]";
    }
}
