/*
 * Module methods for the page. init creates a video cache folder, turns on player logging, and
 * initialises the video settings and then the player. It uses the app id, name and channel passed
 * in together with the app's own version name, and reports the result to the callback as a text
 * message. showToast shows a toast and returns its message. callbackUni and invokeAndKeepAlive
 * wrap data as a success and data object; the first uses invoke, the second invokeAndKeepAlive.
 */
package com.lanreren.videolist;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.VideoSettings;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;

/**
 * 短视频扩展模块
 */
public class VideoListUniModule extends UniModule {

    private final String mAppId = "YOUR_APP_ID";
    private final String mAppName = "示例商城";
    private final String mAppChannel = "channel name";

    // 方式一：
    @UniJSMethod(uiThread = true)
    public void showToast(UniJSCallback callback) throws JSONException {
        // uiThread = true makes this run on the UI thread. The same message is then returned as
        // data with success true.
        Toast.makeText(mWXSDKInstance.getContext(), "hello world", Toast.LENGTH_SHORT).show();
        JSONObject data = new JSONObject();
        data.put("msg", "hello world");
        callbackUni(true, data, callback);
    }

    // 方式二：
    @UniJSMethod(uiThread = false)
    public void init(String appId,String appName,String appChannel,UniJSCallback callback) throws  JSONException {
        Log.i("TAG", "init: >>>>");
        try {
            String versionName = null;
            int versionCode = 0;
            // The installed package's version name becomes the player's app version. If the
            // package is not found, NameNotFoundException is thrown and handled below.
            PackageInfo packageInfo = mUniSDKInstance.getContext().getPackageManager().getPackageInfo(mUniSDKInstance.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

            // Creates video_cache under the app cache directory when it does not exist yet.
            File cacheDir = new File(mUniSDKInstance.getContext().getCacheDir(), "video_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            L.ENABLE_LOG = true;//debug 模式，true 将开启日志输出

            VideoSettings.init(mUniSDKInstance.getContext()); //必要初始化
            VolcPlayerInit.AppInfo appInfo = new VolcPlayerInit.AppInfo.Builder()
                    .setAppId(appId)     // 应用 id
                    .setAppName(appName)  // 应用名称
                    .setAppRegion("YOUR_APP_REGION")   // 视频点播所在区域, 需要与开通的区域一致
                    .setAppChannel(appChannel)                              // 渠道名
                    .setAppVersion(versionName)                                 // 应用版本
                    .setLicenseUri("assets:///license/YOUR_LICENSE_FILE.lic")
                    .build();
            VolcPlayerInit.init(mUniSDKInstance.getContext(), appInfo);

            callback.invoke("-- Env.init 初始化成功 --");
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, the callback receives the error text and the exception is still
            // rethrown, so the page gets the message before the module call fails.
            callback.invoke("-- Env.init 初始化失败 --" +  e.getMessage());
            throw new RuntimeException(e);
        } catch (Exception e) {
            callback.invoke("-- Env.init 初始化失败 --" +  e.getMessage());
            throw new RuntimeException(e);
        }

    }

    /**
     * Puts data under "data" next to a success flag and delivers it through invoke. A
     * JSONException is printed, and the callback is still invoked.
     */
    public static void callbackUni(boolean success, JSONObject data, JSCallback successCall) {
        JSONObject result = new JSONObject();
        try {
            if (success) {
                result.put("success", true);
            } else {
                result.put("success", false);
            }
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        successCall.invoke(result);
    }

    /**
     * Same wrapping as callbackUni, but it uses invokeAndKeepAlive, so the callback can be called
     * again with later results.
     */
    public static void invokeAndKeepAlive(boolean success, JSONObject data, JSCallback successCall) {
        JSONObject result = new JSONObject();
        try {
            if (success) {
                result.put("success", true);
            } else {
                result.put("success", false);
            }
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        successCall.invokeAndKeepAlive(result);
    }

}
