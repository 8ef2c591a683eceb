/*
 * Lets uni-app JavaScript set up the upload SDK environment, upload a video and upload a cover
 * image, with progress reported back as JSON events. init configures Env with the app id, name and
 * channel, plus the installed package's version name. start stores the credentials and cover path
 * in fields and runs a video upload. Its listener forwards log, stage and notify events, and each
 * notify that carries media info then starts a cover upload through cover, which reads the
 * credentials from those fields. coverUpload sets the same fields and starts a cover upload
 * directly. Events are wrapped as {success, data} by invokeAndKeepAlive, so one JS callback can
 * receive many of them.
 */
package com.lanreren.videoupload;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pandora.common.env.Env;
import com.pandora.common.env.config.Config;
import com.ss.bduploader.BDMaterialUploader;
import com.ss.bduploader.BDMaterialUploaderListener;
import com.ss.bduploader.BDVideoInfo;
import com.ss.bduploader.BDVideoUploader;
import com.ss.bduploader.BDVideoUploaderListener;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class VideoUploadUniModule extends UniModule {

    /**
     * Defaults kept until init receives a non-empty value for the matching argument.
     */
    private String mAppId = "YOUR_APP_ID";
    private String mAppName = "示例应用";
    private String mAppChannel = "channel name";
    private UniJSCallback mUniJSCallback;
    /**
     * Shared upload settings. start and coverUpload overwrite them, and cover reads the
     * credentials and space name from here rather than from parameters, so any later cover upload
     * uses whatever the most recent caller stored.
     */
    String coverPath;
    String accessKey;
    String secretKey;
    String sessionToken;
    String spaceName = "YOUR_SPACE_NAME";
    /**
     * Target for the video upload's events. The listener reads this field each time an event
     * arrives, and while it is null events are dropped, because invokeAndKeepAlive skips a null
     * callback.
     */
    private UniJSCallback mListenerCallback = null;

    /**
     * Shows a toast, which needs the UI thread, and answers once through callbackUni with
     * {success: true, data: {msg: "hello world"}}.
     */
    @UniJSMethod(uiThread = true)
    public void showToast(UniJSCallback callback) throws JSONException {
        Toast.makeText(mWXSDKInstance.getContext(), "hello world", Toast.LENGTH_SHORT).show();
        JSONObject data = new JSONObject();
        data.put("msg", "hello world");
        callbackUni(true, data, callback);
    }

    /**
     * Each app setting is replaced only when its argument is not the empty string, so passing ""
     * keeps the current value. The callback gets a plain status string. On failure it first
     * receives the error text, and the exception is then rethrown wrapped in RuntimeException.
     */
    @UniJSMethod(uiThread = false)
    public void init(String appId, String appName, String appChannel, UniJSCallback callback) throws JSONException {
        Log.i("TAG", "init: >>>>");
        try {
            if(!"".equals(appId)) {
                mAppId = appId;
            }
            if(!"".equals(appName)) {
                mAppName = appName;
            }
            if(!"".equals(appChannel)) {
                mAppChannel = appChannel;
            }
            // Flag 0 asks for basic package info only, which is enough to read versionName.
            PackageInfo packageInfo = mUniSDKInstance.getContext().getPackageManager().getPackageInfo(mUniSDKInstance.getContext().getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            Env.init(
                    new Config.Builder()
                            .setApplicationContext(mUniSDKInstance.getContext())
                            .setAppID(mAppId)
                            .setAppName(mAppName)
                            .setAppVersion(appVersion)
                            .setAppChannel(mAppChannel)
                            .build()
            );
            if (callback != null) {
                callback.invoke("-- Env.init 初始化成功 --");
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) {
                callback.invoke("-- Env.init 初始化失败 --"+e.getMessage());
            }
            throw new RuntimeException(e);
        } catch (Exception e) {
            if (callback != null) {
                callback.invoke("-- Env.init 初始化失败 --"+e.getMessage());
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds and configures a new BDVideoUploader on each call and starts it. The outcome arrives
     * later through the listener events, not as a return value.
     */
    @UniJSMethod(uiThread = false)
    public void start (String pathName, String coverPath, String accessKey, String secretKey, String sessionToken,String spaceName, UniJSCallback listenerCallback) throws JSONException {
        Log.i("TAG", "start: >>>>");
        try {
            BDVideoUploader uploader = new BDVideoUploader();
            this.coverPath = coverPath;
            this.accessKey = accessKey;
            this.secretKey = secretKey;
            this.sessionToken = sessionToken;
            this.spaceName = spaceName;
            //设置上传视频路径
            uploader.setPathName(pathName);
            //设置认证信息， AK, SK, Token 要从服务端获取。
            uploader.setTopAccessKey(accessKey);
            uploader.setTopSecretKey(secretKey);
            uploader.setTopSessionToken(sessionToken);
            uploader.setSpaceName(spaceName);
            uploader.setPoster(0.000001f);
            uploader.setListener(new BDVideoUploaderListener() {


                @Override
                public int videoUploadCheckNetState(int netEnv, int errorCode) {
                    return 1;
                }

                // Forwards each SDK log line as {fun: "onLog", errCode: 0, what, code, info}. If
                // building or sending that throws, a second event with errCode 1 and errMsg is
                // sent instead.
                @Override
                public void onLog(int what, int subErrorCode, String msg) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("fun", "onLog"); // 函数名
                        data.put("errCode", 0); // 错误码 0成功 1失败
                        data.put("what", what);
                        data.put("code", subErrorCode); // 子错误码
                        data.put("info", msg); // 消息
                        invokeAndKeepAlive(true, data, mListenerCallback);
                    }catch (Exception e) {
                        Log.e("ContentValues", "onLog Exception: "+e.getMessage());
                        JSONObject data = new JSONObject();
                        data.put("fun", "onLog"); // 函数名
                        data.put("errCode", 1); // 错误码 0成功 1失败
                        data.put("errMsg", e.getMessage()); // 错误信息
                        invokeAndKeepAlive(true, data, mListenerCallback);
                    }

                }

                // Uses the same pattern for stage changes: errorCode and tryCount are passed
                // through unchanged, and errCode stays 0 unless sending fails.
                @Override
                public void onUploadVideoStage(int errorCode, long tryCount) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("fun", "onUploadVideoStage"); // 函数名
                        data.put("errCode", 0); // 错误码 0成功 1失败
                        data.put("errorCode", errorCode);
                        data.put("tryCount", tryCount);
                        invokeAndKeepAlive(true, data, mListenerCallback);
                    }catch (Exception e) {
                        Log.e("ContentValues", "onUploadVideoStage Exception: "+e.getMessage());
                        JSONObject data = new JSONObject();
                        data.put("fun", "onUploadVideoStage"); // 函数名
                        data.put("errCode", 1); // 错误码 0成功 1失败
                        data.put("errMsg", e.getMessage()); // 错误信息
                        invokeAndKeepAlive(true, data, mListenerCallback);
                    }

                }

                // Only notifications with a non-null mVideoMediaInfo are forwarded. That string is
                // parsed as JSON to pull FileType and StoreUri; for example,
                // {"FileType":"video","StoreUri":"s"} gives fileType "video" and storeUri "s". The
                // cover upload that follows uses start's own coverPath parameter exactly as given.
                @Override
                public void onNotify(int what, long parameter, BDVideoInfo info) {
                    Log.i("ContentValues", "onNotify: bdVideoInfo>>>"+ info.mVideoMediaInfo);
                    if(info.mVideoMediaInfo != null) {
                        try {
                            JSONObject mediaInfo = JSONObject.parseObject(info.mVideoMediaInfo);
                            String fileType = mediaInfo.getString("FileType");
                            String storeUri = mediaInfo.getString("StoreUri");
                            JSONObject data = new JSONObject();
                            data.put("fun", "onNotify"); // 函数名
                            data.put("errCode", 0); // 错误码 0成功 1失败
                            data.put("what", what);
                            data.put("parameter", parameter);
                            data.put("info", info);
                            data.put("vid", info.mVideoId); // 视频ID
                            data.put("fileType", fileType); // 视频文件类型
                            data.put("storeUri", storeUri); // 视频StoreUri
                            invokeAndKeepAlive(true, data, mListenerCallback);
                            // 视频上传通知后再上传封面
                            cover("",coverPath, mListenerCallback);
                        }catch (Exception e) {
                            // This catch also covers failures from cover. JS can therefore receive
                            // an onNotify success event followed by an onNotify error for the same
                            // notification.
                            Log.e("ContentValues", "onNotify Exception: "+e.getMessage());
                            JSONObject data = new JSONObject();
                            data.put("fun", "onNotify"); // 函数名
                            data.put("errCode", 1); // 错误码 0成功 1失败
                            data.put("errMsg", e.getMessage()); // 错误信息
                            invokeAndKeepAlive(true, data, mListenerCallback);
                        }


                    }

                }

                @Override
                public String getStringFromExtern(int index) {
                    return null;
                }
            });

            // Assigned before uploader.start() so the first events already find the callback,
            // since the listener reads the field at event time.
            this.mListenerCallback = listenerCallback;
            uploader.start();
        }catch (Exception e) {
            // Reports through the listenerCallback parameter rather than the field. An exception
            // before the assignment above would leave the field unset or still holding an earlier
            // call's callback.
            Log.i("TAG", "start Exception: >>>>"+e.getMessage());
            JSONObject data = new JSONObject();
            data.put("fun", "start"); // 函数名
            data.put("errCode", 1); // 错误码 0成功 1失败
            data.put("errMsg", e.getMessage()); // 错误信息
            invokeAndKeepAlive(true, data, listenerCallback);
        }
        // Logged whether or not starting succeeded.
        Log.i("TAG", "-- start 开始上传 --");
    }

    @UniJSMethod(uiThread = false)
    public void coverUpload(String title, String pathName, String accessKey, String secretKey, String sessionToken,String spaceName, UniJSCallback listenerCallback) throws Exception {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.spaceName = spaceName;
        cover(title, pathName.replace("file://",""), listenerCallback);
        // The upload has only started here; its result comes with onMaterialNotify.
        listenerCallback.invokeAndKeepAlive("-- 封面开始上传 --");
    }

    /**
     * Builds a fresh BDMaterialUploader on each call and uploads the file as an image, with the
     * given title and empty description and tags. The credentials and space name come from the
     * fields, so start or coverUpload must have set them first.
     */
    private void cover (String title, String pathName, UniJSCallback listenerCallback) throws Exception {
        BDMaterialUploader uploader = new BDMaterialUploader();
        //设置上传的素材路径
        uploader.setPathName(pathName);
        //设置认证信息， AK, SK, Token 要从服务端获取。
        uploader.setTopAccessKey(accessKey);
        uploader.setTopSecretKey(secretKey);
        uploader.setTopSessionToken(sessionToken);
        uploader.setSpaceName(spaceName);
        //设置上传的素材类型
        uploader.setFileType("image");
        //设置描述
        uploader.setDescription("");
        //设置标签
        uploader.setTags("");
        //设置标题
        uploader.setTitle(title);

        uploader.setCategory("image");
        // Acts only on onNotify; log and stage events are ignored. Events are labelled
        // onMaterialNotify so JS can tell them apart from the video's onNotify when both arrive on
        // one callback.
        uploader.setListener(new BDMaterialUploaderListener() {
            @Override
            public void onNotify(int what, long subErrorCode, BDVideoInfo info) {

                if(info.mVideoMediaInfo != null) {
                    try {
                        JSONObject mediaInfo = JSONObject.parseObject(info.mVideoMediaInfo);
                        String fileType = mediaInfo.getString("FileType");
                        String storeUri = mediaInfo.getString("StoreUri");
                        JSONObject data = new JSONObject();
                        data.put("fun", "onMaterialNotify"); // 函数名
                        data.put("errCode", 0); // 错误码 0成功 1失败
                        data.put("what", what);
                        data.put("parameter", subErrorCode);
                        data.put("info", info);
                        data.put("vid", info.mVideoId); // 视频ID
                        data.put("fileType", fileType); // 文件类型
                        data.put("storeUri", storeUri); // StoreUri
                        invokeAndKeepAlive(true, data, listenerCallback);
                    }catch (Exception e) {
                        Log.e("ContentValues", "onNotify Exception: "+e.getMessage());
                        JSONObject data = new JSONObject();
                        data.put("fun", "onMaterialNotify"); // 函数名
                        data.put("errCode", 1); // 错误码 0成功 1失败
                        data.put("errMsg", e.getMessage()); // 错误信息
                        invokeAndKeepAlive(true, data, listenerCallback);
                    }


                }
            }

            @Override
            public int videoUploadCheckNetState(int netType, int errCode) {
                return 0;
            }

            @Override
            public String getStringFromExtern(int index) {
                return null;
            }

            @Override
            public void onLog(int what, int subErrorCode, String msg) {

            }

            @Override
            public void onUploadVideoStage(int errorCode, long tryCount) {

            }
        });

        uploader.start();
    }

    /**
     * Wraps data as {success, data} and delivers it with invoke, a one-shot reply; a null callback
     * drops the result. Every call in this class passes true, so failures are signalled by
     * data.errCode, not by success.
     */
    public static void callbackUni(
            boolean isSuccess, JSONObject data, JSCallback uniJSCallback) {
        JSONObject result = new JSONObject();
        try {
            if (isSuccess) {
                result.put("success", true);
            } else {
                result.put("success", false);
            }
            result.put("data", data);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (uniJSCallback != null) {
            uniJSCallback.invoke(result);
        }
    }

    /**
     * Builds the same envelope as callbackUni but delivers it with invokeAndKeepAlive, so the JS
     * callback stays usable for a stream of upload events.
     */
    public static void invokeAndKeepAlive(
            boolean isSuccess, JSONObject data, JSCallback uniJSCallback) {
        JSONObject result = new JSONObject();
        try {
            if (isSuccess) {
                result.put("success", true);
            } else {
                result.put("success", false);
            }
            result.put("data", data);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        if (uniJSCallback != null) {
            uniJSCallback.invokeAndKeepAlive(result);
        }
    }
}
