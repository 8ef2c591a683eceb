/*
 * Builds an image message element from the first attachment of a message, turning its ext map
 * entries into three sized images: thumbnail, large preview and original. Each image is paired
 * with a local save path derived from the message. The constructor does all the work, and the
 * getters only return what it stored, except upload progress, which is read live from the kept
 * attachment. Any exception during construction is logged and swallowed, so callers must expect
 * null images and a zero file length.
 */
package com.bytedance.im.core.model.inner.msg;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.im.core.download.DownloadMediaType;
import com.bytedance.im.core.download.SavePathParams;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.inner.msg.image.BIMImage;

import java.util.List;

public class BIMImageElement extends BIMFileBaseElement {
    private BIMImage thumbImg;
    private BIMImage largeImg;
    private BIMImage originImg;
    private String localPath;
    private Uri localUri;
    private BIMAttachment attachment;
    private long fileLength;

    /**
     * Width and height are parsed only when both strings of a pair are non-empty; otherwise the
     * pair stays -1 x -1, e.g. width "640" with an empty height gives -1 x -1. All parsing
     * finishes before any field is assigned, so a non-numeric value throws, is logged below, and
     * leaves every field null or 0. A null or empty list returns at once with the same result.
     */
    public BIMImageElement(Message message, List<BIMAttachment> attachmentList) {
        try {
            if (attachmentList == null || attachmentList.isEmpty()) {
                return;
            }
            // Only the first attachment is read; any further entries are ignored.
            BIMAttachment attachment = attachmentList.get(0);
            int thumbWidth = -1;
            int thumbHeight = -1;
            String widthStr = attachment.getExt().get("s:file_ext_key_thumb_width");
            String heightStr = attachment.getExt().get("s:file_ext_key_thumb_height");
            if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                thumbWidth = Integer.parseInt(widthStr);
                thumbHeight = Integer.parseInt(heightStr);
            }
            String thumbUrl = attachment.getExt().get("s:file_ext_key_thumb_url");
            int previewWidth = -1;
            int previewHeight = -1;
            widthStr = attachment.getExt().get("s:file_ext_key_preview_width");
            heightStr = attachment.getExt().get("s:file_ext_key_preview_height");
            if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                previewWidth = Integer.parseInt(widthStr);
                previewHeight = Integer.parseInt(heightStr);
            }
            String previewUrl = attachment.getExt().get("s:file_ext_key_preview_url");
            int originWidth = -1;
            int originHeight = -1;
            widthStr = attachment.getExt().get("s:file_ext_key_origin_width");
            heightStr = attachment.getExt().get("s:file_ext_key_origin_height");
            if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                originWidth = Integer.parseInt(widthStr);
                originHeight = Integer.parseInt(heightStr);
            }
            // The original image has no ext URL key and takes the attachment's remote URL instead.
            String originUrl = attachment.getRemoteUrl();
            // One SavePathParams is reused, so each setType must come before its getSavePath; that
            // order pairs the thumbnail, large and original images with the small, large and
            // origin paths.
            SavePathParams savePathParams = new SavePathParams(message);
            savePathParams.setType(DownloadMediaType.IMG_SMALL);
            thumbImg = new BIMImage(thumbWidth, thumbHeight, thumbUrl, savePathParams.getSavePath());
            savePathParams.setType(DownloadMediaType.IMG_LARGE);
            largeImg = new BIMImage(previewWidth, previewHeight, previewUrl, savePathParams.getSavePath());
            savePathParams.setType(DownloadMediaType.IMG_ORIGIN);
            originImg = new BIMImage(originWidth, originHeight, originUrl, savePathParams.getSavePath());
            localPath = attachment.getLocalPath();
            // The local URI comes from the attachment's upload URI, not from its local URI.
            localUri = attachment.getUploadUri();
            this.attachment = attachment;
            fileLength = this.attachment.getLength();
        } catch (Exception e) {
            IMLog.i("buildImageElement failed msg: " + Log.getStackTraceString(e));
        }
    }

    public BIMImage getThumbImg() {
        return thumbImg;
    }

    public BIMImage getLargeImg() {
        return largeImg;
    }

    public BIMImage getOriginImg() {
        return originImg;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Reads the attachment on each call, so the value follows the upload as it runs; returns 0
     * when construction stored no attachment.
     */
    public int getProgress() {
        if (attachment == null) {
            return 0;
        }
        return attachment.getUploadProgress();
    }

    public long getFileSize() {
        return fileLength;
    }

    /**
     * Expiry is judged only from the original image's URL, so this needs the constructor to have
     * built originImg.
     */
    public boolean isExpired() {
        return AttachmentUtils.checkExpired(getOriginImg().getURL());
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    @Override
    public String toString() {
        return "BIMImageElement{" +
                "thumbImg=" + thumbImg +
                ", largeImg=" + largeImg +
                ", originImg=" + originImg +
                ", localPath='" + localPath + '\'' +
                ", localUri=" + localUri +
                ", attachment=" + attachment +
                ", fileLength=" + fileLength +
                '}';
    }

    /**
     * Fixed hint text, the bracketed Chinese word for image, independent of the attachment.
     */
    @Override
    public String getMsgHint() {
        return "[图片]";
    }
}
