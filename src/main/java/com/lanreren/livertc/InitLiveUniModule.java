/*
 * Exposes JS-callable methods that a uni-app page uses to set up the live SDK. envInit configures
 * Env with the app identity, the app's own version name and a license location. requestPermission
 * asks for camera, audio, phone-state, network and storage permissions. The framework later passes
 * the outcome to onRequestPermissionsResult, which answers through the callback that
 * requestPermission saved, and a denial also opens a dialog leading to the app's system settings
 * page. Results go back to JS as {success, data} objects built by callbackUni or
 * invokeAndKeepAlive.
 */
package com.lanreren.livertc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pandora.common.env.Env;
import com.pandora.common.env.config.Config;
import com.pandora.ttlicense2.LicenseManager;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class InitLiveUniModule extends UniModule {
    /**
     * Set by requestPermission and read in onRequestPermissionsResult; only one callback is held,
     * so a second request made before the first is answered replaces it.
     */
    private UniJSCallback mPermissionUniJSCallback; //申请权限
    private String getPackageName = "";
    /**
     * Shows a fixed toast and replies {"success":true,"data":{"msg":"hello world222"}} through
     * callbackUni.
     */
    @UniJSMethod(uiThread = true)
    public void showToast(UniJSCallback uiCallback) throws JSONException {
        Toast.makeText(mWXSDKInstance.getContext(), "hello world", Toast.LENGTH_SHORT).show();
        JSONObject data = new JSONObject();
        data.put("msg", "hello world222");
        callbackUni(true, data, uiCallback);
    }
    //定义一个监听器
    private final LicenseManager.Callback mLicenseCallback = new LicenseManager.Callback() {
        // Handed to Env through setLicenseCallback in envInit; the load-success branch only logs
        // and every other branch is empty, so license errors and retries never reach JS.
        @Override
        public void onLicenseLoadSuccess(String licensePath, String author) {
            //预留
            Log.e("a","");
        }

        @Override
        public void onLicenseLoadError(String licensePath, Exception e, boolean isRetry) {
            //预留

        }

        @Override
        public void onLicenseLoadRetry(String licensePath) {

        }

        @Override
        public void onLicenseUpdateSuccess(String licensePath, String author) {

        }

        @Override
        public void onLicenseUpdateError(String licensePath, Exception e, boolean isRetry) {

        }

        @Override
        public void onLicenseUpdateRetry(String licensePath) {

        }
    };
    /**
     * Replies with a plain string through uiCallback, not the {success, data} object that the
     * other methods build.
     */
    @UniJSMethod(uiThread = true)
    //初始化
    public void envInit(String appID, String appName, String appChannelName, UniJSCallback uiCallback) throws JSONException {
        try {
            // Only an empty appID triggers the defaults, and then all three arguments are
            // replaced, even a non-empty appName; a null appID passes through unchanged.
            if("".equals(appID)){
                appID = "YOUR_APP_ID";
                appName = "示例直播";
                appChannelName = "channel name";
            }
            // The version given to Env is the host app's versionName, read from its own package
            // entry.
            PackageInfo packageInfo = mUniSDKInstance.getContext().getPackageManager().getPackageInfo(mUniSDKInstance.getContext().getPackageName(), 0);

            String versionName = packageInfo.versionName;

            int versionCode = packageInfo.versionCode;
            // The license is read from the app assets at the given URI, and its load and update
            // events go to mLicenseCallback.
            Env.init(new Config.Builder()
                    .setApplicationContext(mUniSDKInstance.getContext())
                    .setAppID(appID)
                    .setAppName(appName)
                    .setAppVersion(versionName)
                    .setAppChannel(appChannelName)
                    // SDK 使用 license 定位
                    .setLicenseUri("assets:///YOUR_LICENSE_FILE.lic")
                    .setLicenseCallback(mLicenseCallback)
                    .build()
            );
            uiCallback.invoke("-- Env.init 初始化成功 --");
        } catch (PackageManager.NameNotFoundException e) {
            // JS receives the failure text before the exception is rethrown, so the page hears of
            // the error even though the method then throws.
            uiCallback.invoke("-- Env.init 初始化失败 --" + e.getMessage());
            throw new RuntimeException(e);
        }catch (Exception e){
            uiCallback.invoke("-- Env.init 初始化失败 --" + e.getMessage());
            throw new RuntimeException(e);
        }
    }
    // 注意：用于请求权限的请求码必须为唯一值，该值不能和其他涉及Activity回传参数冲突
    private int REQUEST_CODE = 10010;
    /**
     * Does nothing, and never answers the callback, when the instance context is null.
     */
    @UniJSMethod(uiThread = true)
    //获取相关的直播权限：
    public void requestPermission(UniJSCallback uiCallback) {
        Log.i("TAG", "requestPermission: 获取相关的直播权限");
        if (mUniSDKInstance.getContext() != null) {
            mPermissionUniJSCallback = uiCallback;
            // The context is cast to Activity, so the module must run inside an Activity; the
            // answer arrives later in onRequestPermissionsResult under REQUEST_CODE.
            PermissionControler.requestPermissions(
                    (Activity) mUniSDKInstance.getContext(),
                    new String[]{Manifest.permission.CAMERA,//摄像头权限
                            Manifest.permission.RECORD_AUDIO,    //录制权限
                            Manifest.permission.READ_PHONE_STATE,// 读取手机状态
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,//修改音频设置权限
                            Manifest.permission.ACCESS_NETWORK_STATE,//直播权限、 网络状态
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,//SD卡写入权限
                            Manifest.permission.READ_EXTERNAL_STORAGE//SD卡读取权限
                    },
                    REQUEST_CODE);
        }
    }
    //申请权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go straight to super, so results of unrelated requests never touch
        // the saved callback.
        if (requestCode == REQUEST_CODE) {
            //允许权限 注意一下当前的grantResult，存在是一个数组的情况
            boolean granted = true;
            // A single denial fails the whole request: for results [GRANTED, DENIED] the loop
            // stops at index 1 with granted false, while an empty result leaves granted true.
            for (int i = 0; i < permissions.length; i++) {
                if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                    granted = false;
                    break;
                }
            }
            if (granted) {
                if (mPermissionUniJSCallback != null) {
                    JSONObject data = new JSONObject();
                    data.put("msg", "相关权限获取成功");
                    callbackUni(true, data, mPermissionUniJSCallback);
                }
            } else {
                // The settings dialog is shown before JS is told of the failure.
                openAppDetails();
                if (mPermissionUniJSCallback != null) {
                    JSONObject data = new JSONObject();
                    data.put("msg", "部分权限获取失败");
                    callbackUni(false, data, mPermissionUniJSCallback);
                }
            }
        }
        // Runs for every request code, so the base class also receives each result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mUniSDKInstance.getContext());
        builder.setMessage("创建直播间需要访问 “相机” 和 “麦克风” 和 “外部存储器”，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Opens the system app-details page for this package; NEW_TASK allows starting it
                // from a non-Activity context, and NO_HISTORY with EXCLUDE_FROM_RECENTS keep that
                // screen out of the back stack and the recents list.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + mUniSDKInstance.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mUniSDKInstance.getContext().startActivity(intent);
            }
        });
        // Cancel only dismisses the dialog and leaves the permissions as they are.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
    /**
     * Wraps res as {"success": isSuccess, "data": res}; for example callbackUni(false,
     * {"msg":"x"}, cb) sends {"success":false,"data":{"msg":"x"}}, using invoke rather than the
     * keep-alive call below.
     */
    public static void  callbackUni(boolean isSuccess, JSONObject res, JSCallback callback) {
        final JSONObject data = new JSONObject();
        try {
            //param可以是字符串，也可以是json对象，因为JSONObject的结构，可以作为对象传到前端页面
            if(isSuccess){
                data.put("success", true);
            }else{
                data.put("success", false);
            }

            data.put("data", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if building data threw, so JS still gets a reply, possibly with fields
        // missing.
        callback.invoke(data);
    }

    /**
     * 此方法可保留callback,可多次回调
     */
    public static void  invokeAndKeepAlive(boolean isSuccess, JSONObject res, JSCallback callback) {
        final JSONObject data = new JSONObject();
        try {
            //param可以是字符串，也可以是json对象，因为JSONObject的结构，可以作为对象传到前端页面
            if(isSuccess){
                data.put("success", true);
            }else{
                data.put("success", false);
            }

            data.put("data", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invokeAndKeepAlive(data);
    }
}
