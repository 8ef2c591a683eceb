/*
 * Ratio setters write nleModel.canvasRatio and set the origin_canvas extra to "true" or "false",
 * which tells TrackNLEHandler.fitCanvas whether to refit the ratio to the first clip. Each
 * background setter replaces the selected video segment's canvasStyle with a new NLEStyCanvas of
 * one type: COLOR, VIDEO_FRAME or IMAGE. Each setter changes the model and then commits through
 * executeCommit. When there is no selected segment, or the input is refused, a setter returns
 * false and leaves the model unchanged. The readers check canvasStyle's type, so a blur radius or
 * image path is reported only for the matching kind.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.graphics.Color
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLEStyCanvas
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.CommitLevel
import com.ss.ugc.android.editor.core.api.params.CanvasRatio
import com.ss.ugc.android.editor.core.api.params.ORIGINAL
import com.ss.ugc.android.editor.core.handler.ICanvasNLEHandler

/**
 * The canvas: the model's ratio (width / height) and the background of the selected main-track
 * clip (a colour, a blur of its own frame, or an image). The model's "origin_canvas" extra tells
 * whether the ratio follows the first clip.
 */
class CanvasNLEHandler(editorContext: IEditorContext) : BaseNLEHandler(editorContext), ICanvasNLEHandler {

    companion object {
        /**
         * This key is shared with TrackNLEHandler.fitCanvas. isOriginCanvas treats any value other
         * than "false" as origin, so a model that never had the extra set counts as origin.
         */
        const val EXTRA_ORIGIN_CANVAS = "origin_canvas"
    }

    /**
     * Null when no slot is selected. Every background setter and reader below starts from this
     * value.
     */
    private val selectedVideoSegment: NLESegmentVideo?
        get() = selectedNleTrackSlot?.let { NLESegmentVideo.dynamicCast(it.mainSegment) }

    override fun isOriginCanvas(): Boolean = nleModel.getExtra(EXTRA_ORIGIN_CANVAS) != "false"

    /**
     * The ratio is recomputed from the first clip rather than taken from canvasRatio, so a ratio
     * chosen earlier is replaced. Writing "true" lets later imports refit the ratio again.
     */
    override fun setOriginCanvas(commitLevel: CommitLevel?): Boolean {
        val ratio = getOriginalRatio(ORIGINAL)
        if (ratio <= 0f) return false
        nleModel.canvasRatio = ratio
        nleModel.setExtra(EXTRA_ORIGIN_CANVAS, "true")
        executeCommit(commitLevel)
        return true
    }

    /**
     * For ORIGINAL, a positive stored ratio wins; for example, it is 0.5625 after a 1080×1920
     * import. A zero or negative stored ratio falls back to the first clip's shape. Any other
     * choice returns its own fixed ratio.
     */
    override fun getRatio(canvasRatioConfig: CanvasRatio): Float =
        if (canvasRatioConfig == ORIGINAL) nleModel.canvasRatio.takeIf { it > 0f } ?: getOriginalRatio(canvasRatioConfig)
        else canvasRatioConfig.ratio

    /**
     * The first main-track clip's width over height (9:16 without clips).
     */
    override fun getOriginalRatio(canvasRatioConfig: CanvasRatio): Float {
        // This is the earliest slot in time order on the first track flagged main, not the
        // selected slot.
        val resource = nleModel.tracks.firstOrNull { it.mainTrack }?.sortedSlots?.firstOrNull()?.mainSegment?.resource
        // A zero or negative size falls back to 9:16, so the division below never divides by zero.
        // For example, a 1920×1080 clip gives about 1.778.
        if (resource == null || resource.width <= 0 || resource.height <= 0) return 9f / 16f
        return resource.width.toFloat() / resource.height
    }

    override fun setRatio(ratio: Float, commitLevel: CommitLevel?): Boolean {
        // A zero or negative ratio is refused before anything is written.
        if (ratio <= 0f) return false
        nleModel.canvasRatio = ratio
        // Marking the extra "false" keeps fitCanvas from overriding this ratio when clips are
        // later imported.
        nleModel.setExtra(EXTRA_ORIGIN_CANVAS, "false")
        executeCommit(commitLevel)
        return true
    }

    /**
     * [color] is RGBA, each 0..1.
     */
    override fun updateCanvasColor(color: List<Float>, commitLevel: CommitLevel?): Boolean {
        val segment = selectedVideoSegment ?: return false
        // Fewer than three channels is refused.
        if (color.size < 3) return false
        // A missing alpha defaults to 1. Each channel is clamped to 0..1, scaled by 255 and
        // truncated; for example, [1, 0.5, 0, 0.2] gives argb(51, 255, 127, 0).
        fun c(i: Int) = (color.getOrElse(i) { 1f }.coerceIn(0f, 1f) * 255).toInt()
        segment.canvasStyle = NLEStyCanvas().apply {
            type = NLECanvasType.COLOR
            // Color.argb takes alpha first, so index 3 comes before the RGB channels.
            this.color = Color.argb(c(3), c(0), c(1), c(2))
        }
        executeCommit(commitLevel)
        return true
    }

    override fun updateCanvasBlur(blurRadius: Float, commitLevel: CommitLevel?): Boolean {
        val segment = selectedVideoSegment ?: return false
        // VIDEO_FRAME uses the clip's own frame, blurred by blurRadius. The radius is stored as
        // given.
        segment.canvasStyle = NLEStyCanvas().apply {
            type = NLECanvasType.VIDEO_FRAME
            this.blurRadius = blurRadius
        }
        executeCommit(commitLevel)
        return true
    }

    override fun updateCanvasStyle(canvasStylePath: String, id: String?, commitLevel: CommitLevel?): Boolean {
        val segment = selectedVideoSegment ?: return false
        segment.canvasStyle = NLEStyCanvas().apply {
            type = NLECanvasType.IMAGE
            image = NLEResourceNode().apply {
                resourceFile = canvasStylePath
                // A null id is stored as an empty string.
                resourceId = id ?: ""
                resourceType = NLEResType.IMAGE
            }
        }
        executeCommit(commitLevel)
        return true
    }

    /**
     * Gives every main-track clip a copy of the selected clip's background.
     */
    override fun applyCanvasToAllSlots(commitLevel: CommitLevel?): Boolean {
        // Returns false when there is nothing selected or the selected clip has no background to
        // copy.
        val style = selectedVideoSegment?.canvasStyle ?: return false
        // Each slot gets its own deep clone, so later edits to one clip's background leave the
        // others alone. Main-track slots whose segment is not a video are skipped by the safe
        // call.
        nleModel.tracks.firstOrNull { it.mainTrack }?.slots?.forEach { slot ->
            NLESegmentVideo.dynamicCast(slot.mainSegment)?.canvasStyle = NLEStyCanvas.dynamicCast(style.deepClone(true))
        }
        executeCommit(commitLevel)
        return true
    }

    /**
     * Null unless the selected clip's background is of the VIDEO_FRAME kind.
     */
    override fun getAppliedCanvasBlurRadius(): Float? =
        selectedVideoSegment?.canvasStyle?.takeIf { it.type == NLECanvasType.VIDEO_FRAME }?.blurRadius

    override fun getAppliedCanvasStylePath(): String? =
        selectedVideoSegment?.canvasStyle?.takeIf { it.type == NLECanvasType.IMAGE }?.image?.resourceFile
}
