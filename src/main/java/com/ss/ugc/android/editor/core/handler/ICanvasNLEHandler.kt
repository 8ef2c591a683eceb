/*
 * Declares reading and changing the canvas: ratio, origin state, background color, blur and style,
 * plus copying it to all slots. Every change call commits by default and returns a Boolean success
 * flag.
 */
package com.ss.ugc.android.editor.core.handler

import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.CanvasRatio

interface ICanvasNLEHandler {

    fun isOriginCanvas(): Boolean

    fun setOriginCanvas(commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun getRatio(canvasRatioConfig: CanvasRatio): Float

    fun getOriginalRatio(canvasRatioConfig: CanvasRatio): Float

    fun setRatio(ratio: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT):Boolean

    /**
     * The color is a list of floats, and the interface sets no length or range for it.
     */
    fun updateCanvasColor(color: List<Float>, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun updateCanvasBlur(blurRadius: Float, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun updateCanvasStyle(canvasStylePath: String, id: String? = null, commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    fun applyCanvasToAllSlots(commitLevel: CommitLevel? = CommitLevel.COMMIT): Boolean

    /**
     * These getters can return null, and callers must handle that case.
     */
    fun getAppliedCanvasBlurRadius(): Float?

    fun getAppliedCanvasStylePath(): String?
}
