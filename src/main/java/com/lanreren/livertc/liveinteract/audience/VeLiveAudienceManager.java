/*
 * Keeps one live player per process and, while interacting, one RTC engine and room, switching an
 * audience member between watching a pulled FLV stream and joining a call. create builds the
 * single instance and its player. startPlay feeds the url to the player, which restarts itself up
 * to three times when playback completes. startInteract stops the player, creates the engine,
 * starts capture, binds the stored local view and joins the room. stopInteract undoes these steps,
 * resumes playback and destroys the engine, and room events are filtered or passed to the one
 * IListener given to startInteract.
 */
package com.lanreren.livertc.liveinteract.audience;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.pandora.common.env.Env;
import com.pandora.live.player.LivePlayerBuilder;
import com.pandora.live.player.been.TTLiveURLComposer;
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
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import com.ss.videoarch.liveplayer.ILivePlayer;
import com.lanreren.livertc.common.HttpClient;
import com.lanreren.livertc.common.LivePlayerListener;
import com.lanreren.livertc.liveinteract.anchor.RtcRoomEventHandlerAdapter;

/** 直播连麦观众管理类,全局唯一 */
public class VeLiveAudienceManager {

    private static final String TAG = "VeLiveAudienceManager";
    private ILivePlayer mLivePlayer;
    private LivePlayerBuilder mLivePlayerBuilder;

    private LivePlayerListener mLivePlayerListener;

    /**
     * Shared instance: create sets it only while it is null, and destroy clears it.
     */
    private static VeLiveAudienceManager mInstance = null;
    private String mAppId;
    private String mUserId;
    // 采集、编码配置
    public static class Config {
        public int mVideoCaptureWidth = 720;
        public int mVideoCaptureHeight = 1280;
        public int mVideoCaptureFps = 30;
        public int mAudioCaptureSampleRate = 44100;
        public int mAudioCaptureChannel = 2;
        public int mVideoEncoderWidth = 720;
        public int mVideoEncoderHeight = 1280;
        public int mVideoEncoderFps = 15;
        /**
         * Given in kilobits per second; startVideoCapture multiplies it by 1000, so 1600 becomes
         * 1,600,000.
         */
        public int mVideoEncoderKBitrate = 1600;
        public boolean mIsVideoHardwareEncoder = true;
        public int mAudioEncoderSampleRate = 44100;
        public int mAudioEncoderChannel = 2;
        public int mAudioEncoderKBitrate = 32;
    }
    private Config mConfig;

    //回调接口
    public interface IListener {
        void onJoinRoom(int code);
        void onUserJoined(String uid);
        void onUserLeave(String uid);
        void onUserPublishStream(String uid, MediaStreamType type);
        void onUserUnPublishStream(String uid, MediaStreamType type, StreamRemoveReason reason);
    }
    private VeLiveAudienceManager.IListener mRoomListener;
    private String mPullUrl;
    private TextureView mLocalView;
    /**
     * Counts automatic restarts after completion. startPlay resets it but startPlayInternal does
     * not, so the three-retry budget covers one startPlay call.
     */
    private int streamRetryCount;

    /**
     * An existing instance is returned unchanged, and the new ids are ignored. Otherwise an
     * instance is built only when both ids are non-empty, and null is returned if either is empty.
     */
    public static VeLiveAudienceManager create(String appID, String userID) {
        if (mInstance == null && !TextUtils.isEmpty(appID) && !TextUtils.isEmpty(userID)) {
            mInstance = new VeLiveAudienceManager(appID, userID);
        }
        return mInstance;
    }

    /**
     * stopInteract restarts playback from the stored url, so stopPlay follows to halt it before
     * the player is released and the instance is dropped.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.stopInteract();
            mInstance.stopPlay();
            mInstance.releaseLivePlayer();
        }
        mInstance = null;
    }

    /**
     * 设置配置，主要包括《采集、编码》配置
     * @param config 配置
     */
    public void setConfig(Config config) {
        this.mConfig = config;
    }

