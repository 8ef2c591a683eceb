/*
 * Native audience component whose host view is an InteractAudienceActivity built from the
 * component's context. On the first view creation, when the instance context is an Activity, it
 * checks and requests the live-related permissions and calls the host's onCreate with that
 * Activity. JS methods then forward to the host: initUniComponent loads the room, startInteractive
 * and stopInteractive toggle interaction, and onActivityDestroy tears the host down.
 */
package com.lanreren.livertc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanreren.livertc.liveinteract.audience.InteractAudienceActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.List;

public class SpectatorUniComponent extends UniComponent<InteractAudienceActivity> {



    public SpectatorUniComponent(UniSDKInstance instance) {
        this(instance, null, null);
    }

    public SpectatorUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public SpectatorUniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    private InteractAudienceActivity mInteractAudienceActivity;
    @Override
    protected InteractAudienceActivity initComponentHostView(@NonNull Context context) {
        // The host is created only once, so a repeated host-view initialisation reuses the same
        // instance.
        if(mInteractAudienceActivity==null){
            mInteractAudienceActivity = new InteractAudienceActivity(context);
            if(mUniSDKInstance.getContext() instanceof  Activity){
                Activity activity = (Activity)mUniSDKInstance.getContext();
                // The boolean result is ignored, and onCreate runs straight after without waiting
                // for the user to answer the permission prompt.
                checkPermission(activity, 10010);
                mInteractAudienceActivity.onCreate(activity);
            }

        }
        return mInteractAudienceActivity;
    }

    /**
     * The arguments are reordered for uniappLoad, which takes pushURL first, then appId, roomId,
     * userId and userSig.
     */
    @UniJSMethod
    public void initUniComponent(String appId,String userId,String userSig,String roomId,String pushURL){
        getHostView().uniappLoad(pushURL, appId, roomId, userId, userSig);
    }

    @UniJSMethod
    public void startInteractive(){
        getHostView().startInteractive();
    }

    @UniJSMethod
    public void stopInteractive(){
        getHostView().stopInteractive();
    }

    @Override
    public void onActivityDestroy() {
        // The host is destroyed before the base class handles the activity's destruction.
        getHostView().onDestroy();
        super.onActivityDestroy();
    }

    //需要检测权限
    /**
     * activity 当前上下文
     * checkPermissionRequestCode 请求编号 requestCode
     */
    public boolean checkPermission(Activity activity, int checkPermissionRequestCode) {
        boolean permissionAllGranted = true;
        String[] appPermissions = new String[]{
                Manifest.permission.CAMERA,//摄像头权限
                Manifest.permission.RECORD_AUDIO,    //录制权限
                Manifest.permission.READ_PHONE_STATE,// 读取手机状态
                Manifest.permission.MODIFY_AUDIO_SETTINGS,//修改音频设置权限
                Manifest.permission.ACCESS_NETWORK_STATE,//直播权限、 网络状态
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//SD卡写入权限
                Manifest.permission.READ_EXTERNAL_STORAGE//SD卡读取权限
        };
        List<String> applyPermissionList = new ArrayList<>();
        for (String permission: appPermissions) {
            // Permissions are checked against the instance context, while the request below goes
            // through the Activity that was passed in.
            if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionAllGranted = false;
                applyPermissionList.add(permission);
            }
        }
        if (!permissionAllGranted) {
            if (applyPermissionList.isEmpty()) {
                return true;
            }
            // The list is copied into an array of exact size because requestPermissions takes a
            // String[].
            String[] tempPermission = new String[applyPermissionList.size()];
            applyPermissionList.toArray(tempPermission);
            ActivityCompat.requestPermissions(activity, tempPermission, checkPermissionRequestCode);
            return false;
        }
        return true;
    }
}
