/*
 * Hosts an anchor's camera preview in a uni-app page, pushes the live stream to a URL, and
 * switches to a side-by-side co-hosting view with a server-mixed stream when another user joins
 * the RTC room. initComponentHostView builds the preview and starts capture on the push engine.
 * startPush starts pushing. startInteractive creates the RTC engine, feeds it the push engine's
 * texture frames through onTextureFrameAvailable, and joins the room. Room callbacks update
 * mUserIDList and isRTC, rebuild the mixing layout with rtcLayout, and swap the on-screen views
 * between previewView and pkView. stopPush tears the RTC side down, and onActivityDestroy releases
 * the push engine.
 */
package com.lanreren.livertc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pandora.common.env.Env;
import com.pandora.ttsdk.newapi.LiveCoreBuilder;
import com.ss.avframework.livestreamv2.ILiveStream;
import com.ss.avframework.livestreamv2.core.LiveCore;
import com.ss.avframework.opengl.GLThreadManager;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.live.ByteRTCStreamMixingType;
import com.ss.bytertc.engine.live.ILiveTranscodingObserver;
import com.ss.bytertc.engine.live.LiveTranscoding;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.video.impl.DirectBufferVideoFrame;
import com.lanreren.livertc.common.Constant;
import com.lanreren.livertc.common.MyILiveTranscodingObserver;
import com.lanreren.livertc.common.MyIRTCRoomEventHandler;
import com.lanreren.livertc.effects.EffectNodeCallback;
import com.lanreren.livertc.effects.dialog.VideoEffectDialog;
import com.lanreren.livertc.effects.manager.VolcEffectManager;
import com.lanreren.livertc.effects.model.BeautyEffectNode;
import com.lanreren.livertc.effects.model.EffectModel;
import com.lanreren.livertc.effects.model.EffectNode;
import com.lanreren.livertc.effects.model.EffectSection;
import com.lanreren.livertc.effects.model.FilterEffectNode;
import com.lanreren.livertc.effects.model.StickerEffectNode;
import com.lanreren.livertc.effects.model.VirtualBackgroundEffectNode;
import com.lanreren.livertc.resource.EffectResource;
import com.lanreren.livertc.utils.Token;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Implements the texture-frame listener so the push engine can hand each captured frame to the RTC
 * engine, which startInteractive sets to take external video.
 */
public class AnchorPKUniComponent2 extends UniComponent<FrameLayout> implements ILiveStream.ITextureFrameAvailableListener {
    /**
     * User IDs that get a region in the mixed layout, in insertion order. The local user is added
     * once the room join succeeds, a remote user on join, and removed on leave. The contains
     * checks keep an ID from being listed twice.
     */
    private List<String> mUserIDList = new ArrayList<>();
    private String mTaskId = ""; // 转码任务id
    private String mRoomId = "";
    private String mUserId = "";
    private String mPushUrl = "";
    private LiveTranscoding mLiveTranscoding;
    private RTCRoom mRTCRoom; // 房间类
    private RTCVideo mRTCVideo;
    private IRTCVideoEventHandler mRTCVideoEventHandler;
    /**
     * Built once in initComponentHostView and kept until onActivityDestroy, so pushing and
     * co-hosting can start again after stopPush.
     */
    private LiveCore mLiveCore;
    private LiveCoreBuilder mLiveCoreBuilder;
    /**
     * The same preview TextureView is moved between the plain and PK layouts, so the local canvas
     * bound to it in startInteractive keeps pointing at the view on screen.
     */
    private TextureView mPreviewView;
    private TextureView mRemoteView;
    private FrameLayout mRmtVideoContainer;
    private LinearLayout linearLayoutPreview;
    private LinearLayout linearLayoutPreviewPK;
    private FrameLayout frameLayout;

    // 转码推流回调
    private ILiveTranscodingObserver mILiveTranscodingObserver = new MyILiveTranscodingObserver();

