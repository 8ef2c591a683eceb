/*
 * Builds the editor screen's eleven function-bar handlers, each showing its panels in the
 * container it is given. CKEditorPlayground.init hands each of them to the controller in this
 * order. Before that, it sets the functionItemDeleted hook on each handler that is a
 * BaseFunctionHandler. Only SplitAudioHandler is given the controller itself.
 */
package com.ss.ugc.android.editor.main

import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.base.functions.IFunctionHandler
import com.ss.ugc.android.editor.bottom.IFunctionBarController
import com.ss.ugc.android.editor.main.bottom.handler.AIFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.AlphaFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.AnimationFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.AudioFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.CanvasFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.ChromaKeyFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.FilterFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.SplitAudioHandler
import com.ss.ugc.android.editor.main.bottom.handler.StickerFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.VideoCutFunctionHandler
import com.ss.ugc.android.editor.main.bottom.handler.VideoEffectFunctionHandler

/**
 * The function bar's handlers of the editor screen, each showing its panels in the given container.
 */
internal object CKFunctionHandlers {
    /**
     * Each call builds new handler instances, so handlers are never shared between calls or
     * screens.
     */
    fun create(activity: FragmentActivity, controller: IFunctionBarController, containerId: Int): List<IFunctionHandler> =
        listOf(
            VideoCutFunctionHandler(activity, containerId),
            SplitAudioHandler(controller, activity, containerId),
            AudioFunctionHandler(activity, containerId),
            StickerFunctionHandler(activity, containerId),
            FilterFunctionHandler(activity, containerId),
            CanvasFunctionHandler(activity, containerId),
            AnimationFunctionHandler(activity, containerId),
            AlphaFunctionHandler(activity, containerId),
            ChromaKeyFunctionHandler(activity, containerId),
            AIFunctionHandler(activity, containerId),
            VideoEffectFunctionHandler(activity, containerId)
        )
}
