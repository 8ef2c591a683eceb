/*
 * Sizes materials on video tracks. The source file's width and height are narrowed by the
 * segment's normalized crop, and the cropped aspect ratio is passed with the canvas size to the
 * view model's calculateSuitSize. A missing parent, canvas or video file gives a 0×0 size.
 */
package com.ss.ugc.android.editor.preview.defaultmaterial

import android.util.SizeF
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.ugc.android.editor.core.isEffectSlot
import com.ss.ugc.android.editor.preview.material.BaseMaterial

open class NLEVideoMaterial : BaseMaterial() {

    override fun canHandle(track: NLETrack, slot: NLETrackSlot): Boolean {
        // Effect slots are rejected even when they sit on an enabled video track.
        return track.trackType == NLETrackType.VIDEO && track.enable && !slot.isEffectSlot()
    }

    override fun getMaterialSize(slot: NLETrackSlot): SizeF {
        val viewParent = viewParent ?: return SizeF(0f, 0f)
        val canvasSize = previewPanelViewModel?.getCanvasSize(viewParent) ?: return SizeF(0f, 0f)
        val videoSize = getVideoSizeEliminateRotate(slot) ?: return SizeF(0f, 0f)
        // The aspect ratio is cropped width over cropped height. For example, 1920×1080 with xLeft
        // 0.25, xRightUpper 0.75 and no vertical crop gives 960/1080.
        val videoSizeCorpped = getCroppedSize(videoSize, slot)
        return previewPanelViewModel?.calculateSuitSize(
            videoSizeCorpped.first / videoSizeCorpped.second,
            canvasSize.width,
            canvasSize.height
        ) ?: SizeF(0f, 0f)
    }

    /**
     * 去除旋转后的裁剪尺寸
     */
    private fun getCroppedSize(videoSize: Pair<Float, Float>, slot: NLETrackSlot): Pair<Float, Float> {
        val crop = NLESegmentVideo.dynamicCast(slot.mainSegment).crop
        // Crop bounds are fractions of the source. A null crop or a zero span keeps the full
        // dimension.
        var cropWidth = (crop?.run { xRightUpper - xLeft } ?: 0f).let { if (it == 0f) videoSize.first else it * videoSize.first }
        var cropHeight = (crop?.run { yLeftLower - yUpper } ?: 0f).let { if (it == 0f) videoSize.second else it * videoSize.second }
        // Width is checked only when the height was finite; a NaN or infinite value falls back to
        // the full source dimension.
        if (cropHeight.isNaN() || cropHeight.isInfinite()) {
            cropHeight = videoSize.second
        } else if (cropWidth.isNaN() || cropWidth.isInfinite()) {
            cropWidth = videoSize.first
        }
        return Pair(cropWidth, cropHeight)
    }

    /**
     * 无论是否旋转都是输出的原始宽高
     */
    private fun getVideoSizeEliminateRotate(slot: NLETrackSlot): Pair<Float, Float>? {
        val videoFile = NLESegmentVideo.dynamicCast(slot.mainSegment)?.avFile ?: return null
        return Pair(videoFile.width.toFloat(), videoFile.height.toFloat())
    }

    override fun coordinateScope(): Float = 1f
}
