package com.ss.ugc.android.editor.base

import android.content.Context
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.base.functions.FunctionItem
import com.ss.ugc.android.editor.base.functions.IFunctionManager
import com.ss.ugc.android.editor.base.imageloder.IImageLoader
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider

/**
 * What the app gives the editor: its context, resources, function bar and image loader.
 */
class EditorConfig private constructor(
    val context: Context?,
    val resourceProvider: IResourceProvider?,
    val functionBarConfig: IFunctionBarConfig?,
    val imageLoader: IImageLoader?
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

    class Builder {
        private var context: Context? = null
        private var resourceProvider: IResourceProvider? = null
        private var functionBarConfig: IFunctionBarConfig? = null
        private var imageLoader: IImageLoader? = null

        fun context(context: Context) = apply { this.context = context.applicationContext ?: context }
        fun resourceProvider(provider: IResourceProvider) = apply { resourceProvider = provider }
        fun functionBarConfig(config: IFunctionBarConfig) = apply { functionBarConfig = config }
        fun imageLoader(loader: IImageLoader) = apply { imageLoader = loader }
        fun builder(): EditorConfig = EditorConfig(context, resourceProvider, functionBarConfig, imageLoader)
    }
}