    // 监听加入房间，离开房间的回调
    private IRTCRoomEventHandler mRTCRoomEventHandler = new MyIRTCRoomEventHandler() {
        @Override
        public void onRoomStateChanged(String s, String s1, int i, String s2) {
            // Only state 0 for this exact room and user counts as a successful join. Other rooms,
            // other users or nonzero states are ignored.
            if (i != 0 || !TextUtils.equals(s1, mUserId) || !TextUtils.equals(s, mRoomId)) {
                return;
            }


            // 如果本人没有添加到混流布局中，则添加到混流布局中
            if (!mUserIDList.contains(s1)) {
                mUserIDList.add(s1);
            }

            // 开始转码
            startLiveTranscoding();
        }

        @Override
        public void onUserJoined(UserInfo info, int reason) {
            // doOnUserJoined sets isRTC synchronously before posting its UI work, so the rtcLayout
            // call below already builds the split layout. For example, local "a" and remote "b"
            // give a at (0.0, 0.2) and b at (0.5, 0.2), each 0.5 by 0.5.
            doOnUserJoined(info.getUid());
            if (!mUserIDList.contains(info.getUid())) {
                mUserIDList.add(info.getUid());
            }

            // 设置混流布局
            mLiveTranscoding.setLayout(rtcLayout());
            // Reusing mTaskId changes the layout of the mix that is already running instead of
            // starting a new task.
            mRTCVideo.updateLiveTranscoding(mTaskId, mLiveTranscoding);

            // Tells the JS side about the event through a global callback named after the handler,
            // with the event name under the "fun" key.
            Map<String, Object> data = new HashMap<>();
            data.put("fun", "onUserJoined");
            mUniSDKInstance.fireGlobalEventCallback("IRTCRoomEventHandler", data);
        }

        @Override
        public void onUserLeave(String s, int i) {
            // doOnUserLeave clears isRTC first, so with only the local user left the layout
            // becomes one full-frame region at (0, 0) sized 1 by 1. Its UI task then calls
            // stopInteractive, which leaves the room and joins it again.
            doOnUserLeave(s);
            mUserIDList.remove(s);

            // 设置混流布局
            mLiveTranscoding.setLayout(rtcLayout());
            mRTCVideo.updateLiveTranscoding(mTaskId, mLiveTranscoding);

            Map<String, Object> data = new HashMap<>();
            data.put("fun", "onUserLeave");
            mUniSDKInstance.fireGlobalEventCallback("IRTCRoomEventHandler", data);
        }
    };

    /**
     * Receives the RTC engine in startInteractive and applies the effect choices made in the
     * dialog.
     */
    private final VolcEffectManager mVolcEffectManager = new VolcEffectManager();
    /**
     * Routes effect-dialog events to the effect manager by node class.
     */
    private final EffectNodeCallback mEffectNodeCallback = new EffectNodeCallback() {
        @Override
        public void onEffectClicked(EffectNode node) {
            // Node fields are logged before the engine check, so a null name or key would fail
            // here first.
            Log.i("onEffectClicked", node.name);
            Log.i("onEffectClicked", node.value + "");

            // Before startInteractive, or after stopPush nulls the engine, effect changes are
            // dropped.
            if (mRTCVideo == null) {
                Log.i("EffectNodeCallback", "onEffectClicked() : RTCVideo is null");
                return;
            }

            // Beauty nodes are split by their type string. A type other than "beauty" or "reshape"
            // is silently ignored.
            if (node instanceof BeautyEffectNode) {
                BeautyEffectNode beautyEffectNode = (BeautyEffectNode) node;
                if (TextUtils.equals(beautyEffectNode.type, "beauty")) {
                    mVolcEffectManager.onBeautyEffectChanged(node.key, node.value);
                } else if (TextUtils.equals(beautyEffectNode.type, "reshape")) {
                    mVolcEffectManager.onReshapeEffectChanged(node.key, node.value);
                }
            } else if (node instanceof FilterEffectNode) {
                mVolcEffectManager.onFilterEffectChanged(node.key, node.value);
            } else if (node instanceof StickerEffectNode) {
                // Sticker and virtual background nodes are toggles and pass the selected flag.
                // Beauty and filter nodes pass a numeric value.
                mVolcEffectManager.onStickerEffectClicked(node.key, node.selected);
            } else if (node instanceof VirtualBackgroundEffectNode) {
                mVolcEffectManager.onVirtualEffectClicked(node.key, node.selected);
            } else {
                Log.i("EffectNodeCallback", "unknown EffectNode type");
            }
        }

        // Value changes come only from slider-style nodes, so only beauty and filter nodes are
        // applied. Sticker and virtual background nodes fall to the log branch.
        @Override
        public void onEffectValueChanged(EffectNode node) {
            Log.i("onEffectValueChanged", node.name);
            Log.i("onEffectValueChanged", node.value + "");

            if (mRTCVideo == null) {
                Log.i("EffectNodeCallback", "onEffectValueChanged() : RTCVideo is null");
                return;
            }

            if (node instanceof BeautyEffectNode) {
                BeautyEffectNode beautyEffectNode = (BeautyEffectNode) node;
                if (TextUtils.equals(beautyEffectNode.type, "beauty")) {
                    mVolcEffectManager.onBeautyEffectChanged(node.key, node.value);
                } else if (TextUtils.equals(beautyEffectNode.type, "reshape")) {
                    mVolcEffectManager.onReshapeEffectChanged(node.key, node.value);
                }
            } else if (node instanceof FilterEffectNode) {
                mVolcEffectManager.onFilterEffectChanged(node.key, node.value);
            } else {
                Log.i("EffectNodeCallback", "invalid EffectNode type");
            }
        }
    };

