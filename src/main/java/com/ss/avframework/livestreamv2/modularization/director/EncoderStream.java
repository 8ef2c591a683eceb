/*
 * Builds and runs a live publishing pipeline that takes mixed video and audio from the blenders
 * and sends the encoded streams to one main RTMP destination plus any number of extra ones. Public
 * calls mostly post work to a private worker thread, where the do-methods create the encode
 * stream, pick encoders from the factories' supported-format lists, push the shared
 * EncoderStreamConfig values into the stream and transport parameter bundles, and attach
 * transports. Mixed frames reach the registered IMixedFrameCallback through sinks installed by
 * start, and encode-stream and transport events reach IEventObserver tagged 1 and 2. startPublish
 * must come before addPublishUrl, and release tears everything down once.
 */
package com.ss.avframework.livestreamv2.modularization.director;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.ss.avframework.buffer.VideoFrame;
import com.ss.avframework.codec.DefaultAudioEncoderFactory;
import com.ss.avframework.codec.DefaultVideoEncoderFactory;
import com.ss.avframework.engine.AudioEncoderFactory;
import com.ss.avframework.engine.AudioSink;
import com.ss.avframework.engine.AudioTrack;
import com.ss.avframework.engine.MediaEncodeStream;
import com.ss.avframework.engine.MediaEngineFactory;
import com.ss.avframework.engine.Transport;
import com.ss.avframework.engine.VideoEncoderFactory;
import com.ss.avframework.engine.VideoSink;
import com.ss.avframework.engine.VideoTrack;
import com.ss.avframework.livestreamv2.utils.UrlUtils;
import com.ss.avframework.statics.StaticsReport;
import com.ss.avframework.transport.LibRTMPTransport;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.MiscUtils;
import com.ss.avframework.utils.SafeHandlerThread;
import com.ss.avframework.utils.SafeHandlerThreadPoolExecutor;
import com.ss.avframework.utils.TEBundle;

import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;

class EncoderStream implements MediaEncodeStream.Observer, IEncoderStream, Transport.EventObserver {
    private static final String TAG = "EncoderStream";

    /**
     * Held only for construction; the shown methods never read it.
     */
    private final Context mContext;
    private final IVideoBlender mVideoBlender;
    private final IAudioBlender mAudioBlender;
    private final SafeHandlerThread mWorkThread;
    private MediaEngineFactory mMediaEngineFactory;
    private IMixedFrameCallback mMixedFrameCallback;
    private int mVideoMixerWidth;
    private int mVideoMixerHeight;
    private VideoTrack mOriginVideoTrack;
    private AudioTrack mOriginAudioTrack;
    /**
     * Shared encoder settings: initDefaultEncoderConfig fills it, the choose methods may rewrite
     * its encoder fields as fallbacks, and they persist into later publishes.
     */
    private final EncoderStreamConfig mEncoderStreamConfig = new EncoderStreamConfig();
    private VideoEncoderFactory mVideoEncoderFactory;
    private AudioEncoderFactory mAudioEncoderFactory;
    /**
     * Colon-separated format lists from the factories, split once and cached for every later
     * encoder choice.
     */
    private String[] mAvailableVideoEncoders;
    private String[] mAvailableAudioEncoders;
    private MediaEncodeStream mMediaEncodeStream;
    /**
     * Parameter bundle taken from the encode stream at publish time, kept until doStopPublish
     * releases it.
     */
    private TEBundle mEncodeStreamOpt;
    private Transport mRTMPTransport;
    /**
     * Set by the first release call so repeated calls do nothing.
     */
    private boolean mReleased;
    /**
     * Non-null exactly while publishing; it blocks a second start and lets stop run only once.
     */
    private String mPublishUrl;
    /**
     * Millisecond timestamp from the latest getLiveStreamUrl call, overwritten for every URL
     * built.
     */
    private long mUrlPriority;
    /**
     * Created once per instance and reused for every URL, so the main and extra destinations share
     * one session id.
     */
    private String mSessionId;
    private IEventObserver mEventObserver;
    /**
     * Extra destinations keyed by the caller's URL before query parameters are appended; the main
     * transport is not in this map.
     */
    private final Map<String, Transport> mTransportMap = new HashMap<>();
    public static final int TYPE_VIDEO_SOURCE_SURFACE = 1;
    public static final int TYPE_VIDEO_SOURCE_NORMAL = 2;

