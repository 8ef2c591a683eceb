/*
 * Measures materials on sticker tracks for the preview panel. getMaterialSize asks the sticker
 * runtime for a bounding box, taken either from the text-template JSON params or from the
 * info-sticker box. It moves the text boxes into the parent view's pixel space, caches the result
 * in stickerBoundingBox, and returns the box size in canvas pixels divided by coordinateScope and
 * the slot scale. Subclasses supply the runtime through getNLEStickerRuntimeApi. A missing parent
 * or canvas yields a 0×0 size.
 */
package com.ss.ugc.android.editor.preview.defaultmaterial

import android.util.SizeF
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.google.gson.Gson
import com.ss.ugc.android.editor.preview.ext.isTextTemplate
import com.ss.ugc.android.editor.preview.material.BaseMaterial
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateYTypeEnum
import com.ss.ugc.android.editor.preview.model.StickerBoundingBox
import com.ss.ugc.android.editor.preview.model.TextTemplateParams
import kotlin.math.abs

/**
 * 贴纸轨道上的素材
 */
abstract class NLEStickerMaterial : BaseMaterial() {

    /**
     * Replaced on each getMaterialSize call that reaches a canvas; its text boxes are already in
     * parent-view pixels.
     */
    var stickerBoundingBox: StickerBoundingBox? = null
    private val gson = Gson()

    override fun canHandle(track: NLETrack, slot: NLETrackSlot): Boolean {
        return track.trackType == NLETrackType.STICKER
    }

    override fun getMaterialSize(slot: NLETrackSlot): SizeF {
        val viewParent = viewParent ?: return SizeF(0f, 0f)
        val canvasSize = previewPanelViewModel?.getCanvasSize(viewParent) ?: return SizeF(0f, 0f)
        val stickerBoundingBox = getStickerBoundingBox(slot)
        // Each text box is scaled by the canvas size and shifted so the canvas is centred in the
        // parent, and it is changed in place. For example, left 0.25 with a canvas 800 wide in a
        // parent 1000 wide gives 0.25*800 + 500 - 400 = 300.
        for (it in stickerBoundingBox.textBoxes) {
            it.set(
                it.left * canvasSize.width + viewParent.measuredWidth / 2 - canvasSize.width / 2,
                it.top * canvasSize.height + viewParent.measuredHeight / 2 - canvasSize.height / 2,
                it.right * canvasSize.width + viewParent.measuredWidth / 2 - canvasSize.width / 2,
                it.bottom * canvasSize.height + viewParent.measuredHeight / 2 - canvasSize.height / 2
            )
        }
        this.stickerBoundingBox = stickerBoundingBox
        val box = stickerBoundingBox.box
        // The box is multiplied by the canvas size, and dividing by slot.scale gives the size
        // before the slot's scale. For example, a width of 0.5 on an 800 canvas with scope 1 and
        // scale 2 gives 200. abs keeps the result positive when the box is reversed.
        return SizeF(
            abs(box.first * canvasSize.width / coordinateScope() / slot.scale),
            abs(box.second * canvasSize.height / coordinateScope() / slot.scale)
        )
    }

    protected fun getStickerBoundingBox(slot: NLETrackSlot): StickerBoundingBox {
        // Only the text-template path fills textBoxes; the info-sticker path always returns an
        // empty list.
        return if (slot.isTextTemplate()) {
            getTextTemplateBoundingBox(slot)
        } else {
            getInfoStickerBoundingBox(slot)
        }
    }

    private fun getInfoStickerBoundingBox(slot: NLETrackSlot): StickerBoundingBox {
        return try {
            // The return inside let leaves the method with the runtime box's width and height. A
            // null runtime or a null box falls through to 0×0, and any thrown error also gives
            // 0×0.
            getNLEStickerRuntimeApi()?.getInfoStickerBoundingBox(slot.uuid, false)?.let {
                return StickerBoundingBox(Pair(it.right - it.left, it.bottom - it.top), emptyList())
            }
            StickerBoundingBox(Pair(0f, 0f), emptyList())
        } catch (e: Throwable) {
            StickerBoundingBox(Pair(0f, 0f), emptyList())
        }
    }

    private fun getTextTemplateBoundingBox(slot: NLETrackSlot): StickerBoundingBox {
        val templateParams = getNLEStickerRuntimeApi()?.getInfoStickerTemplateParams(slot.uuid)
        // Null, empty or unparsable JSON becomes params built from an empty list.
        val params = if (templateParams.isNullOrEmpty()) {
            TextTemplateParams(emptyList())
        } else {
            try {
                gson.fromJson(templateParams, TextTemplateParams::class.java)
            } catch (e: Throwable) {
                TextTemplateParams(emptyList())
            }
        }
        val box = params.boundingBox()
        // A null box from the params maps to 0×0.
        return StickerBoundingBox(
            if (box != null) {
                Pair(box.first, box.second)
            } else {
                Pair(0f, 0f)
            },
            params.textsBounds()
        )
    }

    /**
     * Returning null makes info-sticker boxes 0×0 and leaves template params empty.
     */
    abstract fun getNLEStickerRuntimeApi(): INLEStickerRuntime?

    override fun coordinateYType(): CoordinateYTypeEnum {
        return CoordinateYTypeEnum.UP
    }
}
