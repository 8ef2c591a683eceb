// Stand-in for the ByteRTC SDK (com.ss.bytertc.engine.RTCVideo, VolcEngineRTC): the engine of the process.
// It keeps its settings, captures nothing (no camera or microphone), counts the frames pushed to it from
// outside, creates the in-process rooms (RTCRoom), sends SEI messages to the other users of its rooms and
// runs server mixing tasks that push to the live CDN stand-in. The video-effect licence check refuses every
// licence, so effects stay off.
package com.ss.bytertc.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.live.ILiveTranscodingObserver;
import com.ss.bytertc.engine.live.LiveTranscoding;
import com.ss.bytertc.engine.video.impl.DirectBufferVideoFrame;
import com.ss.videoarch.liveplayer.LiveCdn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTCVideo {

    private static final String TAG = "RTCVideo";
    static RTCVideo sInstance;

    final String appId;
    final IRTCVideoEventHandler handler;
    final List<RTCRoom> rooms = new ArrayList<>();
    final Map<String, VideoCanvas> remoteCanvases = new HashMap<>();
    final Map<String, LiveTranscoding> transcodings = new HashMap<>();
    VideoEncoderConfig encoderConfig;
    MirrorType mirrorType;
    VideoCanvas localCanvas;
    VideoSourceType sourceType = VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL;
    boolean videoCapture;
    boolean audioCapture;
    boolean effectLicensed;
    String effectModelPath;
    int externalFrames;
    boolean destroyed;

    RTCVideo(Context context, String appId, IRTCVideoEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /** The engine of the process: made on the first call (null without a context or an app id), then the same one. */
    public static synchronized RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler,
                                                       Object eglContext, Object parameters) {
        if (sInstance == null && context != null && !TextUtils.isEmpty(appId)) {
            sInstance = new RTCVideo(context, appId, handler);
        }
        return sInstance;
    }

    public static synchronized void destroyRTCVideo() {
        if (sInstance != null) {
            sInstance.destroy();
            sInstance = null;
        }
    }

    void destroy() {
        for (RTCRoom room : new ArrayList<>(rooms)) room.destroy();
        for (String taskId : new ArrayList<>(transcodings.keySet())) stopLiveTranscoding(taskId);
        videoCapture = false;
        audioCapture = false;
        destroyed = true;
    }

    public RTCRoom createRTCRoom(String roomId) {
        RTCRoom room = new RTCRoom(this, roomId);
        rooms.add(room);
        return room;
    }

    public int setVideoEncoderConfig(VideoEncoderConfig config) {
        encoderConfig = config;
        return 0;
    }

    public int setLocalVideoMirrorType(MirrorType type) {
        mirrorType = type;
        return 0;
    }

    public int setLocalVideoCanvas(StreamIndex index, VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /** A canvas without a view unbinds the user's video. */
    public int setRemoteVideoCanvas(String uid, StreamIndex index, VideoCanvas canvas) {
        if (canvas == null || canvas.renderView == null) remoteCanvases.remove(uid);
        else remoteCanvases.put(uid, canvas);
        return 0;
    }

    public int setVideoSourceType(StreamIndex index, VideoSourceType type) {
        sourceType = type;
        return 0;
    }

    public void startVideoCapture() {
        videoCapture = true;
    }

    public void stopVideoCapture() {
        videoCapture = false;
    }

    public void startAudioCapture() {
        audioCapture = true;
    }

    public void stopAudioCapture() {
        audioCapture = false;
    }

    /** Taken only with an external video source and capture on; -1 otherwise. */
    public int pushExternalVideoFrame(DirectBufferVideoFrame frame) {
        if (sourceType != VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL || !videoCapture || frame == null) return -1;
        externalFrames++;
        return 0;
    }

    /** Sent to every other user of each room this engine is in; -1 when it is in none. */
    public int sendSEIMessage(StreamIndex index, byte[] message, int repeatCount) {
        int sent = -1;
        for (RTCRoom room : new ArrayList<>(rooms)) {
            if (!room.joined()) continue;
            sent = 0;
            for (RTCRoom other : RTCRoom.members(room.roomId)) {
                if (other == room || other.engine.handler == null) continue;
                String uid = room.user.getUid();
                byte[] copy = message.clone();
                RTCRoom.post(() -> other.engine.handler.onSEIMessageReceived(room.roomId, uid, copy));
            }
        }
        return sent;
    }

    /** The licence is refused: no licence file passes this check. */
    public int checkVideoEffectLicense(Context context, String licensePath) {
        effectLicensed = false;
        Log.w(TAG, "video effect licence refused: " + licensePath);
        if (handler != null) RTCRoom.post(() -> handler.onError(ERROR_EFFECT_LICENSE));
        return ERROR_EFFECT_LICENSE;
    }

    public static final int ERROR_EFFECT_LICENSE = -1001;

    public int setVideoEffectAlgoModelPath(String modelPath) {
        effectModelPath = modelPath;
        return 0;
    }

    public int enableVideoEffect(boolean enable) {
        return effectLicensed || !enable ? 0 : ERROR_EFFECT_LICENSE;
    }

    public int setVideoEffectNodes(List<String> effectNodes) {
        return effectLicensed ? 0 : ERROR_EFFECT_LICENSE;
    }

    public int updateVideoEffectNode(String effectNode, String key, float value) {
        return effectLicensed ? 0 : ERROR_EFFECT_LICENSE;
    }

    /** Mixes the task's room on the server and pushes the mix to its URL (the live CDN stand-in). */
    public void startLiveTranscoding(String taskId, LiveTranscoding transcoding, ILiveTranscodingObserver observer) {
        boolean noUrl = TextUtils.isEmpty(transcoding.getUrl());
        if (!noUrl) {
            transcodings.put(taskId, transcoding);
            LiveCdn.publish(transcoding.getUrl(), "mix of room " + transcoding.getRoomId() + " " + transcoding.getLayout().getRegions());
        }
        if (observer != null) RTCRoom.post(() -> observer.onStreamMixingEvent(taskId, ILiveTranscodingObserver.EVENT_STARTED,
                noUrl ? ILiveTranscodingObserver.ERROR_NO_URL : 0, transcoding.getMixType()));
    }

    public void updateLiveTranscoding(String taskId, LiveTranscoding transcoding) {
        if (!transcodings.containsKey(taskId) || TextUtils.isEmpty(transcoding.getUrl())) return;
        transcodings.put(taskId, transcoding);
        LiveCdn.publish(transcoding.getUrl(), "mix of room " + transcoding.getRoomId() + " " + transcoding.getLayout().getRegions());
    }

    public void stopLiveTranscoding(String taskId) {
        LiveTranscoding transcoding = transcodings.remove(taskId);
        if (transcoding != null) LiveCdn.unpublish(transcoding.getUrl());
    }
}
