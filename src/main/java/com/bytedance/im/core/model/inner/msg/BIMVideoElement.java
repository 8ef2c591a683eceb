/*
 * Builds a video message element from the first attachment of a message: the remote URL, a cover
 * image sized from ext entries, the file length, the local path and URI, and a local download path
 * derived from the message. The getters return these stored values, while upload progress is read
 * live from the kept attachment. Construction errors are logged and swallowed, leaving only the
 * fields assigned before the error.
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

public class BIMVideoElement extends BIMVideoBaseElement {
    private static final String TAG = "BIMVideoElement";
    private String videoURL; //视频链接
    private BIMImage coverImg; //视频封面
    private long fileLength; //文件大小
    private String localPath; //本地地址
    private Uri localUri; //本地资源文件
    private String downloadPath = "";
    private BIMAttachment bimAttachment;

    /**
     * Cover size follows the same rule as images: both strings must be non-empty or the size stays
     * -1 x -1. videoURL is set before parsing, so a non-numeric width keeps the URL but leaves the
     * cover, paths and attachment unset and downloadPath empty.
     */
    public BIMVideoElement(Message message, List<BIMAttachment> attachmentList) {
        try {
            if (attachmentList != null && !attachmentList.isEmpty()) {
                BIMAttachment attachment = attachmentList.get(0);
                videoURL = attachment.getRemoteUrl();

                String widthStr = attachment.getExt().get("s:file_ext_key_video_width");
                String heightStr = attachment.getExt().get("s:file_ext_key_video_height");
                int previewWidth = -1;
                int previewHeight = -1;
                if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                    previewWidth = Integer.parseInt(widthStr);
                    previewHeight = Integer.parseInt(heightStr);
                }
                SavePathParams savePathParams = new SavePathParams(message);
                // The shared SavePathParams is switched to the cover type for the cover path, then
                // to the video type for downloadPath; this order pairs each path with its type.
                savePathParams.setType(DownloadMediaType.VIDEO_COVER);
                coverImg = new BIMImage(previewWidth, previewHeight,
                        attachment.getExt().get("s:file_ext_key_video_cover_url"), savePathParams.getSavePath());
                savePathParams.setType(DownloadMediaType.VIDEO);
                downloadPath = savePathParams.getSavePath();
                localPath = attachment.getLocalPath();
                fileLength = attachment.getLength();
                // localUri is taken only when a local path exists, so a message with no local file
                // keeps a null URI.
                if (attachment.getLocalPath() != null) {
                    localUri = attachment.getLocalUri();
                }
                bimAttachment = attachment;
            }
        } catch (Exception e) {
            IMLog.i(TAG, "e:" + Log.getStackTraceString(e));
        }
    }

    public String getURL() {
        return videoURL;
    }

    public BIMImage getCoverImg() {
        return coverImg;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Returns 0 when no attachment was stored, else the attachment's current upload progress.
     */
    public int getProgress() {
        if (bimAttachment == null) {
            return 0;
        }
        return bimAttachment.getUploadProgress();
    }

    public long getFileSize() {
        return fileLength;
    }

    /**
     * Expiry is checked against the video URL, not the cover URL.
     */
    public boolean isExpired() {
        return AttachmentUtils.checkExpired(getURL());
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Leaves out localUri, downloadPath and the attachment.
     */
    @Override
    public String toString() {
        return "BIMVideoElement{" +
                "videoURL='" + videoURL + '\'' +
                ", coverImg=" + coverImg +
                ", localPath='" + localPath + '\'' +
                ", fileLength=" + fileLength +
                '}';
    }

    @Override
    public String getMsgHint() {
        return "[视频]";
    }
}
