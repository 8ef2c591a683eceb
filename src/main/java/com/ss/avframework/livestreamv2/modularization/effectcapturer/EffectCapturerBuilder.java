/*
 * Collects capture, audio, rendering and effect settings in one object for an effect capturer.
 * Callers chain setters, most of which return this, and then call create(), which passes the
 * builder itself to EffectCapturer to be read back through the getters. Fields start with
 * defaults: 720x1280 video at 30 fps, 44100 Hz stereo audio, and fast camera switching on. No
 * setter checks its input. setGLESVersion is the one exception to storing: it changes
 * GLThreadManager at once and keeps nothing in the builder.
 */
package com.ss.avframework.livestreamv2.modularization.effectcapturer;

import android.content.Context;
import android.os.Handler;

import com.ss.avframework.livestreamv2.core.LiveCore;
import com.ss.avframework.opengl.GLThreadManager;

public class EffectCapturerBuilder {


    public int getCaptureWidth() {
        return captureWidth;
    }

    /**
     * Log sink kept only for the capturer to fetch through getLogMonitor. It is null until set,
     * and it is printed by toString but not by toStringLite.
     */
    private LiveCore.Builder.ILogMonitor logMonitor;

    public EffectCapturerBuilder setCaptureWidth(int captureWidth) {
        this.captureWidth = captureWidth;
        return this;
    }


    /**
     * GL handler stored as given and null by default. It appears in neither string form.
     */
    public EffectCapturerBuilder setGlHandler(Handler h) {
        this.mGlHandler = h;
        return this;
    }

    public Handler getGlHandler() {
        return mGlHandler;
    }

    private Handler mGlHandler;

    public int getCaptureHeight() {
        return captureHeight;
    }

    public EffectCapturerBuilder setCaptureHeight(int captureHeight) {
        this.captureHeight = captureHeight;
        return this;
    }

    public int getCaptureFps() {
        return captureFps;
    }

    /**
     * The default capture size is portrait, 720 wide by 1280 high. The setters overwrite these
     * with any int, zero or negative included.
     */
    private int captureHeight = 1280;
    private int captureWidth  = 720;
    private int captureFps    = 30;
    /**
     * Audio defaults to 44100 samples per second on two channels.
     */
    private int audioSampleHz = 44100;
    private int audioChannel  = 2;

    public EffectCapturerBuilder setCaptureFps(int captureFps) {
        this.captureFps = captureFps;
        return this;
    }

    public int getAudioSampleHz() {
        return audioSampleHz;
    }

    public EffectCapturerBuilder setAudioSampleHz(int audioSampleHz) {
        this.audioSampleHz = audioSampleHz;
        return this;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public EffectCapturerBuilder setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
        return this;
    }