    /**
     * True while a remote user is co-hosting. It is set on the room callback thread and read by
     * rtcLayout to choose between the split and full-frame regions.
     */
    private boolean isRTC = false;

    public AnchorPKUniComponent2(UniSDKInstance instance) {
        this(instance, null, null);
    }

    public AnchorPKUniComponent2(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AnchorPKUniComponent2(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    // 初始化视图，加入预览视频流到当前视图中
    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // Assigned before previewView runs so that previewView reuses this container instead of
        // building one from the instance context.
        frameLayout = new FrameLayout(context);
        Constant.init(context);
        Constant.requestPermission(context);
        previewView();
        // 推流引擎：其纹理帧在连麦时送入 RTC
        mLiveCoreBuilder = new LiveCoreBuilder();
        mLiveCoreBuilder.setContext(Env.getApplicationContext());
        // Capture starts here, before any push or RTC session. Its frames later feed the push and,
        // once the listener is added, the RTC engine.
        mLiveCore = mLiveCoreBuilder.getLiveCoreEngine().getLiveCore();
        mLiveCore.startVideoCapture();
        mLiveCore.startAudioCapture();
        return frameLayout;
    }

    /**
     * 预览页面
     */
    private FrameLayout previewView() {

        // Every container is emptied first because an Android view can have only one parent.
        // mPreviewView may still sit in the PK row, and addView on a view that already has a
        // parent throws IllegalStateException.
        if (linearLayoutPreviewPK != null) {
            linearLayoutPreviewPK.removeAllViews();
        }

        if (linearLayoutPreview != null) {
            linearLayoutPreview.removeAllViews();
        }

        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 创建FrameLayout对象

        if (frameLayout == null) {
            // Fallback for calls made before initComponentHostView has assigned the container.
            frameLayout = new FrameLayout(mUniSDKInstance.getContext());
        }
        frameLayout.setLayoutParams(frameLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 创建新的线性布局对象
        if (linearLayoutPreview == null) {
            linearLayoutPreview = new LinearLayout(mUniSDKInstance.getContext());
        }

        // Tags let the views be found later with findViewWithTag.
        linearLayoutPreview.setTag("PreviewLinearLayoutView");
        linearLayoutPreview.setLayoutParams(layoutParams);
        if (mPreviewView == null) {
            mPreviewView = new TextureView(mUniSDKInstance.getContext());
        }
        mPreviewView.setTag("PreviewView");
        mPreviewView.setLayoutParams(layoutParams); // 在线性布局中添加预览视图
        linearLayoutPreview.addView(mPreviewView);
        // 将线性布局添加到FrameLayout中
        frameLayout.addView(linearLayoutPreview);

        return frameLayout;
    }

    //用于pk模式
    private FrameLayout pkView() {

        // Clears the preview row as well, so mPreviewView is free to move into the PK row.
        if (linearLayoutPreview != null) {
            linearLayoutPreview.removeAllViews();
        }

        if (linearLayoutPreviewPK != null) {
            linearLayoutPreviewPK.removeAllViews();
        }

        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }


        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (frameLayout == null) {
            frameLayout = new FrameLayout(mUniSDKInstance.getContext()); //用于承载layoutView
        }
        frameLayout.setLayoutParams(frameLayoutParams);

        // 创建新的线性布局对象  用于承载PkPreviewView,mRmtVideoContainer
        if (linearLayoutPreviewPK == null) {
            linearLayoutPreviewPK = new LinearLayout(mUniSDKInstance.getContext());
        }
        linearLayoutPreviewPK.setTag("PKPreviewLinearLayoutView");

        // The row is 1000 px tall with a 400 px top margin, both in pixels. Each child has weight
        // 1 of a weight sum of 2, so the preview takes the left half and the remote container the
        // right half. This matches the 0.5 split in rtcLayout.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000);
        LinearLayout.LayoutParams layoutParamsChild = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams1.setMargins(0, 400, 0, 0);
        linearLayoutPreviewPK.setLayoutParams(layoutParams1);

        linearLayoutPreviewPK.setOrientation(LinearLayout.HORIZONTAL); // 设置水平对齐方式
        linearLayoutPreviewPK.setWeightSum(2f); // 设置权重总和为2


        if (mPreviewView == null) {
            mPreviewView = new TextureView(mUniSDKInstance.getContext());
        }
        mPreviewView.setTag("PKPreviewView");
        mPreviewView.setLayoutParams(layoutParamsChild); // 在线性布局中添加预览视图

        if (mRmtVideoContainer == null) {
            mRmtVideoContainer = new FrameLayout(mUniSDKInstance.getContext());
        }
        mRmtVideoContainer.setTag("PKFrameLayoutRmtVideoContainer");
        mRmtVideoContainer.setLayoutParams(layoutParamsChild);
        // A new remote TextureView is made on each call but not added here. doOnUserJoined adds it
        // to the container after pkView returns.
        mRmtVideoContainer.removeAllViews();
        mRemoteView = new TextureView(mUniSDKInstance.getContext());
        mRemoteView.setTag("PKRemoteView");

        linearLayoutPreviewPK.addView(mPreviewView);
        linearLayoutPreviewPK.addView(mRmtVideoContainer);
        frameLayout.addView(linearLayoutPreviewPK);

        return frameLayout;
    }

    @UniJSMethod
    public void showCVDialog() {
        // Builds the effect sections in the order beauty, filter, sticker, virtual background. The
        // dialog reports user changes through mEffectNodeCallback.
        EffectModel effectModel = new EffectModel(mUniSDKInstance.getContext());
        effectModel.save();

        List<EffectSection> effectSectionList = new LinkedList<>();
        effectSectionList.add(effectModel.getBeautySection());
        effectSectionList.add(effectModel.getFilterSection());
        effectSectionList.add(effectModel.getStickerSection());
        effectSectionList.add(effectModel.getVirtualBackgroundSection());

        VideoEffectDialog dialog = new VideoEffectDialog(mUniSDKInstance.getContext(), effectSectionList, mEffectNodeCallback);
        dialog.show();

    }

    /**
     * Sets up a full RTC session. It is also called again from stopInteractive with the stored
     * room and user IDs. The room join is the last network step, and its success fires
     * onRoomStateChanged, which starts the mixed push.
     */
    @UniJSMethod
    public void startInteractive(String roomId, String userId) {

        mRoomId = roomId;
        mUserId = userId;

        // 创建 RTC 引擎实例
        mRTCVideo = RTCVideo.createRTCVideo(Env.getApplicationContext(), Constant.getAppId(), mRTCVideoEventHandler, null, null);
        Log.i("TAG", "startInteractive: mRTCVideo>>>" + mRTCVideo);
        // 设置编码策略
        VideoEncoderConfig encoderConfig = new VideoEncoderConfig(720, 1380, 15, 1600 * 1000);
        mRTCVideo.setVideoEncoderConfig(encoderConfig);

        // 设置本地视频镜像模式
        mRTCVideo.setLocalVideoMirrorType(MirrorType.MIRROR_TYPE_RENDER);

        // 设置本地视频渲染视图
        VideoCanvas canvas = new VideoCanvas();
        canvas.renderView = mPreviewView;
        canvas.uid = mUserId;
        canvas.isScreen = false;
        canvas.renderMode = 3;

        mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, canvas);

        //开启外部采集
        mRTCVideo.setVideoSourceType(StreamIndex.STREAM_INDEX_MAIN, VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL);

        // 监听推流纹理帧，转发给 RTC 外部采集
        mLiveCore.addTextureFrameAvailableListener(this);

        // 启动视频采集
        mRTCVideo.startVideoCapture();

        // 启动音频采集
        mRTCVideo.startAudioCapture();
        //启用特色功能
        initEffect();

        // 在当前视图中添加预览视图（保证预览页面不被销毁）
        mUniSDKInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewView();
            }
        });

        // 创建 RTC Room 实例，用于处理音视频事件
        mRTCRoom = mRTCVideo.createRTCRoom(mRoomId);
        // 设置事件监听器
        mRTCRoom.setRTCRoomEventHandler(mRTCRoomEventHandler);
        // 创建 UserInfo 实例
        UserInfo userInfo = new UserInfo(mUserId, null);
        RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION, true, true, true);
        // The token is computed from the app credentials for this room and user and is required by
        // joinRoom.
        String token = Token.getToken(Constant.getAppId(), Constant.getAppKey(), mRoomId, mUserId);
        mRTCRoom.joinRoom(token, userInfo, roomConfig);

        // Runs after initEffect so the manager gets an engine whose effect nodes are already set.
        mVolcEffectManager.initEffect(mRTCVideo);
    }

    /**
     * The license check and model path come before enableVideoEffect, and the node list is set
     * before any node is updated. Each of whiten, smooth and Internal_Deform_Overall is set to 0.5
     * on the beauty node.
     */
    private void initEffect() {

        EffectResource.initVideoEffectResource();// 初始化美颜资源

        // 设置 License PATH
        mRTCVideo.checkVideoEffectLicense(mUniSDKInstance.getContext(), EffectResource.getLicensePath());
        // 设置美颜特效算法模型(algo model)
        mRTCVideo.setVideoEffectAlgoModelPath(EffectResource.getModelPath());
        // 打开美颜特效功能
        mRTCVideo.enableVideoEffect(true);
        // 函数提供同时设置多条特效的能力，特效类型可以为美颜或者其他素材。
        List<String> effects = Arrays.asList(EffectResource.getBeautyPath(), EffectResource.getReshapePath());
        mRTCVideo.setVideoEffectNodes(effects);

        // 获取滤镜路径
        EffectResource.getFilterPathByName("Filter_22_16");

        // 美颜属性："Internal_Deform_Overall"、"whiten"（美白）、"smooth"（磨皮）。
        String beautyPath = EffectResource.getBeautyPath();
        mRTCVideo.updateVideoEffectNode(beautyPath, "whiten", 0.50f);
        mRTCVideo.updateVideoEffectNode(beautyPath, "smooth", 0.50f);
        mRTCVideo.updateVideoEffectNode(EffectResource.getBeautyPath(), "Internal_Deform_Overall", 0.50f);
    }

    /**
     * Builds a fresh transcoding config each time from the defaults. It mixes on the server and
     * pushes to whatever URL startPush last stored. mTaskId links this task to the later update
     * and stop calls.
     */
    private void startLiveTranscoding() {
        // 创建默认配置的转码配置类
        mLiveTranscoding = LiveTranscoding.getDefualtLiveTranscode();
        // 设置房间 ID
        mLiveTranscoding.setRoomId(mRoomId);
        // 设置用户 ID
        mLiveTranscoding.setUserId(mUserId);
        // 设置推流地址
        mLiveTranscoding.setUrl(mPushUrl);
        // 设置混流类型为服务端混流
        mLiveTranscoding.setMixType(ByteRTCStreamMixingType.STREAM_MIXING_BY_SERVER);

        // 获取视频转码配置
        LiveTranscoding.VideoConfig videoConfig = mLiveTranscoding.getVideo();
        // Video output is 720 by 1380 at 15 fps and 1900 kbps. Audio is 44.1 kHz stereo at 64
        // kbps.
        videoConfig.setWidth(720);
        videoConfig.setHeight(1380);
        videoConfig.setFps(15);
        videoConfig.setKBitRate(1900);
        mLiveTranscoding.setVideo(videoConfig);

        // 获取音频转码配置
        LiveTranscoding.AudioConfig audioConfig = mLiveTranscoding.getAudio();
        audioConfig.setSampleRate(AudioSampleRate.AUDIO_SAMPLE_RATE_44100.value());
        audioConfig.setChannels(AudioChannel.AUDIO_CHANNEL_STEREO.value());
        audioConfig.setKBitRate(64);
        mLiveTranscoding.setAudio(audioConfig);

        // 设置混流的视图布局
        LiveTranscoding.Layout layout = rtcLayout();
        mLiveTranscoding.setLayout(layout);

        // 开始转码型直播推流
        mRTCVideo.startLiveTranscoding(mTaskId, mLiveTranscoding, mILiveTranscodingObserver);
    }

    private void doOnUserJoined(String uid) {
        // Set outside the runnable so the layout rebuilt right after this call already sees
        // co-hosting mode.
        isRTC = true; // 联麦中
        mUniSDKInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Switches to the PK layout, then places the remote view in the right-hand
                // container. The view is removed first so addView is never given a view this
                // container already holds.
                pkView();
                mRmtVideoContainer.removeView(mRemoteView);
                mRmtVideoContainer.addView(mRemoteView);

                // The uid is captured from the argument, so each posted task binds the remote user
                // that triggered it.
                VideoCanvas videoCanvas = new VideoCanvas(mRemoteView, 2, mRoomId, uid, false);

                mRTCVideo.setRemoteVideoCanvas(uid, StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
            }
        });
    }

    private void doOnUserLeave(String uid) {
        isRTC = false; // 未联麦
        mUniSDKInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches the remote view and then calls stopInteractive. Leaving the peer
                // therefore recycles the whole RTC session and ends in a fresh join with the
                // preview layout.
                mRmtVideoContainer.removeView(mRemoteView);

                VideoCanvas videoCanvas = new VideoCanvas(mRemoteView, 2, mRoomId, uid, false);
                mRTCVideo.setRemoteVideoCanvas(uid, StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
                stopInteractive();
            }
        });
    }

    /**
     * Builds one region per listed user in list order. Positions and sizes are fractions of the
     * 720 by 1380 mix. In co-hosting mode the local region at (0.0, 0.2) with size 0.5 covers x 0
     * to 360 and y 276 to 966, and the remote region starts at x 360. The remote region's z order
     * of 1 puts it above the local region's 0. An empty list yields a layout with no regions.
     */
    private LiveTranscoding.Layout rtcLayout() {
        LiveTranscoding.Layout.Builder builder = new LiveTranscoding.Layout.Builder();

        // 创建每个视频流的渲染区域
        for (int i = 0; i < mUserIDList.size(); i++) {
            String uid = mUserIDList.get(i);
            boolean isLocalUser = TextUtils.equals(uid, mUserId);

            LiveTranscoding.Region region = new LiveTranscoding.Region();
            region.uid(uid);
            region.roomId(mRoomId);
            region.setLocalUser(isLocalUser);

            if (isRTC) { // 联麦模式下的数据流
                if (isLocalUser) {
                    // 如果是当前用户 设置视图在左侧
                    region.position(0.0, 0.2);
                    region.size(0.5, 0.5);
                    region.alpha(1.0);
                    region.zorder(0);
                } else {
                    // 非本地用户 设置视图在右侧
                    region.position(0.5, 0.2);
                    region.size(0.5, 0.5);
                    region.alpha(1.0);
                    region.zorder(1);
                }
            } else {
                // 非联麦模式下的数据流 （视频流全屏）
                region.position(0.0, 0.0);
                region.size(1.0, 1.0);
                region.alpha(1.0);
                region.zorder(1);
            }

            // Cropping fills each region without letterboxing, so the half-width regions cut off
            // parts of each frame.
            region.renderMode(LiveTranscoding.TranscoderRenderMode.RENDER_HIDDEN); // 裁剪模式
            builder.addRegion(region);
        }

        return builder.builder();
    }

    /**
     * Tears down in order: the mix task, room membership, audio capture, the frame listener and
     * then the room and engine. The frame listener is removed before the engine is destroyed, so
     * frames stop reaching it first. It then rebuilds the preview and rejoins the same room, so
     * the session is restarted, not ended. startInteractive must have run first, since mRTCRoom is
     * used without a check.
     */
    @UniJSMethod
    public void stopInteractive() {

        // 停止转码
        mRTCVideo.stopLiveTranscoding(mTaskId);
        // 退出音视频通话房间
        mRTCRoom.leaveRoom();
        // 停止音频采集
        mRTCVideo.stopAudioCapture();

        // 销毁 RTCRoom 该资源后，就无法再进行音视频通话了
        mLiveCore.removeTextureFrameAvailableListener(this);

        mRTCRoom.destroy();

        RTCVideo.destroyRTCVideo();

        // 恢复预览视图并重新进入房间
        mUniSDKInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewView();
                startInteractive(mRoomId, mUserId);
            }
        });
    }

    /**
     * Null-guarded version of the teardown that also nulls mRTCVideo, so the effect callbacks and
     * later calls treat the engine as gone. The room and engine are destroyed only when an engine
     * exists.
     */
    @UniJSMethod
    public void stopPush() {
        if (mRTCVideo != null) {
            // 停止转码
            mRTCVideo.stopLiveTranscoding(mTaskId);
            // 退出音视频通话房间
            mRTCRoom.leaveRoom();
            // 停止音频采集
            mRTCVideo.stopAudioCapture();
        }

        if (mLiveCore != null) {
            mLiveCore.removeTextureFrameAvailableListener(this);
        }

        // 清空远端视频容器
        mUniSDKInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRmtVideoContainer != null) {
                    mRmtVideoContainer.removeAllViews();
                }
            }
        });

        // 销毁 RTCRoom 该资源后，就无法再进行音视频通话了
        if (mRTCVideo != null) {
            mRTCRoom.destroy();

            RTCVideo.destroyRTCVideo();
            mRTCVideo = null;
        }

        // The pusher stays, so that pushing or co-hosting can start again; it is released with the page.
        if (mLiveCore != null) {
            mLiveCore.stop();
        }

    }

    @Override
    public void onActivityDestroy() {
        // Stops everything through stopPush, then releases the push engine and nulls it so any
        // later stopPush or startPush skips it.
        stopPush();
        if (mLiveCore != null) {
            mLiveCore.release();
            mLiveCore = null;
        }
        super.onActivityDestroy();
    }

    @Override
    public void onTextureFrameAvailable(EGLContext eglContext, int textureID, boolean isOes, int width, int height, long timestampNs, float[] transformMatrix, Object... args) {
        ByteBuffer faceDetectionBuffer = null;
        // An optional first extra argument of type ByteBuffer is attached to the frame as external
        // data, and other arguments are ignored.
        if (args.length >= 1 && args[0] instanceof ByteBuffer) {
            faceDetectionBuffer = (ByteBuffer) args[0];
        }

        VideoPixelFormat captureVideoFormat = VideoPixelFormat.kVideoPixelFormatUnknown;

        // OES textures from the camera need the OES format, and any other texture is sent as a 2D
        // texture.
        if (isOes) {
            captureVideoFormat = VideoPixelFormat.kVideoPixelFormatTextureOES;
        } else {
            captureVideoFormat = VideoPixelFormat.kVideoPixelFormatTexture2D;
        }

        DirectBufferVideoFrame videoFrame = new DirectBufferVideoFrame(captureVideoFormat);

        // TimeUnit.MILLISECONDS.toMicros(1) is 1000, so the wall-clock milliseconds become
        // microseconds. For example, 1,700 ms becomes 1,700,000 µs.
        videoFrame.setTimeStampUs(System.currentTimeMillis() * TimeUnit.MILLISECONDS.toMicros(1));

        videoFrame.setWidth(width);

        videoFrame.setHeight(height);

        // The frame carries the shared GL context from GLThreadManager so the RTC engine can read
        // textureID.
        videoFrame.setEGLContext(GLThreadManager.getEGLContext());

        videoFrame.setTextureID(textureID);

        videoFrame.setTextureMatrix(transformMatrix);

        videoFrame.setExternalDataInfo(faceDetectionBuffer);

        videoFrame.setRotation(VideoRotation.VIDEO_ROTATION_0);

        mRTCVideo.pushExternalVideoFrame(videoFrame);

    }

    @UniJSMethod
    public void startPush(String url) {
        mPushUrl = url;
        if (mLiveCore != null) {
            mLiveCore.start(url);
        }

    }


}
