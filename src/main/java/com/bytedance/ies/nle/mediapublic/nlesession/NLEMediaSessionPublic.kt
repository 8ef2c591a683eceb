/*
 * Wraps a native editing session in one object that hands out feature facades for playback, device
 * runtime, settings, matting, filters, MV info, export, rhythm points, brush, stickers and
 * effects. Construction builds the native NLEMediaSession from the config right away, because the
 * lifecycle manager initializer reads the lazy session, and binds that manager to the current
 * surface holder. Each facade is built lazily on first access and gets the same session, the
 * optional editor and the shared lifecycle manager, so all of them drive one native state. The
 * create factories load the native library before constructing, but calling a constructor directly
 * does not.
 */
package com.bytedance.ies.nle.mediapublic.nlesession

import android.view.SurfaceHolder
import android.view.SurfaceView

import com.bytedance.ies.nle.editor_jni.INLEBrushRuntime
import com.bytedance.ies.nle.editor_jni.INLEEffectRuntime
import com.bytedance.ies.nle.editor_jni.INLEExporter
import com.bytedance.ies.nle.editor_jni.INLEFilterRuntime
import com.bytedance.ies.nle.editor_jni.INLEMVInfo
import com.bytedance.ies.nle.editor_jni.INLEMattingRuntime
import com.bytedance.ies.nle.editor_jni.INLEMediaRuntime
import com.bytedance.ies.nle.editor_jni.INLEMediaSession
import com.bytedance.ies.nle.editor_jni.INLEMediaSettings
import com.bytedance.ies.nle.editor_jni.INLEPlayer
import com.bytedance.ies.nle.editor_jni.INLERhythmPointRuntime
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEMediaConfig
import com.bytedance.ies.nle.editor_jni.NLEMediaSession
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.mediapublic.NLEMediaPublic
import com.bytedance.ies.nle.mediapublic.NLEMediaPublicConfig
import com.bytedance.ies.nle.mediapublic.NLEPlayerPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEBrushRuntimeImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEEffectRuntimeImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEExporterImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEFilterRuntimeImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEMVInfoImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEMattingRuntimeImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEMediaRuntimeImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEMediaSettingsImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLERhythmPointRuntimeImplPublic
import com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEStickerRunTimeImlPublic

/**
 * The primary constructor takes only a holder, so surfaceView stays null here. The device runtime
 * facade then gets no view unless the SurfaceView constructor or updateSurfaceView sets one before
 * that facade is first read.
 */
