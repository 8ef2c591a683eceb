/*
 * Uploads a video, audio or generic object through a BDVideoUploader and turns its notifications
 * into results on an IMUploaderProxy. The constructor sets the Boe flag on the video and audio
 * configs from the environment. Each upload call reuses the uploader the proxy holds or builds
 * one. It picks a config and object type from uploadType, applies settings, token and data source,
 * and wraps the uploader in a container for the proxy. A fresh listener is then attached and the
 * upload started, with success, failure and progress forwarded and the shared reporter called on
 * the success and failure codes.
 */
package com.bytedance.im.uploader.managers;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.bytedance.im.core.service.IMAccessor;
import com.bytedance.im.core.service.log.IMLogService;
import com.bytedance.im.core.service.uploader.IMUploadTokenInfo;
import com.bytedance.im.core.service.uploader.IMUploaderProxy;
import com.bytedance.im.core.service.uploader.IMUploaderService;
import com.bytedance.im.core.service.uploader.IMVideoUploadResult;
import com.bytedance.im.uploader.config.AudioUploadConfig;
import com.bytedance.im.uploader.config.FileUploadConfig;
import com.bytedance.im.uploader.config.VideoUploadConfig;
import com.bytedance.im.uploader.report.BIMUploadReporter;
import com.bytedance.im.uploader.utils.TTMediaDataReaderImplFD;
import com.ss.bduploader.BDVideoInfo;
import com.ss.bduploader.BDVideoUploader;
import com.ss.bduploader.BDVideoUploaderListener;

public class BIMVideoUploader {
    private static final String TAG = "imsdk [BIMVideoUploader]";
    private Application application;
    private IMAccessor imAccessor;
    private IMUploaderService uploaderService;
    private IMLogService logger;
    private BIMUploadReporter reporter;

    // 上传配置
    private VideoUploadConfig videoUploadConfig = new VideoUploadConfig();
    /**
     * The audio config is used only for upload type 3; every other type uses the video config.
     */
    private AudioUploadConfig audioUploadConfig = new AudioUploadConfig();

    public BIMVideoUploader(Application application, IMAccessor imAccessor, IMUploaderService uploaderService) {
        this.application = application;
        this.imAccessor = imAccessor;
        this.uploaderService = uploaderService;
        this.logger = imAccessor.getLogService();
        this.reporter = new BIMUploadReporter(logger);
        // As with images, the Boe flag is true only for environment values 3 and 4 and is applied
        // once here.
        boolean isBoe = imAccessor.getEnv() == 3 || imAccessor.getEnv() == 4;
        videoUploadConfig.setOpenBoe(isBoe);
        audioUploadConfig.setOpenBoe(isBoe);
    }

