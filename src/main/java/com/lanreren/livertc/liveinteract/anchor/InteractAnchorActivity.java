/*
 * A FrameLayout that runs the anchor's stream. LiveCore captures, previews and pushes directly
 * until interaction starts. From then on, its texture frames are pushed into an RTCVideo engine,
 * and a server-side mix task takes over the push URL. The expected call order is onCreate, then
 * uniappLoad, then startPush, startInteractive and startPk in any order; stopPK, stopInteractive
 * and onDestroy undo them. mUserRooms is the shared record of who is in the mix and which room
 * they came from. The room callbacks, the remote views and rtcLayout all read or change it.
 */
package com.lanreren.livertc.liveinteract.anchor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanreren.livertc.common.Constant;
import com.lanreren.livertc.common.MyILiveTranscodingObserver;
import com.lanreren.livertc.effects.EffectNodeCallback;
import com.lanreren.livertc.effects.dialog.VideoEffectDialog;
import com.lanreren.livertc.effects.manager.VolcEffectManager;
import com.lanreren.livertc.effects.model.BeautyEffectNode;
import com.lanreren.livertc.effects.model.EffectModel;
import com.lanreren.livertc.effects.model.EffectNode;
import com.lanreren.livertc.effects.model.FilterEffectNode;
import com.lanreren.livertc.effects.model.StickerEffectNode;
import com.lanreren.livertc.effects.model.VirtualBackgroundEffectNode;
import com.pandora.common.env.Env;
import com.pandora.ttsdk.effect.adapter.VideoProcesser;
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
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.live.ByteRTCStreamMixingType;
import com.ss.bytertc.engine.live.LiveTranscoding;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.video.impl.DirectBufferVideoFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 视频连麦与 PK 界面（主播）。推流由 LiveCore 直推 CDN；开启连麦后 LiveCore 的纹理帧作为外部视频送入 RTC，
 * 主播进入自己的 RTC 房间（roomCode，用户 ID 为 roomId），由服务端合流推到同一地址。PK 时再进入对方房间，
 * 对方主播加入合流画面，左右各半。
 */
public class InteractAnchorActivity extends FrameLayout implements ILiveStream.ITextureFrameAvailableListener {

    private static final String TAG = "InteractAnchorActivity";

    private Activity mActivity;
    private SurfaceView mPreviewView;
    private LinearLayout mRmtVideoContainer;
    /**
     * Maps each remote uid to its TextureView in mRmtVideoContainer; entries are added and removed
     * together with that uid's mUserRooms entry.
     */
    private final Map<String, TextureView> mUidViewMap = new HashMap<>();

    /**
     * The anchor's user id in every room it joins, and its key in mUserRooms.
     */
    private String mRoomId = "";
    private String mRoomCode = "";
    private String mAppId = "";
    private String mToken = "";
    private String mPushUrl = "";
    /**
     * The one task id used for every start, update and stop of the mix.
     */
    private final String mTaskId = "";

    private LiveCore mLiveCore;
    private RTCVideo mRTCVideo;
    private RTCRoom mRTCRoom;
    private RTCRoom mPkRoom;
    /**
     * Kept so that stopPK can still find the users who came from the PK room after the room object
     * is gone.
     */
    private String mPkRoomCode;
    private boolean mIsHorizontal;
    /**
     * Non-null only between startLiveTranscoding and stopInteractive; updateLiveTranscoding does
     * nothing without it.
     */
    private LiveTranscoding mLiveTranscoding;
    /** 合流中的用户及其所在房间，按进房顺序 */
    private final Map<String, String> mUserRooms = new LinkedHashMap<>();
    /**
     * Created once; initEffect binds it to each new engine.
     */
    private final VolcEffectManager mVolcEffectManager = new VolcEffectManager();

    public InteractAnchorActivity(Context context) {
        super(context);
    }

