/*
 * Exposes 2D brush drawing to the session by forwarding each call, with its arguments unchanged,
 * to the brush controller taken from the editor, and returning that controller's result as is. No
 * state is kept here besides the lazily fetched controller, so any ordering between starting,
 * stroking, undoing and ending a brush is left to the controller.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEBrushRuntime
import com.bytedance.ies.nle.editor_jni.NLEBrushRuntimeController
import com.bytedance.ies.nle.editor_jni.NLEGestureType
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEBrushRuntimeImplPublic : NLEBaseComponent(), INLEBrushRuntime {

    /**
     * Read from nleEditorPublic on first use and cached for the life of this component, so later
     * changes to the editor's brushApi are not seen here.
     */
    private val brushRuntimeController: NLEBrushRuntimeController by lazy {
        nleEditorPublic.brushApi
    }

    override fun is2DBrushEmpty() = brushRuntimeController.is2DBrushEmpty()

    override fun begin2DBrush(): Int {
        return brushRuntimeController.begin2DBrush()
    }

    override fun get2DBrushStrokeCount(): Int {
        return brushRuntimeController.`get2DBrushStrokeCount`()
    }

    override fun end2DBrush(brushImagePath: String?): Int {
        return brushRuntimeController.end2DBrush(brushImagePath)
    }

    override fun set2DBrushSize(size: Float): Int {
        return brushRuntimeController.set2DBrushSize(size)
    }

    override fun set2DBrushColor(color: Int): Int {
        return brushRuntimeController.set2DBrushColor(color)
    }

    override fun set2DBrushCanvasAlpha(alpha: Float): Int {
        return brushRuntimeController.`set2DBrushCanvasAlpha`(alpha)
    }

    override fun undo2DBrush(): Int {
        return brushRuntimeController.undo2DBrush()
    }

    /**
     * Touch and pan coordinates reach the controller without any scaling or conversion in this
     * class.
     */
    override fun processTouchDownEvent(x: Float, y: Float, gestureType: NLEGestureType?): Int {
        return brushRuntimeController.processTouchDownEvent(x, y, gestureType)
    }

    override fun processTouchUpEvent(x: Float, y: Float, gestureType: NLEGestureType?): Int {
        return brushRuntimeController.processTouchUpEvent(x, y, gestureType)
    }

    override fun processPanEvent(x: Float, y: Float, deltaX: Float, deltaY: Float, factor: Float): Int {
        return brushRuntimeController.processPanEvent(x, y, deltaX, deltaY, factor)
    }
}