    /**
     * 设置播流视图
     * @param playerView 视频容器
     */
    public void setPlayerVideoView(SurfaceHolder playerView) {
        mLivePlayer.setSurfaceHolder(playerView);
    }

    /**
     * 开始播流
     * @param url 视频地址
     */
    public void startPlay(String url) {
        // A caller-driven start resets the retry budget. onCompletion calls startPlayInternal
        // directly so that its count carries on.
        streamRetryCount = 0;
        startPlayInternal(url);
    }
    /**
     * Does nothing once the player is released. The url is stored so retries and stopInteract can
     * replay it, and it is wrapped as one H.264 main FLV source.
     */
    public void startPlayInternal(String url) {
        if (mLivePlayer == null) {
            return;
        }

        mPullUrl = url;
        //播流信息拼接
        com.pandora.live.player.been.TTLiveURLComposer urlComposer = new com.pandora.live.player.been.TTLiveURLComposer();
        urlComposer.addUrl(mPullUrl, TTLiveURLComposer.MEDIA_ENCODE_TYPE_H264, TTLiveURLComposer.MEDIA_SOURCE_TYPE_MAIN, TTLiveURLComposer.MEDIA_FORMAT_FLV);

        //配置播放
        mLivePlayer.setStreamInfo(urlComposer.getStreamInfo());
        mLivePlayer.play();
    }

    /**
     * 关闭播流
     */
    public void stopPlay() {
        if (mLivePlayer == null) {
            return;
        }
        mLivePlayer.stop();
    }

    
    public void setLocalVideoView(TextureView renderView) {
        // The view is stored even when no engine exists, so startInteract can bind it after it
        // creates the engine.
        mLocalView = renderView;
        if (mRTCVideo == null) {
            return;
        }
        /// 本地显示画布
        VideoCanvas videoCanvas = new VideoCanvas();
        videoCanvas.renderView = renderView;
        videoCanvas.uid = mUserId;
        videoCanvas.isScreen = false;
        videoCanvas.renderMode = 1;


        mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
        Log.d(TAG, "setLocalVideoView");
    }

    
    public void setRemoteVideoView(String uid, TextureView renderView) {
        if (mRTCVideo == null) {
            return;
        }
        // Tags the canvas with the room id stored by joinRoom. Does nothing while no engine
        // exists.
        VideoCanvas remoteCanvas = new VideoCanvas(renderView, 1, mRoomId, uid, false);
        mRTCVideo.setRemoteVideoCanvas(uid, StreamIndex.STREAM_INDEX_MAIN, remoteCanvas);
    }

    
    public void startAudioCapture() {
        if (mRTCVideo != null) {
            mRTCVideo.startAudioCapture();
        }
    }

    
    /**
     * mConfig is read without a null check, so setConfig must be called before interacting. With
     * the default 15 fps and 1600 kbps, the encoder gets 720x1280 at 1,600,000 bps.
     */
    public void startVideoCapture() {
        if (mRTCVideo != null) {
            VideoEncoderConfig videoConfig = new VideoEncoderConfig(mConfig.mVideoEncoderWidth, mConfig.mVideoEncoderHeight,
                    mConfig.mVideoEncoderFps, mConfig.mVideoEncoderKBitrate * 1000);
            mRTCVideo.setVideoEncoderConfig(videoConfig);
            mRTCVideo.startVideoCapture();
        }
    }

    
    public void stopAudioCapture() {
        if (mRTCVideo != null) {
            mRTCVideo.stopAudioCapture();
        }
    }

    
    public void stopVideoCapture() {
        if (mRTCVideo != null) {
            mRTCVideo.stopVideoCapture();
        }
    }

    
    /**
     * The order matters: playback stops, the engine is created, capture starts with mConfig, the
     * stored local view is bound to the new engine, and then the room is joined.
     */
    public void startInteract(String roomId, String token, IListener listener) {
        stopPlay();

        initRtcEngine();
        startAudioCapture();
        startVideoCapture();

        setLocalVideoView(mLocalView);

        mRoomListener = listener;
        joinRoom(roomId, mUserId, token, listener);
    }

    
    /**
     * The room is left and destroyed before capture stops. Playback then resumes from the stored
     * url, and the engine is destroyed last. With no engine or room, only the playback restart has
     * an effect.
     */
    public void stopInteract() {
        leaveRoom();
        stopVideoCapture();
        stopAudioCapture();

        startPlay(mPullUrl);

        releaseRtcEngine();
    }

