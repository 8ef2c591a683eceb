/*
 * Native preview component for a uni-app page, hosted in a LinearLayout that wraps a full-size
 * SurfaceView. Creating that view also runs Constant's permission request and init, then builds
 * the push engine, which starts camera and microphone capture into the preview. The page then
 * calls startPush with a stream URL and stopPush to end it, and the engine is released when the
 * activity is destroyed.
 */
package com.lanreren.livertc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pandora.common.env.Env;
import com.pandora.ttsdk.effect.adapter.VideoProcesser;
import com.pandora.ttsdk.newapi.LiveCoreBuilder;
import com.ss.avframework.livestreamv2.core.LiveCore;
import com.lanreren.livertc.common.Constant;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class PreviewUniComponent extends UniComponent<LinearLayout> {

    private SurfaceView mPreviewView;
    private LiveCoreBuilder mLiveCoreBuilder;
    private LiveCore mLiveCore;

    public PreviewUniComponent(UniSDKInstance instance) {
        this(instance, null, null);
    }

    public PreviewUniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public PreviewUniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected LinearLayout initComponentHostView(@NonNull Context context) {
        Log.i("TAG", "initComponentHostView: >>>PreviewUniComponent");
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mPreviewView must exist before startPushInit runs, because that method binds it as the
        // engine's display.
        mPreviewView = new SurfaceView(context);
        mPreviewView.setLayoutParams(params);
        linearLayout.removeAllViews();
        linearLayout.addView(mPreviewView);
        Constant.requestPermission(context);
        Constant.init(context);
        // Capture starts as soon as the view is created, before any push is begun.
        startPushInit(); //初始化推流
        return linearLayout;
    }

    public void startPushInit() {
        mLiveCoreBuilder = new LiveCoreBuilder();
        // Takes the context stored in Env, which envInit sets through setApplicationContext,
        // rather than the component's own context.
        mLiveCoreBuilder.setContext(Env.getApplicationContext());
        mLiveCoreBuilder.setVideoWidth(720);    //视频宽
        mLiveCoreBuilder.setVideoHeight(1280);   //视频高
        mLiveCoreBuilder.setVideoFps(15);    //视频帧率
        // The encoder targets 1.2 Mbps and may range between 0.8 and 1.9 Mbps.
        mLiveCoreBuilder.setVideoBitrate(1200000);   //视频码率
        mLiveCoreBuilder.setVideoMaxBitrate(1900000);    //视频最大码率
        mLiveCoreBuilder.setVideoMinBitrate(800000); //视频最小码率
        mLiveCoreBuilder.setVideoCaptureDevice(1);   //设置前置摄像头：前置（1， 后置0）
        mLiveCoreBuilder.setEnableVideoEncodeAccelera(true);  //是否采用硬编码 true:硬编码，false:软编码
        mLiveCoreBuilder.setEnableVideoBFrame(false);  //是否开启 B 帧
        mLiveCoreBuilder.setVideoEffectProcessor(new VideoProcesser());   //特效处理器 如有特效需求自行配置
        // The engine is built from the settings above, so later changes to them take effect only
        // through another startPushInit.
        mLiveCore = mLiveCoreBuilder.getLiveCoreEngine().getLiveCore();
        mLiveCore.setDisplay(mPreviewView);
        mLiveCore.startVideoCapture();
        mLiveCore.startAudioCapture();
    }
    @UniJSMethod
    public void startPush(String pushURL){
        // mLiveCore is null after onActivityDestroy, so push calls made after release are ignored.
        if (mLiveCore != null) {
            mLiveCore.start(pushURL);
        }
    }

    @UniJSMethod
    public void stopPush(){
        // Stops the stream. The engine stays, so that pushing can start again; it is released with the page.
        if (mLiveCore != null) {
            mLiveCore.stop();
        }
    }

    @Override
    public void onActivityDestroy() {
        // The stream is stopped before the engine is released, and nulling mLiveCore afterwards
        // makes later startPush and stopPush calls do nothing.
        stopPush();
        if (mLiveCore != null) {
            mLiveCore.release();
            mLiveCore = null;
        }
        super.onActivityDestroy();
    }

}
