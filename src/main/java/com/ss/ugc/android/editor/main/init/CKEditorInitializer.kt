/*
 * Brings up the editor stack once per process: init takes or builds a CKSDKConfig, then starts
 * logging, VE, the NLE native library, the EditorSDK, the optional online music service and an NLE
 * log bridge, in that order. An AtomicBoolean lets only one caller do this work and lets a failed
 * attempt be retried. The private helpers assemble the default config, copying the VE license and
 * a font out of the assets when missing, and wiring network, images, resources, toasts and a
 * function bar chosen by product type.
 */
package com.ss.ugc.android.editor.main.init

import android.app.Application
import android.content.Context
import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nle.editor_jni.NLELoggerListener
import com.bytedance.ies.nleeditor.NLE
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.EditorConfig
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.base.ResourceConfig
import com.ss.ugc.android.editor.base.data.MusicCollectionsResponse
import com.ss.ugc.android.editor.base.data.MusicListRequest
import com.ss.ugc.android.editor.base.data.MusicListResponse
import com.ss.ugc.android.editor.base.model.ResourceCategory
import com.ss.ugc.android.editor.base.music.IMusicFetcher
import com.ss.ugc.android.editor.base.network.IFetchListener
import com.ss.ugc.android.editor.base.resource.base.EffectPanelResConfig
import com.ss.ugc.android.editor.components.base.api.IOnlineMusicService
import com.ss.ugc.android.editor.components.base.api.MusicConfig
import com.volcengine.ckbase.utils.FileUtils
import com.ss.ugc.android.editor.core.utils.IToast
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.config.CKEditorUIConfig
import com.ss.ugc.android.editor.main.config.CKFunctionBarConfig
import com.ss.ugc.android.editor.main.config.CKKVSettings
import com.ss.ugc.android.editor.main.config.CKLiteFunctionBarConfig
import com.ss.ugc.android.editor.main.config.CKMiniFunctionBarConfig
import com.ss.ugc.android.editor.main.config.CKSDKConfig
import com.ss.ugc.android.editor.main.init.config.FinishWithResultCompilerConfig
import com.ss.ugc.android.editor.main.resource.BuildInResourceProvider
import com.volcengine.ck.logkit.LogKit
import com.volcengine.ckbase.CKAppConfig
import com.volcengine.ckbase.CKGlobalConstant
import com.volcengine.ckbase.utils.AppUtils
import com.volcengine.ckbase.ve.VEInit
import com.volcengine.ckbase.widget.EditorToast
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object CKEditorInitializer {
    const val TAG = "CKEditor"

    /**
     * Set to true before the initialization work starts and set back to false only if that work
     * throws.
     */
    val isInitialized = AtomicBoolean(false)

    fun init(context: Context) {
        // The default config is built, and its assets copied, before the two-argument init checks
        // its guard, so this work repeats on redundant calls.
        init(context.applicationContext as Application, getDefaultCKSDKConfig(context))
    }

    fun init(app: Application, config: CKSDKConfig) {
        // This early check only adds a warning for repeat calls; compareAndSet below is what
        // admits a single caller, so a racing second caller returns without the warning.
        if (isInitialized.get()) {
            LogKit.w(TAG, "editor redundant initialization")
            return
        }
        if (isInitialized.compareAndSet(false, true)) {
            try {
                LogInitializer.init(config.logConfig)
                VEInit.init(app, config.veConfig)
                NLE.loadNLELibrary()
                EditorSDK.getInstance().init(config.editorConfig)
                // Runs only when a music config is given and the service is registered; the
                // default config gives one over EmptyMusicFetcherImpl (no online lists).
                config.musicConfig?.let { musicConfig ->
                    ServiceManager.getService(IOnlineMusicService::class.java)?.init(musicConfig)
                }
                NLE.setLogger(object: NLELoggerListener() {
                    override fun onLog(level: LogLevel?, message: String?) {
                        // A null level is logged as debug, ASSERT, ERROR and OFF are all logged as
                        // errors, and a null message becomes an empty string.
                        when(level) {
                            null -> LogKit.d("NLESDK---", message ?: "")
                            LogLevel.LEVEL_VERBOSE -> LogKit.v("NLESDK---", message ?: "")
                            LogLevel.LEVEL_DEBUG -> LogKit.d("NLESDK---", message ?: "")
                            LogLevel.LEVEL_INFO -> LogKit.i("NLESDK---", message ?: "")
                            LogLevel.LEVEL_WARNING -> LogKit.w("NLESDK---", message ?: "")
                            LogLevel.LEVEL_ASSERT,
                            LogLevel.LEVEL_ERROR,
                            LogLevel.LEVEL_OFF -> LogKit.e("NLESDK---", message ?: "", null)
                            else -> {}
                        }
                    }
                })
                LogKit.i(TAG, "ck-editor init success")
            } catch (e: Exception) {
                LogKit.e(TAG, "init ck editor failed", e)
                // Clearing the flag lets a later call try again; steps that finished before the
                // exception are not undone.
                isInitialized.set(false)
            }
        }
    }

    /**
     * Hands the new config straight to EditorSDK with the extra true argument and, unlike init, is
     * not guarded by isInitialized.
     */
    fun replaceEditorConfig(config: EditorConfig) {
        EditorSDK.getInstance().init(config, true)
    }

    private fun getDefaultCKSDKConfig(context: Context): CKSDKConfig {
        // Copy the bundled VE license out of the assets on first use
        val licenseFile = File(context.getExternalFilesDir("license"), CKGlobalConstant.veLicensePath)
        // The license is copied only when absent, so a file already on disk is kept even if the
        // bundled copy differs.
        if (!licenseFile.exists()) {
            FileUtils.copyAssetFile(
                context,
                "resource/LicenseBag.bundle/${CKGlobalConstant.veLicensePath}",
                licenseFile.absolutePath
            )
        }
        // The default music config uses EmptyMusicFetcherImpl, supplies no custom music fragment
        // factory and caps selection at 20 tracks.
        return CKSDKConfig(
            VEInit.getDefaultVEConfig(context),
            getDefaultEditorConfigBuilder(context)
                .draftDir(File(context.filesDir, "/CKOneDemo"))
                .builder(),
            object : MusicConfig {
                override fun getMusicFetcher(): IMusicFetcher = EmptyMusicFetcherImpl()
                override fun getCustomMusicFragmentFactory(): MusicConfig.CustomMusicFragmentFactory? = null
                override fun getMaxSelectMusicCount() = 20
            }
        )
    }

    private fun getDefaultEditorConfigBuilder(context: Context): EditorConfig.Builder {
        // The font is copied once into the app's private files so that its absolute path can be
        // handed to CKKVSettings below.
        val fontFile = File(context.filesDir, "/font/NotoSansSC-Regular.otf")
        if (!fontFile.exists()) {
            fontFile.parentFile?.mkdirs()
            FileUtils.copyAssetFile(context, "NotoSansSC-Regular.otf", fontFile.absolutePath)
        }

        // Installing the toast sink is a global side effect of building the config; each call
        // replaces the previous sink.
        Toaster.setToast(object : IToast {
            override fun onToast(
                context: Context,
                message: String,
                duration: Int?,
                showIcon: Boolean
            ) =
                EditorToast.show(context, message, showIcon)
        })
        // The builder is returned unbuilt so the caller can still add the draft directory before
        // calling builder().
        return EditorConfig.Builder()
            .context(context)
            .componentProvider(DemoComponentService(context))
            .kvSettings(CKKVSettings(fontFile.absolutePath))
            .functionBarConfig(getCKFunctionBarConfig())
            .resourceProvider(BuildInResourceProvider(context, getResourceConfig(context)))
            .netWorker(DefaultNetwork(CKGlobalConstant.volcAccessKey, CKGlobalConstant.volcSecretKey))
            .imageLoader(GlideImageLoader())
            .editorUIConfig(CKEditorUIConfig(context))
            .enableAutoMaterialSelected(true)
            .fileProviderAuthority(AppUtils.fileProviderAuthority)
            .compileActionConfig(FinishWithResultCompilerConfig())
    }


    /**
     * Each of the two effect panels gets a single category titled with the localized ck_hot
     * string, and the chroma resource key is fixed.
     */
    fun getResourceConfig(context: Context): ResourceConfig = ResourceConfig.Builder()
        .pictureEffectResConfig(
            EffectPanelResConfig(
                "videoeffect_picture",
                "videoeffect_picture",
                listOf(ResourceCategory(context.getString(R.string.ck_hot), "video_hot"))
            )
        )
        .peopleEffectResConfig(
            EffectPanelResConfig(
                "videoeffect_people",
                "videoeffect_people",
                listOf(ResourceCategory(context.getString(R.string.ck_hot), "people_hot"))
            )
        )
        .chromaResKey("chrome_resource_key")
        .builder()

    private fun getCKFunctionBarConfig(): EditorConfig.IFunctionBarConfig {
        // Matching is exact and case-sensitive: "Lite" picks the lite bar, but "lite" or any
        // unknown value falls back to the standard one.
        return when (CKAppConfig.productType) {
            "Standard" -> CKFunctionBarConfig()
            "Lite" -> CKLiteFunctionBarConfig()
            "Mini" -> CKMiniFunctionBarConfig()
            else -> CKFunctionBarConfig()
        }
    }

    /**
     * Answers every request at once, on the caller's thread, with an empty success response, so
     * callers get no music items and no errors.
     */
    class EmptyMusicFetcherImpl : IMusicFetcher {
        override fun fetchMusicCollections(listener: IFetchListener<MusicCollectionsResponse>) {
            listener.onSuccess(MusicCollectionsResponse())
        }

        override fun fetchMusicList(
            request: MusicListRequest,
            listener: IFetchListener<MusicListResponse>
        ) {
            listener.onSuccess(MusicListResponse())
        }

        override suspend fun fetchCustomMusic(
            request: IMusicFetcher.MusicCustomRequest,
            listener: IFetchListener<IMusicFetcher.MusicCustomResponse>
        ) {
            listener.onSuccess(IMusicFetcher.MusicCustomResponse(emptyList(), false))
        }
    }
}
