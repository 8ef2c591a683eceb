// Stand-in for the IM SDK engine's media upload (com.bytedance.im.core.multimedia.UploaderManager):
// a message's attachments are uploaded one after another through the upload service; each
// attachment's remote URL is set from the result.
package com.bytedance.im.core.multimedia;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.service.uploader.IMImageUploadResult;
import com.bytedance.im.core.service.uploader.IMUploadListener;
import com.bytedance.im.core.service.uploader.IMUploadTokenInfo;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.core.service.uploader.IMVideoUploadResult;

import java.util.List;

public class UploaderManager {
    public interface UploadListener {
        void onStart(BIMMessage message, int type);

        void onProgress(BIMMessage message, int type, int progress);

        void onSuccess(BIMMessage message, int type);

        void onComplete(BIMMessage message, boolean isSuccess);

        void onFailed(BIMMessage message, int type);
    }

    private final IMUploaderService service;
    /**
     * Upload credentials; the upload service stand-in accepts these for its own store.
     */
    private final IMUploadTokenInfo tokenInfo = new IMUploadTokenInfo(
            System.getProperty("bim.upload.ak", "im"), System.getProperty("bim.upload.sk", "im"),
            System.getProperty("bim.upload.token", "im"), "im", "im");

    public UploaderManager(IMUploaderService service) {
        this.service = service;
    }

    public boolean isFileSizeValid(BIMMessage message) {
        List<BIMAttachment> list = message.getMessage().getAttachments();
        if (list == null) {
            return false;
        }
        for (BIMAttachment a : list) {
            if (a.getLength() == 0 || a.getLength() / 1000000.0f > CloudConfig.getMediaMaxSize()) {
                return false;
            }
        }
        return true;
    }

    public void uploadMsgSerial(BIMConversation conversation, final BIMMessage message, final UploadListener listener) {
        final List<BIMAttachment> list = message.getMessage().getAttachments();
        upload(message, list, 0, listener);
    }

    private void upload(final BIMMessage message, final List<BIMAttachment> list, final int i, final UploadListener listener) {
        if (i >= list.size()) {
            listener.onComplete(message, true);
            return;
        }
        final BIMAttachment a = list.get(i);
        final int type = message.getMsgType().getValue();
        listener.onStart(message, type);
        if ("file_ext_value_type_image".equals(a.getExt().get("s:file_ext_key_type"))) {
            service.uploadImage(message.getUuid(), a.getLocalPath(), a.getUploadUri(), 0, false, tokenInfo, new IMUploadListener<IMImageUploadResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int percent) {
                    a.setUploadProgress(percent);
                    listener.onProgress(message, type, percent);
                }

                @Override
                public void onSuccess(IMImageUploadResult data) {
                    a.setRemoteUrl(data.getOriginTosKey());
                    listener.onSuccess(message, type);
                    upload(message, list, i + 1, listener);
                }

                @Override
                public void onFailed(long code, String msg) {
                    listener.onFailed(message, type);
                    listener.onComplete(message, false);
                }

                @Override
                public void onCancel() {
                    listener.onComplete(message, false);
                }
            });
        } else {
            service.uploadVideo(message.getUuid(), a.getLocalPath(), a.getUploadUri(), 0, false, tokenInfo, new IMUploadListener<IMVideoUploadResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int percent) {
                    a.setUploadProgress(percent);
                    listener.onProgress(message, type, percent);
                }

                @Override
                public void onSuccess(IMVideoUploadResult data) {
                    a.setRemoteUrl(data.getUri());
                    if (data.getCoverUri() != null) {
                        a.getExt().put("s:file_ext_key_video_cover_url", data.getCoverUri());
                    }
                    listener.onSuccess(message, type);
                    upload(message, list, i + 1, listener);
                }

                @Override
                public void onFailed(long code, String msg) {
                    listener.onFailed(message, type);
                    listener.onComplete(message, false);
                }

                @Override
                public void onCancel() {
                    listener.onComplete(message, false);
                }
            });
        }
    }

    public void cancel(BIMMessage message, BIMSimpleCallback callback) {
        if (service != null && service.cancelUpload(message.getUuid())) {
            callback.onSuccess();
        } else {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
        }
    }

    /**
     * Media URLs here do not expire, so the message is handed back as it is.
     */
    public void refreshMediaUrl(int type, BIMMessage message, boolean force, BIMResultCallback<BIMMessage> callback) {
        callback.onSuccess(message);
    }
}