    public EffectCapturerBuilder setContext(Context context) {
        // Keeps the application context rather than the one passed in, so the builder does not
        // hold on to an Activity or other short-lived context. A null argument stays null instead
        // of throwing.
        this.context = context != null ? context.getApplicationContext() : null;
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Passes this builder itself to the new EffectCapturer. Repeated calls make new capturers that
     * all receive the same settings object.
     */
    public IEffectCapturer create() {

        return new EffectCapturer(this);
    }

    public LiveCore.Builder.ILogMonitor getLogMonitor() {
        return logMonitor;
    }

    public EffectCapturerBuilder setLogMonitor(LiveCore.Builder.ILogMonitor l) {
        logMonitor = l;
        return this;
    }


    private Context context;
    /**
     * Capture device index, 0 by default. It is set through setVideoCapureDevice and read back
     * unchanged.
     */
    private int videoCaptureDevice = 0;

    public EffectCapturerBuilder setVideoCapureDevice(int device) {

        videoCaptureDevice = device;
        return this;
    }

    public int getVideoCaptureDevice() {
        return videoCaptureDevice;
    }

    /**
     * Fast camera switching is on unless it is turned off.
     */
    private boolean fastCameraSwitchMode = true;

    public boolean usingFastCameraSwitchMode() {
        return fastCameraSwitchMode;
    }

    public EffectCapturerBuilder setUsingFastCameraSwitchMode(boolean using) {
        fastCameraSwitchMode = using;
        return this;
    }

    /**
     * Camera bundle string, accessed as getCameraBundle/setCameraBundle and printed as mCamBundle
     * in both string forms. It is null by default.
     */
    private String  mCameraJson;

    public String getCameraBundle() {
        return mCameraJson;
    }

    public EffectCapturerBuilder enableVideoBlackFrameCheck(boolean check) {
        blackVideoCheck = check;
        return this;
    }

    public boolean isEnableVideoBlackFrameCheck() {
        return blackVideoCheck;
    }

    /**
     * Black-frame checking is off by default. Its threshold is a separate field, set by
     * setBlackVideoCheckThreshold.
     */
    private boolean blackVideoCheck;

    public EffectCapturerBuilder setCameraBundle(String bundle) {
        mCameraJson = bundle;
        return this;
    }

    public boolean isEdgeEffectRender() {
        return edgeEffectRender;
    }

    /**
     * Unlike most setters this returns void, so it cannot sit in the middle of a chain. The same
     * holds for setUseNewEffectEngine, setUseTTFaceDetect, setEffectPlatformConfig and
     * setGLESVersion.
     */
    public void setEdgeEffectRender(boolean edgeEffectRender) {
        this.edgeEffectRender = edgeEffectRender;
    }

    private boolean edgeEffectRender = false;

    public boolean isUseNewEffectEngine() {
        return useNewEffectEngine;
    }

    public void setUseNewEffectEngine(boolean useNewEffectEngine) {
        this.useNewEffectEngine = useNewEffectEngine;
    }

    private boolean useNewEffectEngine;

    public String getEffectModePath() {
        return effectModePath;
    }

    public EffectCapturerBuilder setEffectModePath(String effectModePath) {
        this.effectModePath = effectModePath;
        return this;
    }

    public boolean isUseTTFaceDetect() {
        return useTTFaceDetect;
    }

    public void setUseTTFaceDetect(boolean useTTFaceDetect) {
        this.useTTFaceDetect = useTTFaceDetect;
    }

    private boolean useTTFaceDetect;

    private String effectModePath;

    public String getEffectPlatformConfig() {
        return effectPlatformConfig;
    }

    public void setEffectPlatformConfig(String effectPlatformConfig) {
        this.effectPlatformConfig = effectPlatformConfig;
    }

    /**
     * Defaults to an empty string, as projectKey does, while effectModePath stays null until set.
     */
    private String effectPlatformConfig = "";

    public Object getResourceFinder() {
        return resourceFinder;
    }

    /**
     * The setter and getter use different names, setEffectSourceFinder and getResourceFinder, for
     * the same untyped field. The object is stored as given and is never cast here.
     */
    public EffectCapturerBuilder setEffectSourceFinder(Object e) {
        resourceFinder = e;
        return this;
    }

    private Object resourceFinder;

    public String getProjectKey() {
        return projectKey;
    }

    public EffectCapturerBuilder setProjectKey(String projectKey) {
        this.projectKey = projectKey;
        return this;
    }

    private String projectKey = "";

    public boolean isUsingMediaEngine() {
        return usingMediaEngine;
    }

    public EffectCapturerBuilder setUsingMediaEngine(boolean usingMediaEngine) {
        this.usingMediaEngine = usingMediaEngine;
        return this;
    }

    private boolean usingMediaEngine = false;


    public int getReportPeriodSeconds() {
        return reportPeriodSeconds;
    }

    public EffectCapturerBuilder setReportPeriodSeconds(int reportPeriodSeconds) {
        this.reportPeriodSeconds = reportPeriodSeconds;
        return this;
    }

    /**
     * The report period defaults to 5 seconds and the allowed gap between video frames to 500 ms.
     * Both are stored without bounds.
     */
    private int reportPeriodSeconds = 5;

    public long getAllowMaxVideoFrameIntervalMs() {
        return allowMaxVideoFrameIntervalMs;
    }

    public EffectCapturerBuilder setAllowMaxVideoFrameIntervalMs(long allowMaxVideoFrameIntervalMs) {
        this.allowMaxVideoFrameIntervalMs = allowMaxVideoFrameIntervalMs;
        return this;
    }

    private long allowMaxVideoFrameIntervalMs = 500;

    /**
     * forceOutput2DTex is overloaded: the boolean form sets the flag and returns the builder, and
     * the no-argument form reads it. The flag is false by default.
     */
    public EffectCapturerBuilder forceOutput2DTex(boolean force2D) {
        mForceOutput2DTex = force2D;
        return this;
    }

    public boolean forceOutput2DTex() {
        return mForceOutput2DTex;
    }

    private boolean mForceOutput2DTex;

    /**
     * Defaults to 10. The setter's parameter is named percentage, but the value is stored with no
     * range check, so 0 or values over 100 pass through.
     */
    private int blackVideoCheckThreshold = 10;


    public EffectCapturerBuilder setBlackVideoCheckThreshold(int percentage) {
        blackVideoCheckThreshold = percentage;
        return this;
    }

    public int getBlackVideoCheckThreshold() {
        return blackVideoCheckThreshold;
    }

    /**
     * Only 2 and 3 are forwarded to GLThreadManager, and any other value is silently ignored. The
     * call takes effect when made, not at create().
     */
    public void setGLESVersion(int v){
        if(v == 2 || v == 3)
            GLThreadManager.setGLVersion(v);
    }


    public boolean getSkipHeadsetListenner() {
        return skipHeadSetListenner;
    }

    public EffectCapturerBuilder setSkipHeadsetListenner(boolean skip) {
        skipHeadSetListenner = skip;
        return this;
    }

    private boolean skipHeadSetListenner = false;

    /**
     * Short form for logs. It covers capture size, rate, audio, device, several flags, the report
     * and frame-gap limits and the camera bundle. It leaves out the log monitor, context, effect
     * path and config strings, GL handler and resource finder.
     */
    public String toStringLite() {
        return "EffectCapturerBuilder{" +
                " captureHeight=" + captureHeight +
                ", captureWidth=" + captureWidth +
                ", captureFps=" + captureFps +
                ", audioSampleHz=" + audioSampleHz +
                ", audioChannel=" + audioChannel +
                ", videoCaptureDevice=" + videoCaptureDevice +
                ", fastCameraSwitchMode=" + fastCameraSwitchMode +
                ", edgeEffectRender=" + edgeEffectRender +
                ", usingMediaEngine=" + usingMediaEngine +
                ", reportPeriodSeconds=" + reportPeriodSeconds +
                ", allowMaxVideoFrameIntervalMs=" + allowMaxVideoFrameIntervalMs +
                ", blackVideoCheck=" + blackVideoCheck +
                ", mCamBundle=" + mCameraJson +
                '}';
    }

    /**
     * Fuller form that adds the log monitor, context, effect path, config and engine flags. It
     * still omits the GL handler, resource finder, project key, 2D-texture flag, black-check
     * threshold and headset flag. The effect path and config are wrapped in single quotes, but the
     * camera bundle is not.
     */
    @Override
    public String toString() {
        return "EffectCapturerBuilder{" +
                "logMonitor=" + logMonitor +
                ", context=" + context +
                ", captureHeight=" + captureHeight +
                ", captureWidth=" + captureWidth +
                ", captureFps=" + captureFps +
                ", audioSampleHz=" + audioSampleHz +
                ", audioChannel=" + audioChannel +
                ", videoCaptureDevice=" + videoCaptureDevice +
                ", fastCameraSwitchMode=" + fastCameraSwitchMode +
                ", edgeEffectRender=" + edgeEffectRender +
                ", effectModePath='" + effectModePath + '\'' +
                ", useNewEffectEngine=" + useNewEffectEngine +
                ", useTTFaceDetect=" + useTTFaceDetect +
                ", effectPlatformConfig='" + effectPlatformConfig + '\'' +
                ", usingMediaEngine=" + usingMediaEngine +
                ", reportPeriodSeconds=" + reportPeriodSeconds +
                ", allowMaxVideoFrameIntervalMs=" + allowMaxVideoFrameIntervalMs +
                ", mCamBundle=" + mCameraJson +
                ", blackVideoCheck=" + blackVideoCheck +
                '}';
    }
}