    public InteractAnchorActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 建好预览与远端视图，创建推流引擎并开始采集（需先 envInit） */
    public void onCreate(Activity activity) {
        mActivity = activity;
        mPreviewView = new SurfaceView(activity);
        // The preview fills the view, and the remote row added after it is drawn on top of it,
        // laid out horizontally.
        addView(mPreviewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRmtVideoContainer = new LinearLayout(activity);
        addView(mRmtVideoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LiveCoreBuilder builder = new LiveCoreBuilder();
        builder.setContext(Env.getApplicationContext());
        builder.setVideoWidth(720);
        builder.setVideoHeight(1280);
        builder.setVideoFps(15);
        builder.setVideoBitrate(1200000);
        builder.setVideoMaxBitrate(1900000);
        builder.setVideoMinBitrate(800000);
        builder.setVideoCaptureDevice(1);
        builder.setEnableVideoEncodeAccelera(true);
        builder.setEnableVideoBFrame(false);
        builder.setVideoEffectProcessor(new VideoProcesser());
        // startPush, startInteractive and startPk all use mLiveCore, so onCreate must run before
        // any of them.
        mLiveCore = builder.getLiveCoreEngine().getLiveCore();
        mLiveCore.setDisplay(mPreviewView);
        mLiveCore.startVideoCapture();
        mLiveCore.startAudioCapture();
    }

    public void uniappLoad(String roomId, String roomCode, String appId, String token) {
        mRoomId = roomId;
        mRoomCode = roomCode;
        // An empty or null appId falls back to the shared default. This must run before
        // startInteractive, because the engine is created with mAppId.
        mAppId = TextUtils.isEmpty(appId) ? Constant.getAppId() : appId;
        mToken = token;
    }

    /** 连麦中推流由服务端合流承担，否则 LiveCore 直推 */
    public void startPush(String url) {
        mPushUrl = url;
        if (mRTCVideo != null) {
            // While the engine exists, LiveCore is not started and the mix carries the stream. If
            // the anchor has not yet joined its room, the room callback starts the mix again
            // later.
            startLiveTranscoding();
        } else {
            mLiveCore.start(url);
        }
    }

    public void startInteractive(boolean isHorizontal) {
        mIsHorizontal = isHorizontal;
        // The orientation is stored even when interaction is already on, but the mix only picks it
        // up at the next layout update.
        if (mRTCVideo != null) {
            return;
        }
        mRTCVideo = RTCVideo.createRTCVideo(Env.getApplicationContext(), mAppId, null, null, null);
        // Config keeps kbps elsewhere; the encoder takes bps.
        mRTCVideo.setVideoEncoderConfig(new VideoEncoderConfig(720, 1280, 15, 1600 * 1000));
        mRTCVideo.setLocalVideoMirrorType(MirrorType.MIRROR_TYPE_RENDER);
        // Main video is set to come from outside the engine; the listener registered below feeds
        // it LiveCore frames through onTextureFrameAvailable.
        mRTCVideo.setVideoSourceType(StreamIndex.STREAM_INDEX_MAIN, VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL);
        mLiveCore.addTextureFrameAvailableListener(this);
        mRTCVideo.startVideoCapture();
        mRTCVideo.startAudioCapture();
        // Sends any stickers or background chosen before this engine existed.
        mVolcEffectManager.initEffect(mRTCVideo);

        // The anchor's own entry goes in first, so addRemoteUser ignores that uid and rtcLayout
        // can drop it from the guest list.
        mUserRooms.put(mRoomId, mRoomCode);
        mRTCRoom = joinRoom(mRoomCode, mToken);
    }

    private RTCRoom joinRoom(String roomCode, String token) {
        RTCRoom room = mRTCVideo.createRTCRoom(roomCode);
        // Set before joinRoom so that events from the join reach it. The callbacks move to the UI
        // thread because they touch views and the shared maps.
        room.setRTCRoomEventHandler(new RtcRoomEventHandlerAdapter() {
            @Override
            public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
                Log.i(TAG, "onRoomStateChanged " + roomId + " " + uid + " " + state);
                // 进入自己房间后，推流改由服务端合流
                if (state == 0 && TextUtils.equals(roomId, mRoomCode) && TextUtils.equals(uid, mRoomId)) {
                    // The test above passes only for the anchor's own uid in its own room, so the
                    // same handler attached to a PK room never takes this path.
                    mActivity.runOnUiThread(() -> {
                        // stopInteractive may have run before this runnable does.
                        if (mRTCVideo == null) {
                            return;
                        }
                        // The direct push stops before the server mix takes over the same URL.
                        mLiveCore.stop();
                        startLiveTranscoding();
                    });
                }
            }

            @Override
            public void onUserJoined(UserInfo userInfo, int elapsed) {
                // roomCode is the room this handler was created for, so each user is tagged with
                // the room they joined from.
                mActivity.runOnUiThread(() -> addRemoteUser(userInfo.getUid(), roomCode));
            }

            @Override
            public void onUserLeave(String uid, int reason) {
                mActivity.runOnUiThread(() -> removeRemoteUser(uid));
            }
        });
        // The anchor joins every room, its own or a PK room, with mRoomId as its user id.
        room.joinRoom(token, new UserInfo(mRoomId, null), new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION, true, true, true));
        return room;
    }

