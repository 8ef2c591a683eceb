/*
 * Uploads one image or file through a BDImageXUploader and passes its notifications on to an
 * IMUploaderProxy. The constructor sets the Boe flag on both configs from the accessor's
 * environment. Each upload call either reuses the uploader the proxy already holds or builds and
 * configures a new one and registers it with the proxy through a container. It then attaches a
 * listener and starts the upload. The listener turns notification codes into success, failure,
 * progress or a reporter call, and the two configs and the reporter are shared by every upload
 * made through the same instance.
 */
package com.bytedance.im.uploader.managers;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.uploader.IMImageUploadResult;
import com.bytedance.im.core.service.uploader.IMUploadTokenInfo;
import com.bytedance.im.core.service.uploader.IMUploaderProxy;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.uploader.config.AbsUploadConfig;
import com.bytedance.im.uploader.config.FileUploadConfig;
import com.bytedance.im.uploader.config.ImageUploadConfig;
import com.bytedance.im.uploader.report.BIMUploadReporter;
import com.bytedance.im.uploader.utils.TTMediaDataReaderImplFD;
import com.ss.bduploader.BDImageXInfo;
import com.ss.bduploader.BDImageXUploader;
import com.ss.bduploader.BDImageXUploaderListener;

import java.util.TreeMap;

import org.json.JSONObject;

public class BIMImageUploader {
    private static final String TAG = "imsdk [BIMImageUploader]";

    private Application application;
    private IMAccessor imAccessor;
    private IMUploaderService uploaderService;
    private IMLogService logger;

    private IMUploadTokenInfo imageXToken = null;

    private ImageUploadConfig mImageUploadConfig = new ImageUploadConfig();
    private FileUploadConfig fileUploadConfig = new FileUploadConfig();
    private BIMUploadReporter reporter;

    public BIMImageUploader(Application application, IMAccessor imAccessor, IMUploaderService uploaderService) {
        this.application = application;
        this.imAccessor = imAccessor;
        this.uploaderService = uploaderService;
        this.logger = imAccessor.getLogService();
        this.reporter = new BIMUploadReporter(logger);
        // The Boe flag is true only for environment values 3 and 4; the environment is read only
        // here, once per instance, and copied into both configs.
        boolean isBoe = imAccessor.getEnv() == 3 || imAccessor.getEnv() == 4;
        mImageUploadConfig.setOpenBoe(isBoe);
        fileUploadConfig.setOpenBoe(isBoe);
    }