    //////////////// 播流引擎 ////////////////////////////////


    private VeLiveAudienceManager(String appId, String userId) {
        mAppId = appId;
        mUserId = userId;
        initLivePlayer();
    }

    private void initLivePlayer() {
        mLivePlayerBuilder = LivePlayerBuilder.newBuilder(Env.getApplicationContext());
        mLivePlayerBuilder.setPlayerType(1);

        mLivePlayerListener = new LivePlayerListener() {

            @Override
            public  void onCompletion() {
                super.onCompletion();

                // 播放结束后最多重试 3 次
                if (streamRetryCount++ < 3) {
                    stopPlay();
                    startPlayInternal(mPullUrl);
                }


            }


        };
        mLivePlayerBuilder.setListener(mLivePlayerListener);
        mLivePlayerBuilder.setNetworkClient(new HttpClient());

        mLivePlayer = mLivePlayerBuilder.build();
    }

    /**
     * 发送自定义消息到直播用户
     */
    public void sendSeiMessage(String message, int repeat_count) {

        // 发送 SEI
        byte[] msg = TextUtils.isEmpty(message) ? new byte[0] : message.getBytes();
        // A null or empty message becomes a zero-length array; otherwise the bytes use the
        // platform default charset. The RTC engine exists only while interacting.
        mRTCVideo.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, msg, repeat_count);

    }

    private void releaseLivePlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.release();
            mLivePlayer = null;
        }
    }

    //////////////// RTC引擎 ////////////////////////////////

    private RTCVideo mRTCVideo;
    private RTCRoom mRTCRoom;

    /**
    * 创建RTCEngine
    * **/
    private void initRtcEngine() {
        // A new engine is created on each startInteract and destroyed in releaseRtcEngine, with
        // the event handler below attached at creation.
        mRTCVideo = RTCVideo.createRTCVideo(Env.getApplicationContext(), mAppId, mRTCVideoEventHandler, null, null);
        mRTCVideo.setLocalVideoMirrorType(MirrorType.MIRROR_TYPE_RENDER);
    }


    /**
     * 销毁RTCEngine
     * */
    private void releaseRtcEngine() {
        // Any remaining room is destroyed before the engine it was created from.
        if (mRTCRoom != null) {
            mRTCRoom.destroy();
            mRTCRoom = null;
        }

        if (mRTCVideo != null) {
            RTCVideo.destroyRTCVideo();
            mRTCVideo = null;
        }

    }

    /**
     * Maps a rate in Hz to the engine enum. Any unlisted value, such as 22050, gives AUTO.
     */
    private AudioSampleRate changeSampleRate(int sampleRate) {
        if (sampleRate == 8000) {
            return AudioSampleRate.AUDIO_SAMPLE_RATE_8000;
        } else if (sampleRate == 16000) {
            return AudioSampleRate.AUDIO_SAMPLE_RATE_16000;
        } else if (sampleRate == 32000) {
            return AudioSampleRate.AUDIO_SAMPLE_RATE_32000;
        } else if (sampleRate == 44100) {
            return AudioSampleRate.AUDIO_SAMPLE_RATE_44100;
        } else if (sampleRate == 48000) {
            return AudioSampleRate.AUDIO_SAMPLE_RATE_48000;
        }
        return AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO;
    }

    /**
     * 1 maps to mono and 2 to stereo; anything else, including 0, gives AUTO.
     */
    private AudioChannel changeChannel(int channel) {
        if (channel == 1) {
            return AudioChannel.AUDIO_CHANNEL_MONO;
        } else if (channel == 2) {
            return AudioChannel.AUDIO_CHANNEL_STEREO;
        }
        return AudioChannel.AUDIO_CHANNEL_AUTO;
    }

    //////////////// RTC回调 ////////////////////////////////
    private final IRTCVideoEventHandler mRTCVideoEventHandler = new IRTCVideoEventHandler() {
        /**
        * WARNING 回调
        * */
        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            // Warnings and errors are only logged, at info level, as their numeric codes.
            Log.i(TAG, String.valueOf(warn));
        }

       /**
        * ERROR 回调
        * **/
        @Override
        public void onError(int err) {
            super.onError(err);
            Log.i(TAG, String.valueOf(err));
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            super.onNetworkTypeChanged(type);
        }
    };


    /**
     * startInteract passes its roomId as the first argument. It names the created room and is
     * stored in mRoomId, which onRoomStateChanged and setRemoteVideoView compare against and use.
     */
    private void joinRoom(String appId, String userId, String mRtcToken, IListener roomListener) {
        Log.d(TAG, String.format("joinRoom: %s %s", appId, userId));

        mRoomListener = roomListener;

        if (mRTCVideo == null) {
            return;
        }
        mRTCRoom = mRTCVideo.createRTCRoom(appId);
        mRTCRoom.setRTCRoomEventHandler(mIRtcRoomEventHandler);

        mUserId = userId;
        mRoomId = appId;

        UserInfo userInfo = new UserInfo(userId, null);
        RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION,
                true, true, true);
        mRTCRoom.joinRoom(mRtcToken, userInfo, roomConfig);
    }

    private String mRoomId;

    private final RtcRoomEventHandlerAdapter mIRtcRoomEventHandler = new RtcRoomEventHandlerAdapter() {

        /**
         * 本地用户状态改变回调
         * 将结果通知到客户端Client
         * **/
        @Override
        public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
            // Only state changes for this user in this room reach the listener. The state is
            // forwarded as the join code, where 0 keeps the interaction going.
            if (!TextUtils.equals(uid, mUserId) || !TextUtils.equals(roomId, mRoomId)) {
                return;
            }
            mRoomListener.onJoinRoom(state);
        }

        /**
         * 用户进房回调
         * 将结果通知到客户端Client
         * **/
        @Override
        public void onUserJoined(UserInfo userInfo, int elapsed) {
            // Forwarded for every remote user, with no filtering by room.
            mRoomListener.onUserJoined(userInfo.getUid());
        }

        /**
         * 用户退房回调
         * 将结果通知到客户端Client
         * **/
        @Override
        public void onUserLeave(String uid, int reason) {
            // Forwarded as is; the view answers by ending the whole interaction.
            mRoomListener.onUserLeave(uid);
        }

        /**
         * 用户推流回调
         * 将结果通知到客户端Client
         * **/
        @Override
        public void onUserPublishStream(String uid, MediaStreamType type) {
            mRoomListener.onUserPublishStream(uid, type);
        }

        /**
         * 用户停止推流回调
         * 将结果通知到客户端Client
         * **/
        @Override
        public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {
            mRoomListener.onUserUnPublishStream(uid, type, reason);
        }

        @Override
        public void onLeaveRoom(RTCRoomStats stats) {
        }

    };

    /**
    * 退房
    * **/
    private void leaveRoom() {
        Log.d(TAG, "leaveRoom");

        // Leaving and destroying together leaves mRTCRoom null, so releaseRtcEngine finds no room
        // to destroy again.
        if (mRTCRoom != null) {
            /// 离开房间
            mRTCRoom.leaveRoom();
            /// 释放房间引用
            mRTCRoom.destroy();
            mRTCRoom = null;

        }

    }


}