    private void addRemoteUser(String uid, String roomCode) {
        // A uid already in the map is ignored, including the anchor's own, so a user seen in two
        // rooms keeps the first room.
        if (mRTCVideo == null || mUserRooms.containsKey(uid)) {
            return;
        }
        mUserRooms.put(uid, roomCode);
        TextureView view = new TextureView(getContext());
        mUidViewMap.put(uid, view);
        // Zero width with weight 1 shares the row evenly; for example, two guests take half each.
        mRmtVideoContainer.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mRTCVideo.setRemoteVideoCanvas(uid, StreamIndex.STREAM_INDEX_MAIN, new VideoCanvas(view, 1, roomCode, uid, false));
        updateLiveTranscoding();
    }

    private void removeRemoteUser(String uid) {
        // The removed entry supplies the room needed to unbind the canvas; an unknown uid stops
        // here.
        String roomCode = mUserRooms.remove(uid);
        if (roomCode == null) {
            return;
        }
        mRmtVideoContainer.removeView(mUidViewMap.remove(uid));
        if (mRTCVideo != null) {
            // A canvas with no view detaches the user's video from the TextureView that was just
            // removed.
            mRTCVideo.setRemoteVideoCanvas(uid, StreamIndex.STREAM_INDEX_MAIN, new VideoCanvas(null, 1, roomCode, uid, false));
            updateLiveTranscoding();
        }
    }

    /** 退出 PK 与连麦，销毁引擎，恢复 LiveCore 直推 */
    public void stopInteractive() {
        if (mRTCVideo == null) {
            return;
        }
        // PK is left first while the engine still exists, because stopPK updates the mix.
        stopPK();
        mRTCVideo.stopLiveTranscoding(mTaskId);
        mLiveTranscoding = null;
        mRTCRoom.leaveRoom();
        mRTCRoom.destroy();
        mRTCRoom = null;
        // The listener is removed before the engine is destroyed, so no frame is pushed to it
        // afterwards.
        mLiveCore.removeTextureFrameAvailableListener(this);
        RTCVideo.destroyRTCVideo();
        mRTCVideo = null;
        mUserRooms.clear();
        mUidViewMap.clear();
        mRmtVideoContainer.removeAllViews();
        if (!TextUtils.isEmpty(mPushUrl)) {
            // Resumes the direct push that stopped when the anchor joined its own room.
            mLiveCore.start(mPushUrl);
        }
    }

    /** 进入对方主播的房间（roomCode），以对方授权 token 进房；未开启连麦时先开启 */
    public void startPk(String roomCode, String token) {
        if (mRTCVideo == null) {
            // Starting interaction here also joins the anchor's own room, so PK runs alongside it.
            startInteractive(mIsHorizontal);
        }
        if (mPkRoom != null) {
            // Only one PK room at a time; a new one replaces the old.
            stopPK();
        }
        mPkRoomCode = roomCode;
        mPkRoom = joinRoom(roomCode, token);
        // mPkRoom is already set, so rtcLayout uses the split layout. Users from the PK room reach
        // the mix later through onUserJoined.
        updateLiveTranscoding();
    }

