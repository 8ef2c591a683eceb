package com.ss.ugc.android.editor.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.controller.DraftControllerFactory
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.base.imageloder.IImageLoader
import com.ss.ugc.android.editor.base.network.INetWorker
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider
import com.ss.ugc.android.editor.base.theme.IEditorUIConfig
import com.ss.ugc.android.editor.core.api.params.EditMedia
import com.ss.ugc.android.editor.core.settings.IKVSettings
import java.io.File

/**
 * What the app gives the editor: its context, services, settings, resources, function bar, network,
 * image loader, look, and the hooks for export, drafts and picking media. Unset hooks are null and
 * the editor uses its own behaviour.
 */
class EditorConfig private constructor(
    val context: Context?,
    val resourceProvider: IResourceProvider?,
    val functionBarConfig: IFunctionBarConfig?,
    val imageLoader: IImageLoader?,
    val componentProvider: IComponentServiceProvider?,
    val kvSettings: IKVSettings?,
    val netWorker: INetWorker?,
    val editorUIConfig: IEditorUIConfig?,
    val enableAutoMaterialSelected: Boolean,
    val fileProviderAuthority: String?,
    val compileActionConfig: ICompileActionConfig?,
    val draftControllerFactory: DraftControllerFactory?,
    val videoSelector: IVideoSelector?,
    val mediaConverter: IMediaConverter?,
    val draftDir: File?
) {
    /**
     * The function bar's entries: the root list, the list for a selected slot, whether back from
     * an entry goes to the root, and the transition entry.
     */
    interface IFunctionBarConfig {
        fun createFunctionItemList(): ArrayList<FunctionItem>
        fun onTrackSelected(track: NLETrack, slot: NLETrackSlot, functionManager: IFunctionManager): FunctionItem?
        fun shouldInterceptToRoot(funcItem: FunctionItem): Boolean
        fun createTransactionItem(): FunctionItem?
    }

    /** What happens with an exported video (path) and its audio names, instead of the preview. */
    interface ICompileActionConfig {
        fun onVideoCompileDone(path: String, audioName: String, activity: FragmentActivity)
    }

    /** The app's own picker for local sticker images. */
    interface IVideoSelector {
        fun startLocalStickerSelector(activity: Activity)
    }

    /** Reads the media that the app's picker returned (its result intent and request code). */
    interface IMediaConverter {
        fun obtainMediaFromIntent(data: Intent?, requestCode: Int): List<EditMedia>?
    }

    class Builder {
        private var context: Context? = null
        private var resourceProvider: IResourceProvider? = null
        private var functionBarConfig: IFunctionBarConfig? = null
        private var imageLoader: IImageLoader? = null
        private var componentProvider: IComponentServiceProvider? = null
        private var kvSettings: IKVSettings? = null
        private var netWorker: INetWorker? = null
        private var editorUIConfig: IEditorUIConfig? = null
        private var enableAutoMaterialSelected = false
        private var fileProviderAuthority: String? = null
        private var compileActionConfig: ICompileActionConfig? = null
        private var draftControllerFactory: DraftControllerFactory? = null
        private var videoSelector: IVideoSelector? = null
        private var mediaConverter: IMediaConverter? = null
        private var draftDir: File? = null

        fun context(context: Context) = apply { this.context = context.applicationContext ?: context }
        fun resourceProvider(provider: IResourceProvider) = apply { resourceProvider = provider }
        fun functionBarConfig(config: IFunctionBarConfig) = apply { functionBarConfig = config }
        fun imageLoader(loader: IImageLoader) = apply { imageLoader = loader }
        fun componentProvider(provider: IComponentServiceProvider) = apply { componentProvider = provider }
        fun kvSettings(settings: IKVSettings) = apply { kvSettings = settings }
        fun netWorker(worker: INetWorker) = apply { netWorker = worker }
        fun editorUIConfig(config: IEditorUIConfig) = apply { editorUIConfig = config }
        fun enableAutoMaterialSelected(enable: Boolean) = apply { enableAutoMaterialSelected = enable }
        fun fileProviderAuthority(authority: String) = apply { fileProviderAuthority = authority }
        fun compileActionConfig(config: ICompileActionConfig) = apply { compileActionConfig = config }
        fun draftControllerFactory(factory: DraftControllerFactory) = apply { draftControllerFactory = factory }
        fun videoSelector(selector: IVideoSelector) = apply { videoSelector = selector }
        fun mediaConverter(converter: IMediaConverter) = apply { mediaConverter = converter }
        fun draftDir(dir: File) = apply { draftDir = dir }
        fun builder(): EditorConfig = EditorConfig(
            context, resourceProvider, functionBarConfig, imageLoader, componentProvider, kvSettings,
            netWorker, editorUIConfig, enableAutoMaterialSelected, fileProviderAuthority,
            compileActionConfig, draftControllerFactory, videoSelector, mediaConverter, draftDir
        )
    }
}
