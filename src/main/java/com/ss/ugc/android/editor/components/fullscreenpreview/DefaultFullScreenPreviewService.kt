/*
 * Builds full-screen preview dialogs by feeding a FullScreenDialog.Builder with the editor's media
 * session, its current NLE model, the host activity and the preview surface. Both methods read
 * editorContext.nleSession with a non-null assertion, so the session must exist before either is
 * called. The second variant also forwards caller-supplied control bars and callbacks to the same
 * builder.
 */
package com.ss.ugc.android.editor.components.fullscreenpreview

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.ugc.android.editor.components.base.api.IFullScreenDialog
import com.ss.ugc.android.editor.components.base.api.IFullScreenPreviewService
import com.ss.ugc.android.editor.components.base.api.IPreviewControlBar
import com.ss.ugc.android.editor.components.fullscreenpreview.dialog.FullScreenDialog
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.core.getNLEModel

class DefaultFullScreenPreviewService: IFullScreenPreviewService {

    override fun getFullScreenPreviewDialog(activity: Activity, surfaceView: SurfaceView, editorContext: NLEEditorContext): IFullScreenDialog {
        return FullScreenDialog.Builder(editorContext.nleSession!!)
            .setContext(activity)
            .setSurfaceView(surfaceView)
            .setNleModel(editorContext.getNLEModel())
            .create()
    }


    /**
     * Same as the plain dialog, plus optional bottom and surface control bars and callbacks for
     * adding text views and updating view visibility, each handed to the builder unchanged, nulls
     * included.
     */
    override fun getDialogWithCustomControlBar(activity: Activity, surfaceView: SurfaceView, editorContext: NLEEditorContext,
        bottomControlBar: IPreviewControlBar?, surfaceControlBar: IPreviewControlBar?,
        addTextLogic: ((NLEModel?, FrameLayout, Map<String, View>, Long, Float, Float) -> Unit)?,
        updateView: ((Long, Map<String, View>, NLEModel?) -> Unit)?
    ): IFullScreenDialog {
        return FullScreenDialog.Builder(editorContext.nleSession!!)
            .setContext(activity)
            .setSurfaceControlBar(surfaceControlBar)
            .setBottomControlBar(bottomControlBar)
            .setAddTextLogic(addTextLogic)
            .setUpdateViewVisibility(updateView)
            .setSurfaceView(surfaceView)
            .setNleModel(editorContext.getNLEModel())
            .create()
    }
}
