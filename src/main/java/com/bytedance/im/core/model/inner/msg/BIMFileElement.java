/*
 * Exposes the first attachment of a file message: its name from the "s:file_ext_key_file_name" ext
 * entry, its size from the attachment length and its remote URL. With a null or empty list,
 * attachment stays null, so the getters return null, and 0 for the size.
 */
package com.bytedance.im.core.model.inner.msg;

import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.model.Message;

import java.util.List;

/**
 * A file message: the attachment, its name and size.
 */
public class BIMFileElement extends BIMFileBaseElement {
    private BIMAttachment attachment;

    public BIMFileElement(Message message, List<BIMAttachment> attachmentList) {
        if (attachmentList != null && !attachmentList.isEmpty()) {
            attachment = attachmentList.get(0);
        }
    }

    public String getFileName() {
        return attachment == null ? null : attachment.getExt().get("s:file_ext_key_file_name");
    }

    public long getFileSize() {
        return attachment == null ? 0 : attachment.getLength();
    }

    public String getURL() {
        return attachment == null ? null : attachment.getRemoteUrl();
    }

    @Override
    public String getMsgHint() {
        return "[文件]";
    }
}