    /**
     * Fills default settings first, then takes the output tracks from the blenders once, so later
     * doStartPublish calls add these same tracks unless setOriginAudioTrack replaces the audio
     * one. The worker thread comes from a shared pool and is handed back in doRlease.
     */
    EncoderStream(Context context, MediaEngineFactory engineFactory, IVideoBlender videoBlender ,IAudioBlender audioBlender) {
        initDefaultEncoderConfig();
        this.mMediaEngineFactory = engineFactory;
        mVideoEncoderFactory = new DefaultVideoEncoderFactory();
        mAudioEncoderFactory = new DefaultAudioEncoderFactory();

        this.mContext = context;
        this.mVideoBlender = videoBlender;
        this.mAudioBlender = audioBlender;
        mOriginVideoTrack = videoBlender.getVideoTrack();
        mOriginAudioTrack = audioBlender.getAudioTrack();

        mWorkThread = SafeHandlerThreadPoolExecutor.lockThread( "EncoderWorkThread");
        mWorkThread.start();
    }

    @Override
    public void start(int width, int height, int fps) {
        mVideoMixerWidth = width;
        mVideoMixerHeight = height;
        mWorkThread.post(()->{
            mVideoBlender.start(width, height, fps);
            // Forwards each mixed video frame to onFrame; discarded-frame notices are ignored.
            mVideoBlender.setVideoFrameCallback(new VideoSink() {
                @Override
                protected void onFrame(VideoFrame videoFrame) {
                    EncoderStream.this.onFrame(videoFrame);
                }

                @Override
                protected void OnDiscardedFrame() {
                }
            });
            mAudioBlender.start();
            // Forwards each mixed audio buffer to onData; no-data notices are ignored.
            mAudioBlender.setAudioFrameCallback(new AudioSink() {
                @Override
                public void onData(Buffer buffer, int samples_per_channel, int sample_rate, int channel, long timestamp) {
                    EncoderStream.this.onData(buffer,samples_per_channel,sample_rate,channel,timestamp);
                }

                @Override
                public void onNoData() {

                }
            });
        });
    }

    @Override
    public void stop() {
        mWorkThread.post(()->{
            mVideoBlender.setVideoFrameCallback(null);
            mVideoBlender.stop();
            mAudioBlender.setAudioFrameCallback(null);
            mAudioBlender.stop();
        });
    }

    /**
     * Defaults: 720x1280 at 15 fps, 800 kbps video with a 500 to 1200 kbps range, and 16-bit
     * stereo 44100 Hz audio; these feed both setupEncodeBaseParam and setTransportBaseParams.
     */
    private void initDefaultEncoderConfig() {
        mEncoderStreamConfig.setString("audio_type", "audio/faac");
        mEncoderStreamConfig.setInt("configuration_type", 1);

        mEncoderStreamConfig.setInt("video_width", 720);
        mEncoderStreamConfig.setInt("video_height", 1280);
        mEncoderStreamConfig.setLong("video_bitrate", 800000L);
        mEncoderStreamConfig.setLong("video_min_bitrate", 500000L);
        mEncoderStreamConfig.setLong("video_max_bitrate", 1200000L);

        mEncoderStreamConfig.setInt("video_fps", 15);
        mEncoderStreamConfig.setInt("audio_bit_width", 16);
        mEncoderStreamConfig.setInt("audio_channels", 2);
        mEncoderStreamConfig.setInt("audio_sample", 44100);
    }

    @Override
    public void startPublish(String url) {
        mWorkThread.post(()->{
            doStartPublish(url);
        });
    }

