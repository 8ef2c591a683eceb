/*
 * Implements the SDK's IMUploaderService on top of the bduploader library. init builds one image
 * uploader and one video uploader, both holding this service, takes the logger from the accessor,
 * and then sets up the library environment and its logging. Each upload wraps the caller's
 * listener in an IMUploaderProxy keyed by client message id and file path, then passes that proxy
 * to the matching uploader. cancelUpload cancels proxies by task key. The other lifecycle hooks do
 * nothing.
 */
package com.bytedance.im.uploader;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.uploader.IMImageUploadResult;
import com.bytedance.im.core.service.uploader.IMUploadListener;
import com.bytedance.im.core.service.uploader.IMUploadTokenInfo;
import com.bytedance.im.core.service.uploader.IMUploaderProxy;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.core.service.uploader.IMVideoUploadResult;
import com.bytedance.im.uploader.managers.BIMImageUploader;
import com.bytedance.im.uploader.managers.BIMVideoUploader;
import com.pandora.common.env.Env;
import com.pandora.common.env.config.Config;
import com.ss.bduploader.BDImageXUploader;
import com.ss.bduploader.BDUploadLog;
import com.ss.bduploader.BDUploadUtil;
import com.ss.bduploader.BDVideoUploader;

public class BIMUpLoadService implements IMUploaderService {

    private static final String TAG = "BIMUpLoadService";
    /**
     * The uploaders and the logger stay null until init runs. Upload calls made before then are
     * dropped without calling the listener.
     */
    private BIMImageUploader imageUploader;
    private BIMVideoUploader videoUploader;
    private IMLogService logger;
    @Override
    public void init(Application application, IMAccessor imAccessor) {
        imageUploader = new BIMImageUploader(application, imAccessor, BIMUpLoadService.this);
        videoUploader = new BIMVideoUploader(application, imAccessor, BIMUpLoadService.this);
        logger = imAccessor.getLogService();
        Config config = new Config.Builder()
                .setApplicationContext(application.getApplicationContext())
                .setAppChannel("channel")
                .setAppID("YOUR_APP_ID")
                .build();
        // Env.init runs after both uploaders are constructed, so the constructors cannot depend on
        // the environment set here.
        Env.init(config);
        BDUploadLog.turnOn(1, 1);

        BDUploadUtil.setEnableNativeLog(true);
        // Whether the library's app log is opened follows the accessor's APM switch.
        Env.openAppLog(imAccessor.isEnableApm());
    }

    @Override
    public void unInit(Application application) {

    }


    @Override
    public void onLogin(Application application, long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onConfigReady(String key) {
    }

    @Override
    public void uploadImage(String mClientMsgId, String filePath, Uri uri, int width, boolean isOriginUpload, IMUploadTokenInfo imUploadTokenInfo, IMUploadListener<IMImageUploadResult> listener) {
        if (imageUploader != null) {
            // The proxy key uses filePath and falls back to the URI's path when filePath is null
            // or empty, so uri must be non-null in that case. The listener is attached before
            // upload starts, so every callback goes through the proxy.
            IMUploaderProxy<IMImageUploadResult, BDImageXUploader> proxy = IMUploaderProxy.getProxy(mClientMsgId, TextUtils.isEmpty(filePath) ? uri.getPath(): filePath, logger);
            proxy.setUploadListener(listener);
            imageUploader.upload(filePath, uri, width, isOriginUpload, imUploadTokenInfo, proxy);
        }
    }

    @Override
    public void uploadVideo(String mClientMsgId, String filePath, Uri uri,  int coverWidth, boolean isOriginUpload, IMUploadTokenInfo imUploadTokenInfo, IMUploadListener<IMVideoUploadResult> l) {
        if (videoUploader != null) {
            // Same flow as uploadImage, using the video proxy type. coverWidth takes the place of
            // the image width.
            IMUploaderProxy<IMVideoUploadResult, BDVideoUploader> proxy = IMUploaderProxy.getProxy(mClientMsgId, TextUtils.isEmpty(filePath) ? uri.getPath(): filePath, logger);
            proxy.setUploadListener(l);
            videoUploader.upload(filePath, uri, coverWidth, isOriginUpload, imUploadTokenInfo, proxy);
        }
    }

    @Override
    public boolean cancelUpload(String taskKey) {
        // The result comes straight from cancelAll for this key. The log call that follows needs
        // the logger set in init.
        boolean cancelResult = IMUploaderProxy.cancelAll(taskKey);
        logger.log(2, TAG, "cancel upload: " + taskKey);
        return cancelResult;
    }
}
