/*
 * Each upload call takes the message's client id, a file path and Uri, a width, an origin-upload
 * flag and the token info. It reports through a listener typed to that media's result,
 * IMImageUploadResult or IMVideoUploadResult.
 */
package com.bytedance.im.core.service.uploader;

import android.net.Uri;

import com.bytedance.im.core.service.ExpandService;

/**
 * Uploads a message's image or video (or audio, file) and tells the listener.
 */
public interface IMUploaderService extends ExpandService {
    void uploadImage(String clientMsgId, String filePath, Uri uri, int width, boolean isOriginUpload,
                     IMUploadTokenInfo tokenInfo, IMUploadListener<IMImageUploadResult> listener);

    void uploadVideo(String clientMsgId, String filePath, Uri uri, int coverWidth, boolean isOriginUpload,
                     IMUploadTokenInfo tokenInfo, IMUploadListener<IMVideoUploadResult> listener);

    boolean cancelUpload(String taskKey);
}