    public void stopPK() {
        if (mPkRoom == null) {
            return;
        }
        mPkRoom.leaveRoom();
        mPkRoom.destroy();
        mPkRoom = null;
        // Loops over a copy, because removeRemoteUser deletes from mUserRooms.
        for (String uid : new ArrayList<>(mUserRooms.keySet())) {
            if (TextUtils.equals(mUserRooms.get(uid), mPkRoomCode)) {
                removeRemoteUser(uid);
            }
        }
        mPkRoomCode = null;
        // If no PK user ever joined, this is the only update, and it ends the split layout now
        // that mPkRoom is null.
        updateLiveTranscoding();
    }

    public void showCVDialog() {
        // Building the model reads the stored values; save writes them back before the dialog
        // opens.
        EffectModel effectModel = new EffectModel(getContext());
        effectModel.save();
        new VideoEffectDialog(getContext(), Arrays.asList(effectModel.getBeautySection(), effectModel.getFilterSection(),
                effectModel.getStickerSection(), effectModel.getVirtualBackgroundSection()), new EffectNodeCallback() {
            @Override
            public void onEffectClicked(EffectNode node) {
                // Clicks toggle stickers and backgrounds by their selected flag; clicks on other
                // kinds are handled as value changes.
                if (node instanceof StickerEffectNode) {
                    mVolcEffectManager.onStickerEffectClicked(node.key, node.selected);
                } else if (node instanceof VirtualBackgroundEffectNode) {
                    mVolcEffectManager.onVirtualEffectClicked(node.key, node.selected);
                } else {
                    onEffectValueChanged(node);
                }
            }

            @Override
            public void onEffectValueChanged(EffectNode node) {
                if (node instanceof BeautyEffectNode) {
                    // Any type other than "reshape" goes to the beauty node.
                    if ("reshape".equals(((BeautyEffectNode) node).type)) {
                        mVolcEffectManager.onReshapeEffectChanged(node.key, node.value);
                    } else {
                        mVolcEffectManager.onBeautyEffectChanged(node.key, node.value);
                    }
                } else if (node instanceof FilterEffectNode) {
                    // Value changes on stickers and backgrounds are ignored here.
                    mVolcEffectManager.onFilterEffectChanged(node.key, node.value);
                }
            }
        }).show();
    }

    public void onDestroy() {
        // stopInteractive can restart LiveCore's direct push, so it must run before LiveCore is
        // stopped and released.
        stopInteractive();
        if (mLiveCore != null) {
            mLiveCore.stop();
            mLiveCore.release();
            mLiveCore = null;
        }
    }

    /** 服务端合流：720x1280@15，1900 kbps，推到 mPushUrl */
    private void startLiveTranscoding() {
        // Without a URL nothing starts; a later startPush will start the mix, because the engine
        // exists.
        if (mRTCVideo == null || TextUtils.isEmpty(mPushUrl)) {
            return;
        }
        // Any task under the same id is stopped first, because this runs both from startPush and
        // from the room-joined callback.
        mRTCVideo.stopLiveTranscoding(mTaskId);
        mLiveTranscoding = LiveTranscoding.getDefualtLiveTranscode();
        mLiveTranscoding.setRoomId(mRoomCode);
        mLiveTranscoding.setUserId(mRoomId);
        mLiveTranscoding.setUrl(mPushUrl);
        mLiveTranscoding.setMixType(ByteRTCStreamMixingType.STREAM_MIXING_BY_SERVER);
        LiveTranscoding.VideoConfig videoConfig = mLiveTranscoding.getVideo();
        videoConfig.setWidth(720);
        videoConfig.setHeight(1280);
        videoConfig.setFps(15);
        videoConfig.setKBitRate(1900);
        // The layout is built from the current mUserRooms, so guests who are already present
        // appear in the first mix.
        mLiveTranscoding.setLayout(rtcLayout());
        mRTCVideo.startLiveTranscoding(mTaskId, mLiveTranscoding, new MyILiveTranscodingObserver());
    }