    public void upload(String filePath, Uri fileUri, int uploadType, boolean isEncrypt, IMUploadTokenInfo uploadTokenInfo, IMUploaderProxy<IMVideoUploadResult, BDVideoUploader> listener) {
        logger.log(Log.VERBOSE, TAG, "path:" + filePath + " uri:" + fileUri + " type:" + uploadType + " isEncrypt:" + isEncrypt
        + " uploadTokenInfo " + uploadTokenInfo  + " listener: " + listener);
        try {
            // A held uploader skips every setter below, including token and data source, and only
            // gets a new listener and another start call.
            BDVideoUploader videoUploader =  listener.getUploader();
            if (videoUploader != null) {
                // Do nothing
            } else {
                videoUploader = new BDVideoUploader();
                FileUploadConfig config;

                // Type 3 uploads as "audio", type 2 as "video" with the video config's poster, and
                // any other value as "object" with the video config; type 0, for example, gives
                // "object" and sets no poster.
                if (uploadType == 3) {
                    config = audioUploadConfig;
                    videoUploader.setObjectType("audio");
                } else if (uploadType == 2) {
                    config = videoUploadConfig;
                    videoUploader.setPoster(videoUploadConfig.getPoster());
                    videoUploader.setObjectType("video");
                } else {
                    config = videoUploadConfig;
                    videoUploader.setObjectType("object");
                }
                // These settings come from whichever config was chosen above, while the token
                // fields below come from uploadTokenInfo, which must be non-null or the catch
                // reports -1.
                videoUploader.setEnableExternDNS(config.getEnableExternDNS());
                videoUploader.setEnableHttps(config.getEnableHttps());
                videoUploader.setOpenBoe(config.isOpenBoe());
                videoUploader.setFileRetryCount(config.getFileRetryCount());
                videoUploader.setEnableFiletryHttps(config.getFileTryHttpsEnable());
                videoUploader.setSliceReTryCount(config.getSliceRetryCount());
                videoUploader.setSliceSize(config.getSliceSize());
                videoUploader.setSocketNum(config.getSocketNum());
                videoUploader.setRWTimeout(config.getRwTimeout());
                videoUploader.setMaxFailTime(config.getMaxFailTime());
                videoUploader.setTranTimeOutUnit(config.getTranTimeOutUnit());
                videoUploader.setTcpOpenTimeOutMilliSec(config.getTcpOpenTimeOutMilliSec());
                videoUploader.setEnableBigFile(config.getEnableBigFile());
                videoUploader.setTopAccessKey(uploadTokenInfo.getAccessKey());
                videoUploader.setTopSecretKey(uploadTokenInfo.getSecretAccessKey());
                videoUploader.setTopSessionToken(uploadTokenInfo.getToken());
                // Videos are addressed by the token's space name.
                videoUploader.setSpaceName(uploadTokenInfo.getSpaceName());
                // The data source follows the image uploader's rule: a reader when a Uri is given
                // or the target API level is 30 or higher, otherwise the path.
                if(fileUri != null || application.getApplicationInfo().targetSdkVersion >= 30) {
                    videoUploader.setMediaDataReader(new TTMediaDataReaderImplFD(application, logger, "UPLOAD_VIDEO", filePath, fileUri));
                } else {
                    videoUploader.setPathName(filePath);
                }

                // The anonymous container needs an effectively final copy to capture; its stop
                // calls stop on the uploader.
                final BDVideoUploader finalVideoUploader = videoUploader;
                listener.setContainer(new IMUploaderProxy.IMUploaderContainer() {
                    @Override
                    public void stop() {
                        finalVideoUploader.stop();
                    }

                    @Override
                    public <V> V getData() {
                        return (V)finalVideoUploader;
                    }
                });
            }

            videoUploader.setListener(new BDVideoUploaderListener() {
                @Override
                public void onUploadVideoStage(int what, long progress) {
                }

                @Override
                public int videoUploadCheckNetState(int what, int errorCode) {
                    // Answers 1 to every network state query, whatever its arguments.
                    return 1;
                }

                @Override
                public void onNotify(int i, long l, BDVideoInfo bdVideoInfo) {
                    logger.log(Log.VERBOSE, TAG, "what :" + i + " parameter: " + l + " info:" + bdVideoInfo);
                    if (i == 0) {
                        // On code 0 the reporter is called before the result is built; with null
                        // info all three fields become empty strings and onSuccess is still
                        // called.
                        reporter.report();
                        // 视频上传成功
                        String vid = bdVideoInfo != null ? bdVideoInfo.mVideoId : "";
                        String coverUri = bdVideoInfo != null ? bdVideoInfo.mCoverUri : "";
                        String tosKey = bdVideoInfo != null ? bdVideoInfo.mTosKey : "";

                        IMVideoUploadResult videoUploadResult = new IMVideoUploadResult();
                        videoUploadResult.setVid(vid);
                        videoUploadResult.setCoverUri(coverUri);
                        videoUploadResult.setUri(tosKey);

                        if(listener != null){
                            listener.onSuccess(videoUploadResult);
                        }
                    } else if (2 == i) {
                        // Code 2 calls the reporter, then forwards the uploader's error code and
                        // message.
                        reporter.report();
                        // 视频上传失败
                        if(listener != null){
                            listener.onFailed(bdVideoInfo.mErrorCode, bdVideoInfo.mErrorMsg);
                        }
                    } else if (1 == i) {
                        if(listener != null){
                            // Progress is cast to int, with 0 sent when no info object arrives.
                            listener.onProgress(bdVideoInfo != null ? (int)bdVideoInfo.mProgress : 0);
                        }
                    }else {
                        // Any other code is only logged.
                        logger.log(Log.INFO, TAG, "default handle failed what: " + i);
                    }
                }

                @Override
                public void onLog(int code, int what, String info) {
                    logger.log(Log.VERBOSE, TAG, "upload onLog() what :" + code + " code: " + what + " info:" + info);
                }

                @Override
                public String getStringFromExtern(int i) {
                    // Returns null for every requested index.
                    return null;
                }
            });

            //开始上传
            videoUploader.start();
        } catch (Exception e) {
            // Setup or start failures are printed, logged and reported to the listener as a
            // failure.
            e.printStackTrace();
            logger.log(Log.VERBOSE, TAG, "uploadVideo exception:" + e + " stack: " + Log.getStackTraceString(e));
            if (listener != null) {
                // The failure code is always -1 here and the message is the exception's string
                // form; the stack trace is also printed and logged above.
                listener.onFailed(-1, String.valueOf(e));
            }
        }
    }
}
