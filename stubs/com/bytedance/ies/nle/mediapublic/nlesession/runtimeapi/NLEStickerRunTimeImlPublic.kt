// Stand-in for the NLE media SDK's com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi.NLEStickerRunTimeImlPublic
// (no registry serves it): sticker layout queries. Nothing is drawn here, so a sticker's box is a plain estimate from
// its slot: a text's characters one em square each (an em a tenth of the canvas width), a picture three tenths of the
// canvas wide at its own aspect (a square when unknown), both times the slot's scale, centred on the slot's position.
// Boxes are in the canvas's coordinates (-1..1 across each side); a text template's texts are stacked, each box
// [left, top, right, bottom] as fractions of the canvas from its top left.
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import android.graphics.BitmapFactory
import android.graphics.RectF
import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

internal class NLEStickerRunTimeImlPublic : NLEBaseComponent(), INLEStickerRuntime {
    private val model get() = nleEditor?.model ?: nleEditorPublic.dataSource

    /** The slot among the model's and its cover's tracks. */
    private fun slot(uuid: String?): NLETrackSlot? = model?.let { m -> m.tracks + (m.cover?.tracks ?: emptyList()) }
        ?.flatMap { it.slots }?.firstOrNull { it.uuid == uuid }

    private val ratio get() = model?.canvasRatio?.takeIf { it > 0f } ?: (9f / 16f)

    /** Width and height in canvas coordinates, before the slot's scale. */
    private fun size(slot: NLETrackSlot): Pair<Float, Float>? {
        NLESegmentTextSticker.dynamicCast(slot.mainSegment)?.let { text ->
            val lines = (text.content ?: "").split("\n")
            return Pair(0.2f * lines.maxOf { maxOf(it.length, 1) }, 0.2f * lines.size * ratio)
        }
        val file = NLESegmentSticker.dynamicCast(slot.mainSegment)?.effectSDKFile ?: return null
        var w = file.width.toFloat()
        var h = file.height.toFloat()
        if (w <= 0f || h <= 0f) {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            file.resourceFile?.let { BitmapFactory.decodeFile(it, bounds) }
            w = bounds.outWidth.toFloat().takeIf { it > 0f } ?: 1f
            h = bounds.outHeight.toFloat().takeIf { it > 0f } ?: 1f
        }
        return Pair(0.6f, 0.6f * h / w * ratio)
    }

    override fun getInfoStickerBoundingBox(slotUUID: String?, withRotation: Boolean): RectF? {
        val slot = slot(slotUUID) ?: return null
        val (w, h) = size(slot) ?: return null
        val angle = if (withRotation) Math.toRadians(slot.rotation.toDouble()) else 0.0
        val cos = abs(cos(angle)).toFloat()
        val sin = abs(sin(angle)).toFloat()
        // the upright box around the scaled (and, when asked, rotated) one
        val halfW = (w * cos + h * sin) * slot.scale / 2
        val halfH = (w * sin + h * cos) * slot.scale / 2
        return RectF(slot.transformX - halfW, slot.transformY - halfH, slot.transformX + halfW, slot.transformY + halfH)
    }

    override fun getInfoStickerTemplateParams(slotUUID: String?): String? {
        val slot = slot(slotUUID) ?: return null
        val template = NLESegmentTextTemplate.dynamicCast(slot.mainSegment) ?: return null
        val texts = template.textClips.sortedBy { it.index }.map { it.content ?: "" }.ifEmpty { listOf("") }
        val lineHeight = 0.1f * ratio * slot.scale
        val centerX = (slot.transformX + 1) / 2
        var top = (1 - slot.transformY) / 2 - lineHeight * texts.size / 2
        val list = JSONArray()
        texts.forEach { text ->
            val half = 0.05f * maxOf(text.length, 1) * slot.scale
            val box = JSONArray().put(centerX - half).put(top).put(centerX + half).put(top + lineHeight)
            list.put(JSONObject().put("value", text).put("box", box))
            top += lineHeight
        }
        return JSONObject().put("text_list", list).toString()
    }
}