    private void updateLiveTranscoding() {
        if (mLiveTranscoding != null && mRTCVideo != null) {
            mLiveTranscoding.setLayout(rtcLayout());
            // Reuses the stored settings and changes only the layout.
            mRTCVideo.updateLiveTranscoding(mTaskId, mLiveTranscoding);
        }
    }

    /**
     * 只有主播时全屏；PK 或横排连麦时主播在左半边，其他人平分右半边；竖排连麦时主播全屏，
     * 连麦观众在右下角竖排小窗（各 0.25 x 0.2）。
     */
    private LiveTranscoding.Layout rtcLayout() {
        LiveTranscoding.Layout.Builder builder = new LiveTranscoding.Layout.Builder();
        List<String> guests = new ArrayList<>(mUserRooms.keySet());
        // Drops the anchor, so guests holds only the other users, in the order they joined.
        guests.remove(mRoomId);
        // The frame is split when a PK room is open or the interaction is horizontal.
        boolean split = mPkRoom != null || mIsHorizontal;
        LiveTranscoding.Region own = new LiveTranscoding.Region().uid(mRoomId).roomId(mRoomCode).setLocalUser(true)
                .alpha(1.0).zorder(0).renderMode(LiveTranscoding.TranscoderRenderMode.RENDER_HIDDEN);
        if (guests.isEmpty() || !split) {
            // The anchor fills the frame when alone or in vertical mode.
            own.position(0.0, 0.0).size(1.0, 1.0);
        } else {
            own.position(0.0, 0.0).size(0.5, 1.0);
        }
        builder.addRegion(own);
        for (int i = 0; i < guests.size(); i++) {
            String uid = guests.get(i);
            LiveTranscoding.Region region = new LiveTranscoding.Region().uid(uid).roomId(mUserRooms.get(uid)).setLocalUser(false)
                    .alpha(1.0).zorder(1).renderMode(LiveTranscoding.TranscoderRenderMode.RENDER_HIDDEN);
            if (split) {
                // Each guest gets an equal slice of the right half; for example, two guests are
                // each 0.5 high, at y 0 and y 0.5.
                double height = 1.0 / guests.size();
                region.position(0.5, i * height).size(0.5, height);
            } else {
                // The small windows stack upward from y 0.75 in steps of 0.2; for example, the
                // second guest sits at y 0.55.
                region.position(0.7, 0.75 - i * 0.2).size(0.25, 0.2);
            }
            builder.addRegion(region);
        }
        return builder.builder();
    }

    /** LiveCore 的纹理帧作为外部视频送入 RTC */
    @Override
    public void onTextureFrameAvailable(EGLContext eglContext, int textureID, boolean isOes, int width, int height,
                                        long timestampNs, float[] transformMatrix, Object... args) {
        // The field is read once, so the check and the push use the same engine even if
        // stopInteractive clears the field in between.
        RTCVideo rtcVideo = mRTCVideo;
        if (rtcVideo == null) {
            return;
        }
        DirectBufferVideoFrame videoFrame = new DirectBufferVideoFrame(isOes ? VideoPixelFormat.kVideoPixelFormatTextureOES
                : VideoPixelFormat.kVideoPixelFormatTexture2D);
        // Converts nanoseconds to microseconds; for example, 33,000,000 ns becomes 33,000 us.
        videoFrame.setTimeStampUs(timestampNs / 1000);
        videoFrame.setWidth(width);
        videoFrame.setHeight(height);
        // The EGL context comes from GLThreadManager, not from the callback's eglContext
        // parameter.
        videoFrame.setEGLContext(GLThreadManager.getEGLContext());
        videoFrame.setTextureID(textureID);
        videoFrame.setTextureMatrix(transformMatrix);
        videoFrame.setRotation(VideoRotation.VIDEO_ROTATION_0);
        rtcVideo.pushExternalVideoFrame(videoFrame);
    }
}
