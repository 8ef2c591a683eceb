/*
 * Exposes an anchor co-hosting and PK view to uni-app JavaScript as a native component. The host
 * view is built lazily and cached. When the SDK context is an Activity, the code first requests
 * any missing device permissions and then runs the view's onCreate with that Activity. Each JS
 * method forwards straight to the host view, so they rely on initComponentHostView having already
 * produced it.
 */
package com.lanreren.livertc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanreren.livertc.liveinteract.anchor.InteractAnchorActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.List;

public class AnchorPKUniComponent extends UniComponent<InteractAnchorActivity> {

    /**
     * Cached host view; the null check in initComponentHostView means repeated calls reuse this
     * one instance.
     */
    private InteractAnchorActivity mInteractAnchorActivity;

    public AnchorPKUniComponent(UniSDKInstance instance) {
        // Delegates with a null parent and null component data.
        this(instance, null, null);
    }

    public AnchorPKUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AnchorPKUniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected InteractAnchorActivity initComponentHostView(Context context) {
        if (mInteractAnchorActivity == null) {
            mInteractAnchorActivity = new InteractAnchorActivity(context);
            // If the context is not an Activity, the view is returned without a permission request
            // and without onCreate.
            if(mUniSDKInstance.getContext() instanceof Activity){
                Activity mActivity = (Activity)mUniSDKInstance.getContext();
                // Request code 10010 tags the permission result; onCreate runs right after the
                // request is issued, without waiting for the user's answer.
                checkPermission(mActivity, 10010);
                mInteractAnchorActivity.onCreate(mActivity);
            }
        }
        return mInteractAnchorActivity;
    }

    /**
     * 初始化连麦主播
     */
    @UniJSMethod
    public void initUniComponent(String roomId, String roomCode, String appId, String token){
        // The four values are passed to the host view unchanged.
        getHostView().uniappLoad(roomId, roomCode, appId, token);
    }

    /**
     * 开始直播推流
     */
    @UniJSMethod
    public void startPush(String rtmpPushStreamingurl){
        getHostView().startPush(rtmpPushStreamingurl);
    }

    /**
     * 开启支持连麦功能
     */
    @UniJSMethod
    public void startInteractive(boolean isHorizontal){
        getHostView().startInteractive(isHorizontal);
    }

    /**
     * 关闭支持连麦功能
     */
    @UniJSMethod
    public void stopInteractive() {
        getHostView().stopInteractive();
    }

    /**
     * 连麦间PK
     * @param roomCode 对方房间号
     * @param token 对方授权token
     */
    @UniJSMethod
    public void joinPKRoom(String roomCode, String token) {
        // The other side's room code and token go to the host view's startPk.
        getHostView().startPk(roomCode, token);
    }

    /**
     * 退出PK
     */
    @UniJSMethod
    public void stopPk() {
        getHostView().stopPK();
    }

    @UniJSMethod
    public void showCVDialog() {
        getHostView().showCVDialog();
    }

    /**
     * 请求尚未授予的权限；全部已授予时返回 true
     */
    public boolean checkPermission(Activity activity,int requestCode) {
        // Seven permissions are checked in this order; the request keeps the same order.
        String[] permissions = new String[] {
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Grants are checked against the SDK instance context, while the request goes through
            // the activity argument.
            boolean permissionGranted = ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                permissionList.add(permission);
            }
        }

        // For example, if only CAMERA and RECORD_AUDIO are missing, a two-element array is
        // requested and false is returned.
        if (permissionList.isEmpty()) {
            return true;
        } else {
            String[] requestPermissions = new String[permissionList.size()];
            permissionList.toArray(requestPermissions);
            ActivityCompat.requestPermissions(activity, requestPermissions, requestCode);
            return false;
        }
    }

    @Override
    public void onActivityDestroy() {
        // Host view teardown runs before the superclass handles its own destroy.
        getHostView().onDestroy();
        super.onActivityDestroy();
    }
}
