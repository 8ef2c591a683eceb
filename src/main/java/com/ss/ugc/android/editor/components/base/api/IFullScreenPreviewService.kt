/*
 * Builds the full-screen preview dialog over a SurfaceView and the editor context, either with its
 * standard bars or with bars the caller supplies.
 */
package com.ss.ugc.android.editor.components.base.api

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.ugc.android.editor.core.NLEEditorContext

interface IFullScreenPreviewService {
    fun getFullScreenPreviewDialog(activity: Activity, surfaceView: SurfaceView, editorContext: NLEEditorContext): IFullScreenDialog
    /**
     * Either control bar may be null; addTextLogic gets the model, a FrameLayout, views keyed by
     * string, a Long and two Floats, while updateView gets a Long, such a map and the model.
     */
    fun getDialogWithCustomControlBar(
        activity: Activity, surfaceView: SurfaceView, editorContext: NLEEditorContext,
        bottomControlBar: IPreviewControlBar?, surfaceControlBar: IPreviewControlBar?,
        addTextLogic: ((NLEModel?, FrameLayout, Map<String, View>, Long, Float, Float) -> Unit)?,
        updateView: ((Long, Map<String, View>, NLEModel?) -> Unit)?
    ): IFullScreenDialog
}
