/*
 * Draws a draggable color-picker reticle over the selected video slot in the preview and samples
 * the color under its center from a captured image of that slot. Selecting a video slot starts an
 * IO coroutine that captures the slot's image with its chroma filter off. The main thread keeps
 * that image only if captureGeneration has not changed meanwhile. A touch-down near the reticle
 * enables dragging, and each move keeps the center inside the rotated slot rect, samples a pixel
 * and pushes the color to the chroma view model and both paints. The view model's chroma mode
 * decides whether dispatchDraw draws anything.
 */
package com.ss.ugc.android.editor.main.bottom.panel.chromakey

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.core.NLEEditorContext
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.preview.PreviewPanelViewModel
import com.ss.ugc.android.editor.preview.editor.DefaultMaterialEditor
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.model.MaterialRect
import com.volcengine.ckbase.utils.SizeUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChromaMaterialEditor : DefaultMaterialEditor() {
    private var centerPointX = 0f
    private var centerPointY = 0f
    var bitmap: Bitmap? = null
    private var canMove = false
    /**
     * A value of 0 means no color has been picked yet, so dispatchDraw shows the translucent ring
     * with the placeholder image instead of a colored ring.
     */
    private var colorPicked: Int? = 0
    private var chromaViewModel: ChromaMattingViewModel? = null

    private var colorPickerCircleBg: Bitmap? = null
    /**
     * Bumped on detach, on unselect and at the start of each capture. A capture result is stored
     * only if the counter still matches the value taken when that capture started.
     */
    private var captureGeneration = 0

    private var activity: FragmentActivity? = null
    private var pickerViewVisible = true

    var editorContext: NLEEditorContext? = null

    companion object {
        val COLOR_WHITE = Color.parseColor("#ffffffff")

        val INNER_CIRCLE_RADIUS = SizeUtil.dp2px(42f)
        val COLOR_PICKER_CIRCLE_RADIUS = SizeUtil.dp2px(46f)
        val OUTER_CIRCLE_RADIUS = SizeUtil.dp2px(50f)
    }

    private val edgePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = SizeUtil.dp2px(0.5f).toFloat()
        color = COLOR_WHITE
        style = Paint.Style.STROKE
    }

    private val colorPickerCirclePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = SizeUtil.dp2px(7f).toFloat()
        color = COLOR_WHITE
        style = Paint.Style.STROKE
    }

    private val initCirclePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = SizeUtil.dp2px(7f).toFloat()
        color = Color.parseColor("#CCFFFFFF")
        style = Paint.Style.STROKE
    }

    private val colorPickerRectPaint = Paint().apply {
        isAntiAlias = true
        color = COLOR_WHITE
        style = Paint.Style.FILL
    }


    override fun onAttached(
        activity: FragmentActivity,
        viewParent: FrameLayout,
        material: IMaterial
    ) {
        this.activity = activity
        this.viewParent = viewParent
        previewPanelViewModel = ViewModelProvider(activity).get(PreviewPanelViewModel::class.java)
        chromaViewModel =  ViewModelProvider(activity).get(ChromaMattingViewModel::class.java)
        editorContext = ContextProvider.get(activity)

        // IDENTITY and SHADOW hide the reticle and COLOR_PICKER shows it. NONE or null also moves
        // the reticle back to the selected slot's center before showing it.
        chromaViewModel?.chromaMode?.observe(activity) {
            when (it) {
                ChromaMattingViewModel.ChromaMode.IDENTITY,
                ChromaMattingViewModel.ChromaMode.SHADOW -> {
                    setPickerViewVisibility(false)
                }
                ChromaMattingViewModel.ChromaMode.COLOR_PICKER -> {
                    setPickerViewVisibility(true)
                }
                ChromaMattingViewModel.ChromaMode.NONE, null -> {
                    selectedSlotRect?.let {
                        centerPointX = it.centerX
                        centerPointY = it.centerY
                    }
                    setPickerViewVisibility(true)
                }
                else -> {
                }
            }

        }
    }

    override fun onDetached(
        viewParent: FrameLayout?,
        material: IMaterial
    ) {
        selectedSlotRect = null
        // Bumping the counter makes any capture still in flight recycle its image instead of
        // storing it after detach.
        captureGeneration++
        recyclerBitmap()
    }


    override fun onSlotSelected(
        track: NLETrack,
        slot: NLETrackSlot,
        materialRect: MaterialRect
    ) {
        // The rect, center and image are reset only for a video segment when no rect is held, but
        // the picked color is reloaded from the slot on every selection.
        if (NLESegmentVideo.dynamicCast(slot.mainSegment) != null
            && selectedSlotRect == null
        ) {
            selectedSlotRect = materialRect
            centerPointX = materialRect.centerX
            centerPointY = materialRect.centerY
            recyclerBitmap()
            initBitmap(slot, materialRect)
        }
        initChromaColor(slot)
    }

    override fun onSlotUnSelected() {
        selectedSlotRect = null
        captureGeneration++
    }


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            canMove = false
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            // The hit area is the square of side 2 × OUTER_CIRCLE_RADIUS, not the circle. For
            // example, with center (300,400) and a radius of 150 px, a touch at (440,540) is
            // accepted even though it lies outside the circle.
            if (event.x > centerPointX - OUTER_CIRCLE_RADIUS
                && event.x < centerPointX + OUTER_CIRCLE_RADIUS
                && event.y > centerPointY - OUTER_CIRCLE_RADIUS
                && event.y < centerPointY + OUTER_CIRCLE_RADIUS
            ) {
                canMove = true
            }
        }
        // This only records whether a drag may start; the interception decision itself is left to
        // the superclass.
        return super.onInterceptTouchEvent(event)
    }

    override fun onMaterialMove(
        track: NLETrack,
        slot: NLETrackSlot,
        pointerCount: Int,
        deltaX: Float,
        deltaY: Float,
        deltaCanvasX: Float,
        deltaCanvasY: Float
    ): Boolean {
        // Multi-touch gestures, and drags that did not start on the reticle, return false without
        // moving the reticle.
        if (pointerCount > 1 || !canMove) return false

        selectedSlotRect?.let {
            // Each axis is tested on its own, so at an edge of the slot the reticle can still
            // slide along the other axis.
            if (isPosInRotationRect(centerPointX + deltaX, centerPointY, it)) {
                centerPointX += deltaX
            }
            if (isPosInRotationRect(centerPointX, centerPointY + deltaY, it)) {
                centerPointY += deltaY
            }
            pickCenterPointColor(centerPointX, centerPointY, it)
            // If pickCenterPointColor bailed out, colorPicked still holds the previous color, and
            // that color is sent again.
            colorPicked?.let {
                colorPickerCirclePaint.color = it
                colorPickerRectPaint.color = it
                chromaViewModel?.addOrUpdateChromaColor(it)
            }
            previewPanelViewModel?.notifyInvalidate()
        }

        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!pickerViewVisible) return

        canvas.apply {
            save()

            // Any stored color draws the colored ring. Only 0 falls through to the translucent
            // ring and the placeholder image.
            if (colorPicked == null || colorPicked != 0)  {
                drawCircle(centerPointX, centerPointY, COLOR_PICKER_CIRCLE_RADIUS.toFloat(), colorPickerCirclePaint)
            } else {
                drawCircle(centerPointX, centerPointY, COLOR_PICKER_CIRCLE_RADIUS.toFloat(), initCirclePaint)

                // The placeholder is decoded as mutable on first use and then cached for later
                // frames.
                if (colorPickerCircleBg == null) {
                    val options =  BitmapFactory.Options()
                    options.inMutable = true
                    activity?.let {
                        colorPickerCircleBg = BitmapFactory.decodeResource(it.resources, R.drawable.chroma_color_init_bg, options)
                    }
                }

                colorPickerCircleBg?.let {
                    val fCenterPointX  = centerPointX.toFloat()
                    val fCenterPointY  = centerPointY.toFloat()
                    val l = (fCenterPointX - OUTER_CIRCLE_RADIUS).toInt()
                    val t = (fCenterPointY - OUTER_CIRCLE_RADIUS).toInt()
                    val r = (fCenterPointX + OUTER_CIRCLE_RADIUS).toInt()
                    val b = (fCenterPointY + OUTER_CIRCLE_RADIUS).toInt()

                    val rectDst = Rect(l, t, r, b)

                    val xferMode = initCirclePaint.xfermode
                    // SRC_IN is set only for this bitmap draw and the previous xfermode is put
                    // back afterwards, so later ring strokes with initCirclePaint draw normally.
                    initCirclePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

                    drawBitmap(it, null, rectDst, initCirclePaint)

                    initCirclePaint.xfermode = xferMode
                }
            }

            // 【+】
            drawRect(centerPointX - 7f, centerPointY - 7f, centerPointX + 7f, centerPointY + 7f, edgePaint)

            // ⚪
            drawCircle(centerPointX, centerPointY, INNER_CIRCLE_RADIUS.toFloat(), edgePaint)

            // ⚪
            drawCircle(centerPointX, centerPointY, OUTER_CIRCLE_RADIUS.toFloat(), edgePaint)

            // 矩形
            val degrees = 0f
            rotate(degrees, centerPointX, centerPointY)
            drawRect(centerPointX - 6f, centerPointY - 6f, centerPointX + 6f, centerPointY + 6f, colorPickerRectPaint)

            // Balances the earlier save(), undoing the rotate before the next frame.
            restore()
        }
    }

    override fun onNLEModelChanged(nleModel: NLEModel) {

    }

    override fun onTimeLineChanged(timeLine: Long) {

    }

    /**
     * Requests a redraw so dispatchDraw picks up the new visibility right away.
     */
    private fun setPickerViewVisibility(visible: Boolean) {
        pickerViewVisible = visible
        previewPanelViewModel?.notifyInvalidate()
    }

    /**
     * Rotates the point by -rect.rotate degrees about the rect center into the rect's unrotated
     * frame, then does a strict axis-aligned test. For example, with center (100,100), size
     * 200×100 and rotate 90, the point (100,180) maps to (180,100), which lies inside 0..200 ×
     * 50..150, so the result is true.
     */
    private fun isPosInRotationRect(x: Float, y: Float, rect: MaterialRect): Boolean {
        val halfWidth = rect.width / 2
        val halfHeight = rect.height / 2

        val radian = -rect.rotate / 180.0 * Math.PI
        val cosValue = Math.cos(radian)
        val sinValue = Math.sin(radian)
        val rotationPosX = rect.centerX + (x - rect.centerX) * cosValue - (y - rect.centerY) * sinValue
        val rotationPosY = rect.centerY + (x - rect.centerX) * sinValue + (y - rect.centerY) * cosValue

        return (rotationPosX > rect.centerX - halfWidth
                && rotationPosX < rect.centerX + halfWidth
                && rotationPosY > rect.centerY - halfHeight
                && rotationPosY < rect.centerY + halfHeight)
    }

    private fun pickCenterPointColor(x: Float, y: Float, rect: MaterialRect) {
        if (bitmap == null) return
        val halfWidth = rect.width / 2
        val halfHeight = rect.height / 2
        val radian = -rect.rotate / 180.0 * Math.PI
        val cosValue = Math.cos(radian)
        val sinValue = Math.sin(radian)
        // Uses the same rotation as isPosInRotationRect, then subtracts the rect's left and top
        // edges to get coordinates inside the captured image, which initBitmap requests at the
        // rect's width and height. Adding 0.5 makes the toInt truncation round to nearest. For
        // example, an unrotated rect centered at (200,150) with size 400×300 and the point
        // (210,160) gives pixel (210,160).
        val xValue =
            rect.centerX + (x - rect.centerX) * cosValue - (y - rect.centerY) * sinValue - (rect.centerX - halfWidth) + 0.5
        val yValue =
            rect.centerY + (x - rect.centerX) * sinValue + (y - rect.centerY) * cosValue - (rect.centerY - halfHeight) + 0.5
        // Points outside the image leave colorPicked unchanged.
        if (xValue < 0 || yValue < 0 || xValue >= (bitmap?.width ?: 0) || yValue >= (bitmap?.height ?: 0)) {
            return
        }
        colorPicked = bitmap?.getPixel(xValue.toInt(), yValue.toInt()) ?: 0
    }

    private fun initBitmap(slot: NLETrackSlot, materialRect: MaterialRect) {
        // Pre-increment, so this capture's token is the new value and any earlier capture in
        // flight becomes stale.
        val generation = ++captureGeneration
        chromaViewModel?.viewModelScope?.launch(Dispatchers.IO) {
            val chromaChannelId = slot.chromaChannels?.firstOrNull()?.uuid
            if (chromaChannelId != null) { //关闭抠色滤镜
                // The filter is switched off only for this capture, so the sampled pixels are the
                // slot's source colors rather than the output that is already keyed.
                editorContext?.nleSession?.mediaRuntimeApi?.setFilterEnable(chromaChannelId, false, true)
            }
            val captured = editorContext?.nleSession?.mediaRuntimeApi?.getSingleSlotProcessedImage(slot.uuid, materialRect.width.toInt(), materialRect.height.toInt())
            if (chromaChannelId != null) { //截取完成后开启滤镜
                editorContext?.nleSession?.mediaRuntimeApi?.setFilterEnable(chromaChannelId, true, true)
            }
            // The generation is compared on the main thread, which is also where onDetached and
            // onSlotUnSelected bump it. A capture that has been superseded is recycled rather than
            // leaked.
            withContext(Dispatchers.Main) {
                if (generation == captureGeneration) {
                    bitmap = captured
                } else {
                    captured?.takeIf { !it.isRecycled }?.recycle()
                }
            }
        }

    }

    private fun initChromaColor(slot: NLETrackSlot) {
        // The color is reset first, so a slot without a chroma channel falls back to white paints
        // and the placeholder look.
        colorPicked = 0

        slot.chromaChannels?.firstOrNull()?.let {
            NLESegmentChromaChannel.dynamicCast(it.segment)?.let { chromaSegment ->
                colorPicked = chromaSegment.color.toInt()
            }
        }

        if (colorPicked == null || colorPicked == 0) {
            colorPickerCirclePaint.color = COLOR_WHITE
            colorPickerRectPaint.color = COLOR_WHITE
        } else {
            colorPickerCirclePaint.color = colorPicked ?: 0
            colorPickerRectPaint.color = colorPicked ?: 0
        }
    }

    /**
     * With bitmap set to null, pickCenterPointColor returns at once until the next capture
     * arrives.
     */
    private fun recyclerBitmap() {
        bitmap?.takeIf{ !it.isRecycled}?.recycle()
        bitmap = null
    }

}