class NLEMediaSessionPublic(
    private val mediaConfig: NLEMediaConfig,
    private var surfaceHolder: SurfaceHolder? = null,
    private val nleEditor: NLEEditor? = null
) : INLEMediaSession {

    companion object {

        /**
         * Builds a config from the workspace plus the global log level and async-log flag as they
         * are at call time. innerInit() returns Unit, and run on it only makes the library load
         * happen before the constructor.
         */
        @JvmStatic
        fun create(workSpace: String, surfaceHolder: SurfaceHolder, nleEditor: NLEEditor? = null) = innerInit().run {
            NLEMediaSessionPublic(NLEMediaConfig().apply {
                setWorkSpace(workSpace)
                setMediaLogLevel(NLEMediaPublicConfig.logLevel)
                setEnableLogExecutor(NLEMediaPublicConfig.enableLogAsync)
            }, surfaceHolder, nleEditor)
        }

        /**
         * Uses the same config as the holder variant but goes through the SurfaceView constructor,
         * so the view itself is kept. A null view gives a session with no holder.
         */
        @JvmStatic
        fun create(workSpace: String, surfaceView: SurfaceView?, nleEditor: NLEEditor? = null) = innerInit().run {
            NLEMediaSessionPublic(NLEMediaConfig().apply {
                setWorkSpace(workSpace)
                setMediaLogLevel(NLEMediaPublicConfig.logLevel)
                setEnableLogExecutor(NLEMediaPublicConfig.enableLogAsync)
            }, surfaceView, nleEditor)
        }

        /**
         * Uses the caller's config unchanged, so the global log settings are not applied here.
         */
        @JvmStatic
        fun create(mediaConfig: NLEMediaConfig, surfaceView: SurfaceView?, nleEditor: NLEEditor? = null) = innerInit()
                .run { NLEMediaSessionPublic(mediaConfig, surfaceView, nleEditor) }


        /**
         * Must run before any constructor, since construction creates the native session
         * immediately.
         */
        private fun innerInit() {
            NLEMediaPublic.loadLibrary()
        }
    }

    /**
     * Passes the view's holder to the primary constructor. This body runs after all property
     * initializers, including the null initializer of surfaceView, so this assignment is the value
     * that stays.
     */
    constructor(mediaConfig: NLEMediaConfig, surfaceView: SurfaceView? = null, nleEditor: NLEEditor? = null) : this(
        mediaConfig, surfaceView?.holder, nleEditor
    ) {
        this.surfaceView = surfaceView
    }

    /**
     * Kept on the Kotlin side so getDataSource returns the last value set instead of querying the
     * native session.
     */
    private var modelSource: NLEModel? = null
    override fun getDataSource(): NLEModel? = modelSource

    /**
     * Stores the value first, then forwards it to the native session; null is passed through as
     * is.
     */
    override fun setDataSource(value: NLEModel?) {
        modelSource = value
        mediaSession.setDataSource(value)
    }

    /**
     * Declared lazy, but the lifecycle manager initializer below forces it during construction, so
     * it exists before any facade is built.
     */
    private val mediaSession: NLEMediaSession by lazy { NLEMediaSession(mediaConfig) }
    /**
     * Created eagerly and shared by every facade. It starts with the holder known at construction
     * and is retargeted only through updateCallback in updateSurfaceView.
     */
    private val mediaLifeCycleManager: NLEMediaLifeCycleManager =
        NLEMediaLifeCycleManager(mediaSession, surfaceHolder)

    /**
     * 播放相关 API
     */
    private val playerApiInternal: NLEPlayerPublic by lazy {
        // Every facade follows this pattern: inject the shared session and optional editor, then
        // attach the shared lifecycle manager, all before the lazy block returns the instance.
        NLEPlayerPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val playerApi: INLEPlayer
        get() = playerApiInternal

    /**
     * 设备能力相关 API
     */
    private val mediaRuntimeApiInternal: NLEMediaRuntimeImplPublic by lazy {
        // The only facade that takes the view. It reads surfaceView at first access and keeps that
        // instance, so later updateSurfaceView calls do not replace the view it was given.
        NLEMediaRuntimeImplPublic(surfaceView).apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val mediaRuntimeApi: INLEMediaRuntime
        get() = mediaRuntimeApiInternal

    /**
     * 播放设置相关 API
     */
    private val mediaSettingApiInternal: NLEMediaSettingsImplPublic by lazy {
        NLEMediaSettingsImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val mediaSettingApi: INLEMediaSettings
        get() = mediaSettingApiInternal

    /**
     * 抠像对外接口
     */
    private val mattingRuntimeApiInternal: NLEMattingRuntimeImplPublic by lazy {
        NLEMattingRuntimeImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val mattingApi: INLEMattingRuntime
        get() = mattingRuntimeApiInternal

    /**
     * 滤镜对外接口，用来控制和查询某 filter 生效时间段
     */
    private val filterApiInternal: NLEFilterRuntimeImplPublic by lazy {
        NLEFilterRuntimeImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val filterApi: INLEFilterRuntime
        get() = filterApiInternal

    /**
     * 获取 MV 信息接口，用来查询当前套用 MV 信息
     */
    private val mvApiInternal: NLEMVInfoImplPublic by lazy {
        NLEMVInfoImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val mVApi: INLEMVInfo
        get() = mvApiInternal

    /**
     * Updates both fields before notifying the lifecycle manager, so the manager gets the new
     * holder. A null view clears the holder and is passed on as null.
     */
    override fun updateSurfaceView(surfaceView: SurfaceView?) {
        this.surfaceView = surfaceView
        this.surfaceHolder = surfaceView?.holder
        mediaLifeCycleManager.updateCallback(this.surfaceHolder)
    }

    /**
     * 导出和获取封面
     */
    private val exporterApiInternal: NLEExporterImplPublic by lazy {
        NLEExporterImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }
    override val exporterApi: INLEExporter
        get() = exporterApiInternal

    /**
     * Set by the SurfaceView constructor and by updateSurfaceView; stays null for sessions created
     * from a holder alone.
     */
    private var surfaceView: SurfaceView? = null

    /**
     *   算法相关功能，主要是节奏点等
     */
    private val algorithmApiInternal: NLERhythmPointRuntimeImplPublic by lazy {
        NLERhythmPointRuntimeImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }
    override val algorithmApi: INLERhythmPointRuntime
        get() = algorithmApiInternal

    private val brushApiInternal: NLEBrushRuntimeImplPublic by lazy {
        NLEBrushRuntimeImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val brushApi: INLEBrushRuntime
        get() = brushApiInternal

    private val stickerApiInternal: NLEStickerRunTimeImlPublic by lazy {
        NLEStickerRunTimeImlPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    override val stickerApi: INLEStickerRuntime
        get() = stickerApiInternal

    private val effectApiInternal: NLEEffectRuntimeImplPublic by lazy {
        NLEEffectRuntimeImplPublic().apply {
            injectCoreReplayEditor(mediaSession, nleEditor)
            setLifecyleManager(mediaLifeCycleManager)
        }
    }

    /**
     * Like the other getters, the first read builds the facade. Kotlin's lazy uses synchronized
     * mode by default, so concurrent first reads still produce a single instance.
     */
    override val effectApi: INLEEffectRuntime
        get() = effectApiInternal
}
