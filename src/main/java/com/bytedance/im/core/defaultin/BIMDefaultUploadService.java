/*
 * Every lifecycle hook does nothing and no state is kept, so init, login and logout may come in
 * any order or not at all.
 */
package com.bytedance.im.core.defaultin;

import android.app.Application;
import android.net.Uri;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.uploader.IMImageUploadResult;
import com.bytedance.im.core.service.uploader.IMUploadListener;
import com.bytedance.im.core.service.uploader.IMUploadTokenInfo;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.core.service.uploader.IMVideoUploadResult;

/**
 * Used when the upload module is not in the app: every upload fails at once.
 */
public class BIMDefaultUploadService implements IMUploaderService {
    @Override
    public void init(Application app, IMAccessor accessor) {
    }

    @Override
    public void unInit(Application app) {
    }

    @Override
    public void onLogin(Application app, long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onConfigReady(String config) {
    }

    @Override
    public void uploadImage(String clientMsgId, String filePath, Uri uri, int width, boolean isOriginUpload, IMUploadTokenInfo tokenInfo, IMUploadListener<IMImageUploadResult> listener) {
        // Fails at once on the caller's thread with code -1; the path, URI, width and token are
        // ignored, and listener must not be null.
        listener.onFailed(-1, "no upload module");
    }

    @Override
    public void uploadVideo(String clientMsgId, String filePath, Uri uri, int coverWidth, boolean isOriginUpload, IMUploadTokenInfo tokenInfo, IMUploadListener<IMVideoUploadResult> listener) {
        // Same immediate failure as uploadImage, with code -1 and the cover width ignored.
        listener.onFailed(-1, "no upload module");
    }

    @Override
    public boolean cancelUpload(String taskKey) {
        // Always false: no upload is ever started, so no task key can match one.
        return false;
    }
}
