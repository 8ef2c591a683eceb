/*
 * Builds and owns a video capture pipeline in which a VideoCaptureLite feeds frames to an
 * EffectRender sink and, when an effect model path is configured, through a FilterManager effect
 * processor tied to an AudioDeviceModule. The public interface calls are forwarded to the capture
 * object and guarded so that after release they do nothing or return 0, -1 or null. The
 * constructor creates a worker HandlerThread and uses either a caller-supplied GL handler or its
 * own GLThread, and every component shares these. initEffect swaps the effect audio module and
 * releaseEffect tears it down, while release dismantles everything in dependency order and then
 * quits the threads. The frame-callback list and the audio module are guarded by this object's
 * monitor.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AndroidRuntimeException;

import com.ss.avframework.engine.AudioDeviceModule;
import com.ss.avframework.engine.MediaEngineFactory;
import com.ss.avframework.livestreamv2.TextureFrameAvailableSink;
import com.ss.avframework.livestreamv2.core.LiveCore;
import com.ss.avframework.livestreamv2.filter.FilterManager;
import com.ss.avframework.opengl.GLThread;
import com.ss.avframework.utils.AVLog;
import com.ss.avframework.utils.TEBundle;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONObject;

class EffectCapturer implements IEffectCapturer {
    private static final String TAG = "EffectCapturer";
    /**
     * Video type codes; this class itself never branches on them.
     */
    public static final int TYPE_FRONT = 1;
    public static final int TYPE_BACK = 2;
    public static final int TYPE_EXTERN = 4;
    public static final int TYPE_RADIOMODE = 5;

    /**
     * Worker looper shared by the observer, reporter, capture, render and audio module; it is
     * drained and quit in release.
     */
    private Handler mWorkHandler;
    private Handler mGlWorkHandler;
    /**
     * Non-null only when this object started its own GL thread, and release relies on that to
     * decide whether the GL looper is quit.
     */
    private GLThread mGLThread;
    private EffectCapturerObserver mObserver;
    /**
     * Set to null by release, so every forwarding method checks it first.
     */
    private VideoCaptureLite mVideoCapture;
    private EffectRender mEffectRender;
    private MediaEngineFactory mFactory;
    /**
     * Non-null only when the builder had an effect model path at construction time.
     */
    private IVideoCapturerEffect mVideoEffectMgr;
    private EffectCaptureReporter mReporter;
    private EffectCapturerBuilder mBuilder;
    /**
     * Replaced by initEffect and cleared by releaseEffect and release, with the old module stopped
     * and released each time.
     */
    private AudioDeviceModule mAudioDeviceModule;
    /**
     * Created lazily on the first added callback and read or changed only while holding this
     * object's monitor.
     */
    private ArrayList<TextureFrameAvailableSink> mTextureFrameList;

    /**
     * Order matters because each component is handed the handlers, observer and reporter built
     * before it.
     */
    protected EffectCapturer(EffectCapturerBuilder builder) {
        mBuilder = builder;
        AVLog.iod(TAG, "Construct EffectCapture with " + mBuilder.toString());
        HandlerThread thread = new HandlerThread("EffectCapWorkThread");
        thread.start();
        mWorkHandler = new Handler(thread.getLooper());
        mObserver = new EffectCapturerObserver(builder, mWorkHandler);
        // A builder-supplied GL handler is used as it is and is never quit by release; only a
        // self-started GLThread is.
        if (builder.getGlHandler() == null) {
            mGLThread = new GLThread("EffectCapGlThread");
            mGLThread.start();
            mGlWorkHandler = mGLThread.getHandler();
        } else {
            mGlWorkHandler = builder.getGlHandler();
        }
        mReporter = new EffectCaptureReporter(mWorkHandler, mBuilder, mObserver);
        mReporter.start();

        boolean usingMediaEngine = builder.isUsingMediaEngine();
        // Without media-engine mode the factory stays null and VideoCaptureLite is built with
        // null.
        if (usingMediaEngine) {
            mFactory = MediaEngineFactory.create();
        }
        AVLog.iod(TAG, "Using MediaEngine factory mode [" + usingMediaEngine + "]");
        mVideoCapture = new VideoCaptureLite(mWorkHandler, mGlWorkHandler, builder, mObserver, mFactory, mReporter);
        mEffectRender = new EffectRender(mObserver, mWorkHandler, mReporter);
        // The render is attached as a sink, so it receives the captured frames.
        mVideoCapture.addVideoSink(mEffectRender);
        // Effects are set up only when an effect model path is given; otherwise no audio module or
        // effect manager exists.
        if (builder.getEffectModePath() != null) {
            AudioDeviceModule audioDeviceModule = new AudioDeviceModule(
                    (errorCode, subErrorCode, msg) -> {
                    },
                    mBuilder.getContext(),
                    mWorkHandler,
                    0);
            audioDeviceModule.enableEchoMode(false);
            audioDeviceModule.getRenderMixer().setEnable(true);
            if (!mBuilder.getSkipHeadsetListenner())
                audioDeviceModule.setupHeadsetListener();

            TEBundle teBundle = audioDeviceModule.getParameter();
            // Output runs at 44100 Hz stereo and VoIP capture at 16000 Hz mono, with 16-bit
            // samples.
            teBundle.setInt("audio_sample", 44100);
            teBundle.setInt("audio_channels", 2);
            teBundle.setInt("adm_audio_cap_sample_voip_mode", 16000);
            teBundle.setInt("adm_audio_cap_channel_voip_mode", 1);
            teBundle.setInt("adm_audio_player_sample", 44100);
            teBundle.setInt("adm_audio_player_channel", 2);
            teBundle.setDouble("adm_aec_volume_coeff", 2.0f);
            teBundle.setBool("VoIPMode", true);
            teBundle.setInt("audio_bit_width", 16);
            teBundle.setInt("audio_aec_auto_switch", 0);
            audioDeviceModule.setParameter(teBundle);
            // The bundle is released once applied and is not kept.
            teBundle.release();
            mAudioDeviceModule = audioDeviceModule;
            if (mBuilder != null && mGlWorkHandler != null && mObserver != null) {
                mVideoEffectMgr = VideoEffectMgr.create(mBuilder,
                        mGlWorkHandler,
                        mObserver,
                        audioDeviceModule);
                // Any other effect type makes construction fail here, after the threads and
                // reporter have already been started.
                if (!(mVideoEffectMgr instanceof FilterManager)) {
                    throw new AndroidRuntimeException("Need optimized.");
                }

                if (builder.forceOutput2DTex()) {
                    ((FilterManager)mVideoEffectMgr).forceOutput2DTex(true);
                }
                // The filter manager becomes the capture's processor, and release clears this
                // before the manager is released.
                mVideoCapture.setVideoProcessor((FilterManager)mVideoEffectMgr);
            }
        }
    }

    @Override
    public void setObserver(IEffectCaptureObserver observer) {
        if (mObserver != null) {
            // Components were all built with this same wrapper, so setting the inner observer
            // redirects their callbacks without rebuilding anything.
            mObserver.setObserver(observer);
        }
    }

    @Override
    public IVideoCameraISP getCameraISPControl() {
        return mVideoCapture != null ? mVideoCapture.getVideoCameraISP() : null;
    }

    @Override
    public IVideoRender getVideoRender() {
        return mEffectRender;
    }

    @Override
    public IAudioRender getAudioRender() {
        return null;
    }

    @Override
    public IVideoCapturerEffect getVideoEffect() {
        return mVideoEffectMgr;
    }

    @Override
    public void start(int width, int height, int fps) {
        if (mVideoCapture != null) {
            // Does nothing once release has run.
            mVideoCapture.start(width, height, fps);
        }
    }

    @Override
    public void stop() {
        if (mVideoCapture != null) {
            mVideoCapture.stop();
        }
    }

    @Override
    public void adaptedVideoFormat(int width, int height, int fps) {
        if (mVideoCapture != null) {
            mVideoCapture.adaptOutputFormat(width, height, fps,false);
        }
    }

    @Override
    public void switchVideoCapture(int videoType) {
        if (mVideoCapture != null) {
            mVideoCapture.switchVideoCapture(videoType);
        }
    }

    @Override
    public void switchVideoCapture(int videoType, int width, int height, int fps) {
        if (mVideoCapture != null) {
            mVideoCapture.switchVideoCapture(videoType, width, height, fps);
        }
    }

    @Override
    public synchronized void initEffect() {
        // Uses the same audio settings as the constructor but a shorter constructor overload.
        AudioDeviceModule audioDeviceModule = new AudioDeviceModule(
                (errorCode, subErrorCode, msg) -> {
                },
                mBuilder.getContext(),
                mWorkHandler);
        audioDeviceModule.enableEchoMode(false);
        audioDeviceModule.getRenderMixer().setEnable(true);
        if (!mBuilder.getSkipHeadsetListenner())
            audioDeviceModule.setupHeadsetListener();

        TEBundle teBundle = audioDeviceModule.getParameter();
        teBundle.setInt("audio_sample", 44100);
        teBundle.setInt("audio_channels", 2);
        teBundle.setInt("adm_audio_cap_sample_voip_mode", 16000);
        teBundle.setInt("adm_audio_cap_channel_voip_mode", 1);
        teBundle.setInt("adm_audio_player_sample", 44100);
        teBundle.setInt("adm_audio_player_channel", 2);
        teBundle.setDouble("adm_aec_volume_coeff", 2.0f);
        teBundle.setBool("VoIPMode", true);
        teBundle.setInt("audio_bit_width", 16);
        teBundle.setInt("audio_aec_auto_switch", 0);
        audioDeviceModule.setParameter(teBundle);
        teBundle.release();
        // Replaces any audio module already held here, including one created by the constructor;
        // that one is stopped and released, as releaseEffect does, once the effect has the new one.
        AudioDeviceModule old = mAudioDeviceModule;
        mAudioDeviceModule = audioDeviceModule;

        VideoEffectMgr mgr = (VideoEffectMgr) mVideoEffectMgr;
        // With no effect manager only the audio module is replaced.
        if(mgr != null) mgr.initEffectWrapper(audioDeviceModule, mBuilder.isEdgeEffectRender());
        // The old module is stopped only after the effect has been handed the new one, so the
        // effect is never left without a module.
        if (old != null) {
            old.stopRecording();
            old.stopPlayer();
            old.release();
        }
    }

    @Override
    public synchronized void releaseEffect() {
        VideoEffectMgr mgr = (VideoEffectMgr) mVideoEffectMgr;

        // The effect wrapper is released first so it stops using the audio module before that
        // module is stopped.
        if (mgr != null) mgr.releaseEffectWrapper();

        AudioDeviceModule adm = mAudioDeviceModule;
        // The field is cleared before stopping so a later call sees no module and cannot stop it
        // twice.
        mAudioDeviceModule =  null;
        if(adm != null) {
            adm.stopRecording();
            adm.stopPlayer();
            adm.release();
        }
    }

    @Override
    public int getCurrentVideoCaptureDevice() {
        // After release this falls back to the device configured in the builder.
        return mVideoCapture != null ? mVideoCapture.getVideoCaptureDevice() : mBuilder.getVideoCaptureDevice();
    }

    @Override
    public void addVideoFrameCallback(LiveCore.ILiveCoreVideoFrameAvailableListener listener) {
        // The field is read once, so a concurrent release that nulls it does not change the
        // capture used below.
        VideoCaptureLite videoCapture = mVideoCapture;
        if (videoCapture == null || listener == null) {
            return;
        }
        // Listeners are matched by identity, so adding the same listener twice leaves one sink;
        // for example, a second add finds the first sink and returns.
        TextureFrameAvailableSink sinkSame = null;
        synchronized (this) {
            if (mTextureFrameList == null) {
                mTextureFrameList = new ArrayList<>();
            }
            for (TextureFrameAvailableSink s : mTextureFrameList) {
                if (s.getListener() == listener) {
                    sinkSame = s;
                    break;
                }
            }
        }
        if (sinkSame != null) {
            return;
        }
        // The sink is built outside the lock, which is why the list is checked again before
        // adding.
        TextureFrameAvailableSink sink = new TextureFrameAvailableSink();
        sink.setListener(listener);
        // The list is locked for a second duplicate check and the add; attaching the sink to the
        // capturer happens outside the lock.
        synchronized (this) {
            for (TextureFrameAvailableSink s : mTextureFrameList) {
                if (s.getListener() == listener) {
                    return;
                }
            }
            mTextureFrameList.add(sink);
        }
        videoCapture.addVideoSink(sink);
    }

    @Override
    public void removeVideoFrameCallback(LiveCore.ILiveCoreVideoFrameAvailableListener listener) {
        VideoCaptureLite videoCapture = mVideoCapture;
        if (videoCapture == null || listener == null) {
            return;
        }
        TextureFrameAvailableSink sink = null;
        // The sink is removed from the list under the lock and detached from the capture after it.
        synchronized (this) {
            if (mTextureFrameList != null) {
                for (TextureFrameAvailableSink s : mTextureFrameList) {
                    if (s.getListener() == listener) {
                        sink = s;
                        break;
                    }
                }
                if (sink == null) {
                    return;
                }
                mTextureFrameList.remove(sink);
            }
        }
        videoCapture.removeVideoSink(sink);
    }

    @Override
    public void setVideoFrameCallback(SurfaceTexture texture) {
        throw new AndroidRuntimeException("BUG");
    }

    @Override
    public void createVideoSnapshot(Bitmap.CompressFormat format, ISnapshotCallback callback) {
        VideoCaptureLite videoCapture = mVideoCapture;
        // A null callback is ignored and never invoked.
        if (videoCapture == null || callback == null) {
            return;
        }
        videoCapture.createSnapshot(format, callback);
    }

    @Override
    public int getWidth() {
        // This and the size and fps getters below return 0 after release.
        return mVideoCapture != null ? mVideoCapture.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return mVideoCapture != null ? mVideoCapture.getHeight() : 0;
    }

    @Override
    public int getCaptureWidth() {
        return mVideoCapture != null ? mVideoCapture.getCaptureWidth() : 0;
    }

    @Override
    public int getCaptureHeight() {
        return mVideoCapture != null ? mVideoCapture.getCaptureHeight() : 0;
    }

    @Override
    public int getCaptureFps() {
        return mVideoCapture != null ? mVideoCapture.getCaptureFps() : 0;
    }

    @Override
    public float getRealFps() {
        return mVideoCapture != null ? mVideoCapture.getFps() : 0.0f;
    }

    @Override
    public synchronized void release() {
        VideoCaptureLite videoCapture = mVideoCapture;
        // Fields are cleared before teardown so concurrent forwarding calls see a released object.
        mVideoCapture = null;

        EffectRender render = mEffectRender;
        mEffectRender = null;
        if (videoCapture != null) {
            videoCapture.stop();
            // The processor is detached before the effect manager is released further down.
            videoCapture.setVideoProcessor(null);
            if (render != null) {
                // The render is removed as a sink before being released so no frame reaches a
                // released render.
                videoCapture.removeVideoSink(render);
            }
            videoCapture.release();
        }
        if (render != null) {
            render.release();
        }
        MediaEngineFactory factory = mFactory;
        mFactory = null;
        // The factory is released after the capture that was built with it.
        if (factory != null) {
            factory.release();
        }
        VideoEffectMgr effect = (VideoEffectMgr) mVideoEffectMgr;
        mVideoEffectMgr = null;
        if (effect != null) {
            effect.release();
        }
        // The reporter is stopped after the components that report to it.
        EffectCaptureReporter reporter = mReporter;
        mReporter = null;
        if (reporter != null) {
            reporter.stop();
        }
        AudioDeviceModule adm = mAudioDeviceModule;
        mAudioDeviceModule =  null;
        if(adm != null) {
            adm.stopRecording();
            adm.stopPlayer();
            adm.release();
        }
        // Each drain waits up to 3000 ms for already-posted work to run, so release can block for
        // about 6 seconds.
        requestThreadQuitWithTimeMill(mWorkHandler, 3000/*ms*/);
        requestThreadQuitWithTimeMill(mGlWorkHandler, 3000/*ms*/);
        // Looper.quitSafely exists from API 18; it lets messages already due run, whereas quit
        // drops pending ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Handler handler = mWorkHandler;
            mWorkHandler = null;
            if (handler != null) {
                handler.getLooper().quitSafely();
            }
            // The GL looper is quit only when this object created the GL thread.
            if (mGLThread != null) {
                handler = mGlWorkHandler;
                mGlWorkHandler = null;
                if (handler != null) {
                    handler.getLooper().quitSafely();
                }
            }
        } else {
            Handler handler = mWorkHandler;
            mWorkHandler = null;
            if (handler != null) {
                handler.getLooper().quit();
            }
            if (mGLThread != null) {
                handler = mGlWorkHandler;
                mGlWorkHandler = null;
                if (handler != null) {
                    handler.getLooper().quit();
                }
            }
        }
    }

    // Posts a marker task to the handler and waits up to timeout ms for it to run.
    private void requestThreadQuitWithTimeMill(Handler handler, final int timeout) {
        // Token is a private monitor local to this call, used only for this one handshake.
        final Object Token = new Object();
        // A one-element array lets the anonymous Runnable change a flag from an effectively final
        // local.
        final boolean timeoutFlag[] = new boolean[]{true};
        if (handler == null) {
            return;
        }
        // Holding Token while posting keeps the task from completing its notify until this thread
        // has checked the result of post.
        synchronized (Token) {
            boolean result = handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Token) {
                        Token.notifyAll();
                        timeoutFlag[0] = false;
                    }

                }
            });
            // Handler.post returns false when the looper is quitting, and then there is nothing to
            // wait for.
            if (!result) {
                AVLog.ioe(TAG, "request thread exit failed, invalid thread " + handler.getLooper().getThread().getName());
                return;
            }
        }
        synchronized (Token) {
            // The flag skips the wait if the task already ran between the two locked blocks, so no
            // notify is missed; otherwise the wait ends on notify or after timeout ms.
            if (timeoutFlag[0]) {
                try {
                    Token.wait(timeout);
                } catch (InterruptedException e) {
                    AVLog.iow(TAG, "Waiting thread(" + handler.getLooper().getThread().getName() + ") exit timeout");
                }
            }
        }
    }

    @Override
    public void updateImageOnRadio(Object data) {
        if (mVideoCapture != null && data != null) {
            mVideoCapture.updateImageOnRadio(data);
        }
    }

    @Override
    public int pushVideoFrame(int texture, boolean isSameClientContext, int width, int height, int rotation, float[] matrix, long timestampUS) {
        // Delegates to the overload below with no extras.
        return pushVideoFrame(texture, isSameClientContext, width, height, rotation, matrix, timestampUS, null);
    }

    @Override
    public int pushVideoFrame(int texture, boolean isSameClientContext, int width, int height, int rotation, float[] matrix, long timestampUS, Bundle extras) {
        // Returns -1 when the capture has been released; otherwise it returns the capture's
        // result.
        return mVideoCapture != null ? mVideoCapture.pushVideoFrame(texture, isSameClientContext, width, height, rotation, matrix, timestampUS, extras) : -1;
    }

    @Override
    public int pushVideoFrame(ByteBuffer data, int width, int height, int colorFormat, long timestampUS) {
        return mVideoCapture != null ? mVideoCapture.pushVideoFrame(data, width, height, colorFormat, timestampUS) : -1;
    }

    @Override
    public JSONObject getReport() {
        try {
            // Any exception from building the report is logged and null is returned instead.
            return EffectCaptureReporter.getReport(this, mVideoCapture, mBuilder);
        } catch (Exception e) {
            AVLog.ioe(TAG, "getReport error", e);
        }
        return null;
    }
}