    /**
     * Runs only when not already publishing; a second start with any URL is ignored until
     * doStopPublish clears mPublishUrl. The encoder choices must run before the parameter setup
     * because setupEncodeBaseParam and setTransportBaseParams read the chosen encoder strings and
     * profile levels.
     */
    private void doStartPublish(String url) {
        if(null == this.mPublishUrl) {
            this.mPublishUrl = url;
            /*创建推流器*/
            mRTMPTransport = new LibRTMPTransport(true, true, false, 1);
            mMediaEncodeStream = mMediaEngineFactory.createMediaEncodeStream(mVideoEncoderFactory, mAudioEncoderFactory,mRTMPTransport);
            mEncodeStreamOpt = mMediaEncodeStream.getParameter();
            chooseVideoEncode();
            chooseAudioEncode();
            chooseAudioProfileLevel();

            /*配置视频编码参数*/
            setupEncodeBaseParam();

            /*配置推流参数*/
            setTransportBaseParams(mRTMPTransport);

            /*视频混布*/
            mMediaEncodeStream.getVideoMixer().setEnable(false);
            // Both blender tracks must exist; a missing one throws instead of starting a stream
            // with no source.
            if(this.mOriginVideoTrack == null) {
                throw new AndroidRuntimeException("BUG! mOriginVideoTrack null");
            }
            mMediaEncodeStream.addTrack(this.mOriginVideoTrack);
            mMediaEncodeStream.setOriginVideoTrack(this.mOriginVideoTrack.id());
            if(this.mOriginAudioTrack == null) {
                throw new AndroidRuntimeException("BUG! mOriginAudioTrack null");
            }
            mMediaEncodeStream.addTrack(this.mOriginAudioTrack);
            mMediaEncodeStream.setOriginAudioTrack(this.mOriginAudioTrack.id());
            mMediaEncodeStream.setIsAddCropInfo(false);
            mMediaEncodeStream.registerObserver(this);
            /*估算网速时间间隔*/
            mMediaEncodeStream.setEstimateTimeInterval(5000);
            /*推流生效*/
            mMediaEncodeStream.start();
            // The observer is set and the URL handed to the transport only after the stream has
            // started, so events about the connection are already routed to onTransportEvent.
            mRTMPTransport.setEventObserver(this);
            String realUrl = getLiveStreamUrl(url);
            mRTMPTransport.setupUrl(realUrl);
        }
    }

