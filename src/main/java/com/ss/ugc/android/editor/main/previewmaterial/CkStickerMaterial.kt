/*
 * Extends the sticker preview material so that a touch on a text template sticker can be traced to
 * one of its text boxes. On attach it takes the editor context from the activity and installs its
 * own material editor. getTouchChildIndex scales each normalized text box to preview pixels and
 * moves it with the sticker's rotation about the sticker center. It then undoes that rotation on
 * the touch point about the box center and runs a plain containment test.
 */
package com.ss.ugc.android.editor.main.previewmaterial

import android.graphics.RectF
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.bytedance.ies.nle.editor_jni.INLEStickerRuntime
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.preview.defaultmaterial.NLEStickerMaterial
import com.ss.ugc.android.editor.preview.ext.isTextTemplate
import com.ss.ugc.android.editor.preview.model.StickerBoundingBox
import kotlin.math.cos
import kotlin.math.sin

open class CkStickerMaterial : NLEStickerMaterial() {

    private val editor:CkStickerMaterialEditor = CkStickerMaterialEditor()
    private var editorContext: NLEEditorContext? = null
    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout) {
        super.onAttached(activity, viewParent)
        editorContext = ContextProvider.get(activity)
        setMaterialEditor(editor)
    }

    override fun getNLEStickerRuntimeApi(): INLEStickerRuntime? {
        // Until the context reports hasInitialized, no runtime is handed out, so callers get null
        // before the session exists.
        return if (editorContext?.hasInitialized == true) editorContext?.nleSession?.stickerApi else null
    }

    /**
     * 获取子项触控区间，-1表示父材料触控，大于等于0表示子文字条目触控
     * @param slot NLETrackSlot 触点轨道slot
     * @param touchX Float TouchEvent中触点x轴
     * @param touchY Float TouchEvent中触点y轴
     */
    fun getTouchChildIndex(slot: NLETrackSlot, touchX: Float, touchY: Float): Int {
        if (slot.isTextTemplate()) {
            var touchIndex = -1
            val boundingBox: StickerBoundingBox = getStickerBoundingBox(slot)
            // Every box is tested and a later match overwrites an earlier one, so where boxes
            // overlap the highest matching index wins.
            boundingBox.textBoxes.forEachIndexed { index, rectF ->
                val textRect: RectF = getTextBoxRect(slot, rectF)
                touchIndex = if (detectInItemContent(slot, textRect, touchX, touchY)) {
                    index
                } else {
                    touchIndex
                }
            }

            return touchIndex
        }

        // Slots that are not text templates always report -1, which is the parent-material touch.
        return -1
    }

    private fun getTextBoxRect(sticker: NLETrackSlot, rect: RectF): RectF {
        // With no viewParent, width and height fall to 0 and every box collapses to a point at the
        // origin, so no touch will land inside it.
        val previewWidth = viewParent?.measuredWidth ?: 0
        val previewHeight = viewParent?.measuredHeight ?: 0

        // Box edges are fractions of the preview size, e.g. left 0.25 on a 1000 px wide preview
        // gives 250 px.
        val textBoxRect = RectF(
            previewWidth * rect.left,
            previewHeight * rect.top,
            previewWidth * rect.right,
            previewHeight * rect.bottom
        )

        // The box turns with the sticker, about the sticker's center (its transform, y up).
        rotateRect(
            textBoxRect,
            -sticker.rotation,
            previewWidth * (1 + sticker.transformX) / 2,
            previewHeight * (1 - sticker.transformY) / 2
        )
        return textBoxRect
    }

    /**
     * Only the rectangle's center is rotated about the pivot and the rect is then shifted by that
     * amount, so its size and axis alignment stay the same and detectInItemContent has to handle
     * its tilt.
     */
    private fun rotateRect(rectF: RectF, rotateAngle: Float, pivotX: Float, pivotY: Float) {
        val centerX = rectF.centerX()
        val centerY = rectF.centerY()

        val sinAngle = sin(Math.toRadians(rotateAngle.toDouble())).toFloat()
        val cosAngle = cos(Math.toRadians(rotateAngle.toDouble())).toFloat()

        // Standard 2D rotation of the center about the pivot: center (300,100), pivot (200,100)
        // and 90 degrees give cos 0 and sin 1, so the new center is (200,200).
        val newCenterX = pivotX + (centerX - pivotX) * cosAngle - (centerY - pivotY) * sinAngle
        val newCenterY = pivotY + (centerY - pivotY) * cosAngle + (centerX - pivotX) * sinAngle

        val offsetX = newCenterX - centerX
        val offsetY = newCenterY - centerY
        // The offset is the difference between the rotated center and the old center, so the whole
        // rect moves rigidly.
        rectF.offset(offsetX, offsetY)
    }

    /**
     * 判断坐标点是否在自定义的触控体内。
     */
    private fun detectInItemContent(slot: NLETrackSlot, rect: RectF, x: Float, y: Float): Boolean {
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        // The sticker's rotation (-rotation on screen, as in getTextBoxRect) is undone so that the
        // plain axis-aligned contains() test applies.
        val rotateAngle = slot.rotation.toDouble()
        val cos = cos(Math.toRadians(rotateAngle))
        val sin = sin(Math.toRadians(rotateAngle))
        // 将触点绕矩形中心反向旋转，再判断是否落在矩形内
        val newX = (centerX + ((x - centerX) * cos - (y - centerY) * sin)).toFloat()
        val newY = (centerY + ((x - centerX) * sin + (y - centerY) * cos)).toFloat()
        return rect.contains(newX, newY)
    }
}