    public void upload(String filePath, Uri fileUri, int uploadType, boolean isEncrypt, IMUploadTokenInfo uploadTokenInfo, IMUploaderProxy<IMImageUploadResult, BDImageXUploader> listener) {
        logger.log(Log.VERBOSE, TAG, "path:" + filePath + " uri:" + fileUri + " type:" + uploadType + " isEncrypt:" + isEncrypt
                + " uploadTokenInfo " + uploadTokenInfo  + " listener: " + listener);

        try {
            // A non-null uploader from the proxy skips all of the setup in the else branch, so
            // token, data source and config changes reach only a newly built uploader; a reused
            // one just gets a new listener and another start call.
            BDImageXUploader imageXUploader =  listener.getUploader();
            if (imageXUploader != null) {
                // Do nothing
            } else {
                final BDImageXUploader finalImageXUploader = new BDImageXUploader();
                // A media data reader is used when a Uri is supplied or the app targets API level
                // 30 or higher; only a null Uri with a target below 30, for example 29, passes the
                // plain file path.
                if(fileUri != null || application.getApplicationInfo().targetSdkVersion >=  30) {
                    // 以下使用MediaDataReader的方法
                    finalImageXUploader.setMediaDataReader(new TTMediaDataReaderImplFD(application, logger, "UPLOAD_IMAGE", filePath, fileUri), 1);
                } else {
                    // 以下使用文件方式
                    finalImageXUploader.setFilePath(1, new String[]{filePath});
                }
                // uploadTokenInfo must be non-null here; a null token throws inside this try and
                // is reported through the catch below as failure code -1.
                finalImageXUploader.setTopAccessKey(uploadTokenInfo.getAccessKey());
                finalImageXUploader.setTopSecretKey(uploadTokenInfo.getSecretAccessKey());
                finalImageXUploader.setTopSessionToken(uploadTokenInfo.getToken());
                finalImageXUploader.setServiceID(uploadTokenInfo.getServiceId());
                AbsUploadConfig config;
                // Type 1 selects the image config and type 0 the file config; any other value
                // falls back to the image config, so type 5 uploads with image settings.
                if(uploadType == 1){
                    config = mImageUploadConfig;
                }else if(uploadType == 0){
                    config = fileUploadConfig;
                }else{
                    config = mImageUploadConfig;
                }
                finalImageXUploader.setFileRetryCount(config.getFileRetryCount());
                finalImageXUploader.setSocketNum(config.getSocketNum());
                finalImageXUploader.setRWTimeout(config.getRwTimeout());
                finalImageXUploader.setTranTimeOutUnit(config.getTranTimeOutUnit());
                finalImageXUploader.setMaxFailTime(config.getMaxFailTime());

                // 端上加密开关
                if (isEncrypt) {
                    // The process action type changes only when isEncrypt is set; the same flag is
                    // later copied into the success result through setIsSec.
                    finalImageXUploader.setProcessActionType(1);
                }
                // The uploader's config map holds a single entry, "copies" set to "both".
                TreeMap<String, Object> cond = new TreeMap<>();
                cond.put("copies", "both");
                finalImageXUploader.setConfig(cond);
                finalImageXUploader.setSliceSize(config.getSliceSize());
                finalImageXUploader.setEnableHttps(config.getEnableHttps());
                finalImageXUploader.setOpenBoe(config.isOpenBoe());
                // Registering the container lets the proxy get this uploader back through getData
                // and close it through stop.
                listener.setContainer(new IMUploaderProxy.IMUploaderContainer() {
                    @Override
                    public <V> V getData() {
                        // This cast is unchecked, so a caller that asks for the wrong type V fails
                        // only where it uses the value, with a ClassCastException.
                        return (V)finalImageXUploader;
                    }

                    @Override
                    public void stop() {
                        finalImageXUploader.close();
                    }
                });
                imageXUploader = finalImageXUploader;
            }

            // The listener is set on every call, including for a reused uploader, so the callbacks
            // see this call's proxy and isEncrypt flag together with the shared reporter.
            imageXUploader.setListener(new BDImageXUploaderListener(){
                @Override
                public void onNotify(int i, long l, BDImageXInfo bdImageXInfo) {
                    logger.log(Log.VERBOSE, TAG, "what :" + i + " parameter: " + l + " info:" + bdImageXInfo);
                    if (i == 6) {
                        // 图片上传成功
                        if (bdImageXInfo == null) {
                            logger.log(Log.VERBOSE, TAG, "info is null return!");
                            return;
                        }
                        JSONObject metaJson = null;
                        try {
                            // Encryption fields are filled only when mEncryptionMeta is non-empty
                            // and parses as JSON; a parse failure is logged and the result is
                            // still sent without them. For a meta of "{}", optString gives empty
                            // strings for Uri, SecretKey and Algorithm.
                            if (!TextUtils.isEmpty(bdImageXInfo.mEncryptionMeta)) {
                                logger.log(Log.VERBOSE, TAG, "onLog mEncryptionMeta:" + bdImageXInfo.mEncryptionMeta);
                                metaJson = new JSONObject(bdImageXInfo.mEncryptionMeta);
                            }
                        } catch (Exception e) {
                            logger.log(Log.VERBOSE, TAG, "onLog mEncryptionMeta parse failed: " + Log.getStackTraceString(e));
                            e.printStackTrace();
                        }
                        IMImageUploadResult imageUploadResult = new IMImageUploadResult();
                        if (metaJson != null) {
                            String uri = metaJson.optString("Uri");
                            String secretKey = metaJson.optString("SecretKey");
                            imageUploadResult.setAlgorithm(metaJson.optString("Algorithm"));
                            imageUploadResult.setEncryptTosKey(uri);
                            imageUploadResult.setSecKey(secretKey);
                        }
                        imageUploadResult.setIsSec(isEncrypt);
                        // The origin TOS key is copied whether or not encryption metadata was
                        // present.
                        imageUploadResult.setOriginTosKey(bdImageXInfo.mImageTosKey);

                        if(listener != null){
                            listener.onSuccess(imageUploadResult);
                        }
                    } else if(i == 7){
                        // Codes 7 and 2 both forward the uploader's error code and message; only
                        // code 2 also calls the reporter.
                        if(listener != null){
                            listener.onFailed(bdImageXInfo.mErrorCode, bdImageXInfo.mErrorMsg);
                        }
                    } else if(i == 1) {
                        // 进度更新
                        if(listener != null){
                            // Progress is cast from long to int, and 0 is sent when no info object
                            // comes with the event.
                            listener.onProgress(bdImageXInfo != null ? (int)bdImageXInfo.mProgress : 0);
                        }
                    } else if(i == 0){
                        // Code 0 only calls the reporter and does not notify the proxy.
                        reporter.report();
                    }else if(i == 2){
                        if(listener != null){
                            listener.onFailed(bdImageXInfo.mErrorCode, bdImageXInfo.mErrorMsg);
                        }
                        reporter.report();
                    }else {
                        // Any code without a branch above is only logged at INFO level.
                        logger.log(Log.INFO, TAG, "default handle failed what: " + i);
                    }
                }

                @Override
                public void onLog(int code, int what, String info) {
                    logger.log(Log.VERBOSE, TAG, "onLog code:" + code + " code: " + what + " info " + info);
                }

                @Override
                public int imageXUploadCheckNetState(int netType, int netCode) {
                    // Answers 1 to every network state query, whatever the arguments.
                    return 1;
                }
            });

            //开始上传
            imageXUploader.start();
        } catch (Exception e) {
            // Setup or start failures are logged and reported to the listener as a failure.
            logger.log(Log.VERBOSE, TAG, "uploadImage exception:" + e + " stack: " + Log.getStackTraceString(e));
            // Only exceptions thrown while building, configuring or starting land here, with code
            // -1 and the exception text; callbacks that fire later run outside this try.
            if (listener != null) {
                listener.onFailed(-1, "uploadImage exception: " + e);
            }
        }
    }
}