    /**
     * Appends the priority and session parameters to a URL. With a priority of P milliseconds and
     * session id S, the URL gains pri=P and _session_id=S.P; an empty URL is returned unchanged
     * apart from creating the session id.
     */
    private String getLiveStreamUrl(String url) {
        mUrlPriority = System.currentTimeMillis();
        if (!TextUtils.isEmpty(url) && mUrlPriority != 0) {
            url = UrlUtils.AddParam(url, "pri", String.valueOf(mUrlPriority));
        }
        if (null == mSessionId) mSessionId = MiscUtils.getUUID(TAG);

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mSessionId)) {
            url = UrlUtils.AddParam(url, "_session_id", mSessionId + "." + mUrlPriority);
        }
        return url;
    }

    @Override
    public void stopPublish() {
        mWorkThread.post(()-> doStopPublish());
    }

    @Override
    public void addPublishUrl(String url) {
        mWorkThread.post(()->{
            doAddPublishUrl(url);
        });
    }

    /**
     * Ignored when the URL is already added or no stream exists, so it needs a prior startPublish.
     * Each extra transport gets the same base parameters as the main one and its own fresh
     * priority in the URL.
     */
    private void doAddPublishUrl(String url) {
        if (mTransportMap.containsKey(url) || null == mMediaEncodeStream) return;
        LibRTMPTransport transport = new LibRTMPTransport(true, true, false, 1);
        setTransportBaseParams(transport);
        mTransportMap.put(url, transport);
        mMediaEncodeStream.addTransport(transport);

        String realUrl = getLiveStreamUrl(url);
        transport.setupUrl(realUrl);
    }

    @Override
    public void removePublishUrl(String url) {
        mWorkThread.post(()-> {
            doRemovePublishUrl(url);
        });
    }

    /**
     * Only URLs added through addPublishUrl can be removed; the main publish URL is not in the
     * map. The transport is detached from the stream before it is released.
     */
    private void doRemovePublishUrl(String url) {
        if (!mTransportMap.containsKey(url)) return;
        Transport transport = mTransportMap.get(url);
        if(null == mMediaEncodeStream || null == transport) return;
        mMediaEncodeStream.removeTransport(transport);
        transport.release();
        mTransportMap.remove(url);
    }

    /**
     * Synchronized with getLiveStreamReport so a report never reads the stream or transport while
     * they are being released here. Extra transports go first, then the encode stream, its
     * parameter bundle and the main transport; the session id survives, so a later publish reuses
     * it.
     */
    private synchronized void doStopPublish() {
        if (null != mPublishUrl) {
            mPublishUrl = null;
            for (Transport transport : mTransportMap.values()) {
                if (null != mMediaEncodeStream && null != transport) {
                    mMediaEncodeStream.removeTransport(transport);
                }
                if (null != transport) {
                    transport.release();
                }
            }
            mTransportMap.clear();
            if (null != mMediaEncodeStream) {
                mMediaEncodeStream.registerObserver(null);
                mMediaEncodeStream.removeTrack(mOriginAudioTrack);
                mMediaEncodeStream.removeTrack(mVideoBlender.getVideoTrack());
                mMediaEncodeStream.stop();
                mMediaEncodeStream.release();
                mMediaEncodeStream = null;
            }
            if (null != mEncodeStreamOpt) {
                mEncodeStreamOpt.release();
                mEncodeStreamOpt = null;
            }
            if (null != mMediaEncodeStream) {
                mMediaEncodeStream.registerObserver(null);
                mMediaEncodeStream.release();
                mMediaEncodeStream = null;
            }
            if (null != mRTMPTransport) {
                mRTMPTransport.release();
                mRTMPTransport = null;
            }
        }
    }

    @Override
    public void release() {
        if(mReleased)return;
        mReleased = true;
        stopPublish();
        stop();
        mWorkThread.post(()->{
          doRlease();
        });
    }

    /**
     * Returns the worker thread to the pool as the last step, after every object it served is
     * released.
     */
    private void doRlease() {
        mVideoBlender.release();
        mAudioBlender.release();
        mEncoderStreamConfig.release();
        if (null != mAudioEncoderFactory) {
            mAudioEncoderFactory.release();
            mAudioEncoderFactory = null;
        }
        if (null != mVideoEncoderFactory) {
            mVideoEncoderFactory.release();
            mVideoEncoderFactory = null;
        }
        SafeHandlerThreadPoolExecutor.unlockThread(mWorkThread);
    }

    @Override
    public void setMixedFrameCallback(IMixedFrameCallback callback) {
        // Set directly from the caller's thread and read by onFrame and onData on the blender's
        // delivery thread.
        mMixedFrameCallback = callback;
    }

    @Override
    public synchronized boolean getLiveStreamReport(StaticsReport staticsReport) {
        boolean success = false;
        if(null != mMediaEncodeStream) {
            success = true;
            mMediaEncodeStream.getStaticsReport(staticsReport);
        }
        if(null != mRTMPTransport) {
            success = true;
            mRTMPTransport.getStaticsReport(staticsReport);
        }
        return success;
    }

    @Override
    public IVideoSourceManager[] getVideoSourceManagerList() {
        // Always an empty array; source managers are created and held through the video blender
        // instead.
        return new IVideoSourceManager[0];
    }

    @Override
    public IVideoSourceManager createVideoSourceManager(IVideoCapture videoCapture) {
        return mVideoBlender.createVideoSourceManager(videoCapture);
    }

    @Override
    public void releaseVideoSourceManager(IVideoSourceManager videoSourceManager) {
        mVideoBlender.releaseVideoSourceManager(videoSourceManager);
    }

    @Override
    public void setOriginVideoSourceManager(IVideoSourceManager videoSourceManager) {
        mVideoBlender.setOriginVideoSourceManager(videoSourceManager);
    }

    @Override
    public void setOriginAudioTrack(AudioTrack audioTrack) {
        mOriginAudioTrack = audioTrack;
        if(null != mMediaEncodeStream && null != audioTrack) {
            mMediaEncodeStream.setOriginAudioTrack(audioTrack.id());
        }
    }

    @Override
    public EncoderStreamConfig getEncoderStreamConfig() {
        return mEncoderStreamConfig;
    }

    @Override
    public void setEventObserver(IEventObserver observer) {
        mEventObserver = observer;
    }

    @Override
    public void onMediaEncodeStreamEvent(int type, int error, long timestamp, String content) {
        if(null != mEventObserver) {
            mEventObserver.onEvent(1,type,error,timestamp,content);
        }
    }

    /**
     * Does nothing before doStartPublish has created the stream and bundle. It copies the chosen
     * encoders and profile levels plus the size, bitrate, frame rate and audio format from the
     * config into the stream's bundle, then applies the bundle in one call.
     */
    private void setupEncodeBaseParam() {
        if (null == mMediaEncodeStream) return;
        if (null == mEncodeStreamOpt) return;

        mEncodeStreamOpt.setString("video_type", mEncoderStreamConfig.videoEncoderStr);
        mEncodeStreamOpt.setString("audio_type", mEncoderStreamConfig.audioEncoderStr);
        mEncodeStreamOpt.setBool("video_enable_accelera", mEncoderStreamConfig.hardware);
        mEncodeStreamOpt.setInt("video_profileLevel", mEncoderStreamConfig.videoprofile);
        mEncodeStreamOpt.setInt("audio_profileLevel", mEncoderStreamConfig.audioprofilelevel);
        mEncodeStreamOpt.setInt("configuration_type", 1);
        mEncodeStreamOpt.setInt("video_width", mEncoderStreamConfig.getInt("video_width"));
        mEncodeStreamOpt.setInt("video_height", mEncoderStreamConfig.getInt("video_height"));
        mEncodeStreamOpt.setLong("video_bitrate", mEncoderStreamConfig.getLong("video_bitrate"));
        mEncodeStreamOpt.setLong("video_min_bitrate", mEncoderStreamConfig.getLong("video_min_bitrate"));
        mEncodeStreamOpt.setLong("video_max_bitrate", mEncoderStreamConfig.getLong("video_max_bitrate"));
        mEncodeStreamOpt.setInt("video_fps", mEncoderStreamConfig.getInt("video_fps"));
        mEncodeStreamOpt.setInt("audio_bit_width", mEncoderStreamConfig.getInt("audio_bit_width"));
        mEncodeStreamOpt.setInt("audio_channels", mEncoderStreamConfig.getInt("audio_channels"));
        mEncodeStreamOpt.setInt("audio_sample", mEncoderStreamConfig.getInt("audio_sample"));
        mMediaEncodeStream.setParameter(mEncodeStreamOpt);
    }

    @Override
    public void onTransportEvent(int type, int error, long timestamp, String content) {
        if(null != mEventObserver) {
            mEventObserver.onEvent(2,type,error,timestamp,content);
        }
    }

    /**
     * Maps the config bitrates onto the transport's RTMP bitrate keys, for example video_bitrate
     * 800000 becomes rtmp_init_video_bitrate. The bundle from getParameter is released right after
     * it is applied.
     */
    private void setTransportBaseParams(Transport transport) {
        TEBundle parameter = transport.getParameter();

        parameter.setString("video_type", mEncoderStreamConfig.videoEncoderStr);
        parameter.setInt("video_profileLevel", mEncoderStreamConfig.videoprofile);
        parameter.setBool("video_enable_accelera", mEncoderStreamConfig.hardware);
        //配置推流码率
        parameter.setLong("rtmp_init_video_bitrate", mEncoderStreamConfig.getLong("video_bitrate"));
        parameter.setLong("rtmp_max_video_bitrate", mEncoderStreamConfig.getLong("video_max_bitrate"));
        parameter.setLong("rtmp_min_video_bitrate", mEncoderStreamConfig.getLong("video_min_bitrate"));
        parameter.setInt("video_width", mEncoderStreamConfig.getInt("video_width"));
        parameter.setInt("video_height", mEncoderStreamConfig.getInt("video_height"));
        parameter.setInt("video_fps", mEncoderStreamConfig.getInt("video_fps"));
        parameter.setInt("audio_bit_width", mEncoderStreamConfig.getInt("audio_bit_width"));
        parameter.setInt("audio_channels", mEncoderStreamConfig.getInt("audio_channels"));
        parameter.setInt("audio_sample", mEncoderStreamConfig.getInt("audio_sample"));

        transport.setParameter(parameter);
        parameter.release();
    }

    /**
     * Each cached entry is a string of key=value pairs that is matched by substring. Type 1 looks
     * for an accelerated video/avc entry when hardware is requested and otherwise falls back to a
     * software codec, clearing the hardware flag. Type 2 looks for a video/bytevc1 entry whose
     * acceleration matches the hardware flag.
     */
    private String chooseVideoEncode() {
        if (mAvailableVideoEncoders == null) {
            // A null list means no encoder at all and aborts publishing with an exception.
            String videoEncoders = mVideoEncoderFactory.GetSupportedFormats();
            if (videoEncoders == null) {
                throw new AndroidRuntimeException("Not found any valid video encoder");
            }
            AVLog.d(TAG,"Supports video encoder list:" + videoEncoders);
            mAvailableVideoEncoders = videoEncoders.split(":");
        }
        int mVideoEncoderType = mEncoderStreamConfig.videoEncoder;
        boolean mHardware = mEncoderStreamConfig.hardware;
        String useEncoder = null;
        if (mVideoEncoderType == 1) {
            //找硬件
            if (mHardware) {
                for (String mAvailableVideoEncoder : mAvailableVideoEncoders) {
                    if (mAvailableVideoEncoder.contains("video_enable_accelera=true") && mAvailableVideoEncoder.contains("video_type=video/avc")) {
                        useEncoder = "video/avc";
                        break;
                    }
                }
            }
            if (useEncoder == null) {
                useEncoder = getSoftVideoCodec();
                if (useEncoder != null) {
                    mEncoderStreamConfig.hardware = false;
                    AVLog.iow(TAG,String.format("Hardware video encoder not found, use %s instead.", useEncoder));
                }
            }
        } else if (mVideoEncoderType == 2) {
            for (String mAvailableVideoEncoder : mAvailableVideoEncoders) {
                if (mAvailableVideoEncoder.contains("video_type=video/bytevc1") && mHardware == mAvailableVideoEncoder.contains("video_enable_accelera=true")) {
                    useEncoder = "video/bytevc1";
                    break;
                }
            }
            // No matching bytevc1 entry rewrites the config to type 1 with profile 3, using
            // hardware only when optimized is set, and chooses again; the type 1 branch never
            // recurses, so this ends after one retry. For example, hardware true and optimized
            // false with no bytevc1 entry ends in getSoftVideoCodec.
            if (useEncoder == null) {
                if (mEncoderStreamConfig.optimized) {
                    AVLog.iow(TAG,"ByteVC1 " + (mHardware ? "hardware" : "software") + " encoder not found, use H.264 hardware encoder instead.");
                    mEncoderStreamConfig.videoEncoder = 1;
                    mEncoderStreamConfig.hardware = true;
                    mEncoderStreamConfig.videoprofile = 3;
                    return chooseVideoEncode();
                } else {
                    AVLog.iow(TAG,"ByteVC1 " + (mHardware ? "hardware" : "software") + " encoder not found, use H.264 software encoder instead.");
                    mEncoderStreamConfig.videoEncoder = 1;
                    mEncoderStreamConfig.hardware = false;
                    mEncoderStreamConfig.videoprofile = 3;
                    return chooseVideoEncode();
                }
            }
        }

        mEncoderStreamConfig.videoEncoderStr = useEncoder;
        return useEncoder;
    }

    /**
     * Returns null without touching the config when every listed entry is empty.
     */
    private String chooseAudioEncode() {
        if (mAvailableAudioEncoders == null) {
            String audioEncoders = mAudioEncoderFactory.GetSupportedFormats();
            if (audioEncoders == null) {
                throw new AndroidRuntimeException("Not found any valid audio encoder");
            }
            AVLog.d(TAG,"Supports audio encoder list: " + audioEncoders);
            mAvailableAudioEncoders = audioEncoders.split(":");
        }

        boolean isEmptyAllAudioEncoders = true;
        for (String availableAudioEncoder : mAvailableAudioEncoders) {
            if (!TextUtils.isEmpty(availableAudioEncoder)) {
                isEmptyAllAudioEncoders = false;
                break;
            }
        }
        if (isEmptyAllAudioEncoders) return null;

        String useEncoder = null;

        // The encoder type may change inside the loop when falling back, so it is re-read each pass.
        while (useEncoder == null) {
            int mAudioEncoderType = mEncoderStreamConfig.audioEncoder;
            if (mAudioEncoderType == 3) {
                for (String availableAudioEncoder : mAvailableAudioEncoders) {
                    if (availableAudioEncoder.contains("audio_type=audio/aac")) {
                        useEncoder = "audio/aac";
                        break;
                    }
                }
                if (useEncoder == null) {
                    AVLog.iow(TAG,"ffmpeg audio encoder not found, break.");
                    break;
                }
            } else if (mAudioEncoderType == 1) {
                for (String availableAudioEncoder : mAvailableAudioEncoders) {
                    if (availableAudioEncoder.contains("audio_type=audio/mp4a-latm")) {
                        useEncoder = "audio/mp4a-latm";
                        break;
                    }
                }
                if (useEncoder == null) {
                    AVLog.iow(TAG,"MediaCodec aac encoder not found, try ffmpeg aac encoder.");
                    mEncoderStreamConfig.audioEncoder = 3;
                    mEncoderStreamConfig.audioprofile = 1;
                }
            } else if (mAudioEncoderType == 2) {
                if (useEncoder == null) {
                    AVLog.iow(TAG,"fdk-aac audio encoder not found, try MediaCodec.");
                    mEncoderStreamConfig.audioEncoder = 1;
                }
            }
        }

        mEncoderStreamConfig.audioEncoderStr = useEncoder;
        return useEncoder;
    }

    /**
     * Maps the audio profile to the level sent as audio_profileLevel: 1 gives 1, 2 gives 3, 3
     * gives 4, any other value gives 3. It runs after chooseAudioEncode so a fallback's profile
     * change is applied.
     */
    private void chooseAudioProfileLevel() {
        int audioprofilelevel = 3;
        int audioprofile = mEncoderStreamConfig.audioprofile;
        if (audioprofile == 1) {
            audioprofilelevel = 1;
        } else if (audioprofile == 2) {
            audioprofilelevel = 3;
        } else if (audioprofile == 3) {
            audioprofilelevel = 4;
        }
        mEncoderStreamConfig.audioprofilelevel = audioprofilelevel;
    }

    /**
     * Skips accelerated entries. A software x264 entry wins as soon as it is found; bytevc0 is
     * used only when no x264 entry exists. For a list holding software bytevc0 and then x264, the
     * loop marks bytevc0, then returns x264. Returns null when neither is present.
     */
    private String getSoftVideoCodec() {
        String selectedCodec = null;
        boolean usex264 = false;
        boolean usebytevc0 = false;
        for (String mAvailableVideoEncoder : mAvailableVideoEncoders) {
            if (mAvailableVideoEncoder.contains("video_enable_accelera=true")) {
                continue;
            }
            if (mAvailableVideoEncoder.contains("video_type=video/x264")) {
                selectedCodec = "video/x264";
                usex264 = true;
                break;
            }
            if (mAvailableVideoEncoder.contains("video_type=video/bytevc0")) {
                usebytevc0 = true;
            }
        }
        if (selectedCodec == null) {
            if (usex264) {
                selectedCodec = "video/x264";
            } else if (usebytevc0) {
                selectedCodec = "video/bytevc0";
            }
        }
        return selectedCodec;
    }

    /**
     * Called from the video sink installed in start; frames are dropped when no mixed-frame
     * callback is set.
     */
    final void onFrame(VideoFrame videoFrame) {
        if(null != mMixedFrameCallback) {
            mMixedFrameCallback.onMixedFrameCallback(videoFrame);
        }
    }

    /**
     * Audio counterpart of onFrame, passing the buffer and its format values through unchanged.
     */
    final void onData(Buffer data, int samples_per_channel, int sample_rate, int number_of_channels, long timestamp) {
        if(null != mMixedFrameCallback) {
            mMixedFrameCallback.onMixedFrameCallback(data,samples_per_channel,sample_rate,number_of_channels,timestamp);
        }
    }
}
