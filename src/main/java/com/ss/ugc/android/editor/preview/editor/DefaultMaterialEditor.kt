/*
 * Keeps the selection overlay and gesture handling for one material on the preview canvas.
 * onAttached binds the activity-scoped PreviewPanelViewModel, parent view and material;
 * onSlotSelected stores the slot's time range and rectangle; onTimeLineChanged decides whether the
 * overlay is visible at the play position. Move, scale and rotate gestures send edits through the
 * view model, filtered by the adsorption helpers. onOperationFinish resets those helpers and
 * commits the edits. dispatchDraw draws guide lines only while a gesture is in progress, and
 * always draws the selection rectangle when the overlay is visible.
 */
package com.ss.ugc.android.editor.preview.editor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.preview.PreviewPanelViewModel
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.editor.helper.CanvasAdsorptionHelper
import com.ss.ugc.android.editor.preview.editor.helper.DeltaXY
import com.ss.ugc.android.editor.preview.editor.helper.RotationAdsorptionHelper
import com.ss.ugc.android.editor.preview.editor.helper.TransAdsorptionHelper
import com.ss.ugc.android.editor.preview.editor.paint.CanvasBorderLinePaint
import com.ss.ugc.android.editor.preview.editor.paint.CanvasCenterLinePaint
import com.ss.ugc.android.editor.preview.editor.paint.MaterialRectPaint
import com.ss.ugc.android.editor.preview.material.IMaterial
import com.ss.ugc.android.editor.preview.model.MaterialRect

import kotlin.math.roundToInt

/**
 * 默认素材编辑器的一个实现
 */
@Suppress("LeakingThis")
open class DefaultMaterialEditor(config: MaterialEditorConfig = MaterialEditorConfig()) : IMaterialEditor {

    protected var viewParent: FrameLayout? = null
    protected var isAttached = false

    /**
     * The overlay is drawn only when this is true. It is true when the play position lies inside
     * the selected slot's time range.
     */
    protected var isSelectedSlotInTime = false
    protected var selectedSlotTime: Pair<Long, Long>? = null
    /**
     * Each assignment, including null, is also pushed to the LiveData. materialPositionLiveData
     * therefore follows every selection change, and LiveData.setValue requires the main thread.
     */
    protected var selectedSlotRect: MaterialRect? = null
        set(value) {
            field = value
            _materialRectLiveData.value = field
        }

    protected var material: IMaterial? = null
    protected var previewPanelViewModel: PreviewPanelViewModel? = null

    /**
     * False while a gesture runs, so dispatchDraw adds guide lines. It starts false, so guides
     * show until the first onOperationFinish.
     */
    protected var isOperationFinished = false

    var config = config
    protected var canvasBorderPaint: CanvasBorderLinePaint = CanvasBorderLinePaint()
    protected var canvasCenterLinePaint: CanvasCenterLinePaint = CanvasCenterLinePaint()
    protected var rectPaint: MaterialRectPaint = MaterialRectPaint()
    protected var transAdsorptionHelper: TransAdsorptionHelper = TransAdsorptionHelper()
    protected var rotationAdsorptionHelper: RotationAdsorptionHelper = RotationAdsorptionHelper()
    protected var canvasAdsorptionHelper: CanvasAdsorptionHelper = CanvasAdsorptionHelper()

    private val _materialRectLiveData = MutableLiveData<MaterialRect?>(null)
    /**
     * Gives the rect centre, minus its offset, as a whole percent of the canvas size. Example:
     * centerX 540, xOffset 0, width 1080 gives 0.5, which becomes 50. A 0/0 ratio gives NaN, which
     * maps to 0.
     */
    override val materialPositionLiveData: LiveData<Point> = Transformations.map(_materialRectLiveData) { materialRect ->
        if (materialRect == null) return@map null
        val positionX = (materialRect.centerX - materialRect.xOffset) / materialRect.canvasSize.width
        val positionY = (materialRect.centerY - materialRect.yOffset) / materialRect.canvasSize.height
        Point(
            if (positionX.isNaN()) 0 else (positionX * 100).roundToInt(),
            if (positionY.isNaN()) 0 else (positionY * 100).roundToInt()
        )
    }

    /**
     * Runs after all the property initialisers above, so the helpers and paints already exist when
     * the config is applied to them.
     */
    init {
        setMaterialEditorConfig(config)
    }

    override fun onNLEModelChanged(nleModel: NLEModel) {
        // deal by sub class
    }

    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout, material: IMaterial) {
        // Scoped to the activity, so this editor shares the view model instance with others in the
        // same activity.
        val previewPanelViewModel = ViewModelProvider(activity).get(PreviewPanelViewModel::class.java)
        this.previewPanelViewModel = previewPanelViewModel
        this.isAttached = true
        this.viewParent = viewParent
        this.material = material
    }

    override fun onDetached(viewParent: FrameLayout?, material: IMaterial) {
        this.isAttached = false
        this.viewParent = null
        this.material = null

        isSelectedSlotInTime = false
        selectedSlotTime = null
        selectedSlotRect = null

        // Redraws so that the overlay disappears once the state is cleared.
        previewPanelViewModel?.notifyInvalidate()
    }

    override fun onSlotSelected(track: NLETrack, slot: NLETrackSlot, materialRect: MaterialRect) {
        val selectedSlotTime = Pair(slot.measuredStartTime, slot.measuredEndTime)
        val currentPlayProcess = previewPanelViewModel?.currentPlayProcess?.value
        // LongRange includes both ends. For a slot from 1000 to 3000, a play position of 3000 is
        // in time and 3001 is not. No known position means not in time.
        val isSelectedSlotInTime = currentPlayProcess != null &&
            LongRange(selectedSlotTime.first, selectedSlotTime.second).contains(currentPlayProcess)

        this.selectedSlotTime = selectedSlotTime

        // Redraws only when the rect (compared with equals) or the visibility changed. The time
        // range is stored on every call.
        if (this.selectedSlotRect != materialRect || this.isSelectedSlotInTime != isSelectedSlotInTime) {
            this.selectedSlotRect = materialRect
            this.isSelectedSlotInTime = isSelectedSlotInTime

            previewPanelViewModel?.notifyInvalidate()
        }
    }

    override fun onSlotUnSelected() {

        this.isSelectedSlotInTime = false
        this.selectedSlotTime = null
        this.selectedSlotRect = null

        previewPanelViewModel?.notifyInvalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // When nothing should show, only a transparent point is drawn, so no overlay is visible.
        if (!isAttached || !isSelectedSlotInTime) {
            canvas.drawPoint(0F, 0F, Paint().apply {
                color = Color.TRANSPARENT
            })
            return
        }

        // Guide lines come from the state the helpers left behind during the last move or scale. A
        // missing parent or canvas size skips the guides and the rectangle.
        if (!isOperationFinished) {
            val viewParent = this.viewParent ?: return
            val canvasSize = previewPanelViewModel?.getCanvasSize(viewParent) ?: return

            canvasCenterLinePaint.drawLine(canvas, transAdsorptionHelper.state, viewParent)

            canvasBorderPaint.drawLine(canvas, viewParent, canvasSize.width, canvasSize.height,
                canvasAdsorptionHelper.isToCanvasLeft,
                canvasAdsorptionHelper.isToCanvasRight,
                canvasAdsorptionHelper.isToCanvasTop,
                canvasAdsorptionHelper.isToCanvasBottom
            )
        }

        rectPaint.showRect(canvas, selectedSlotRect)
    }

    override fun onMaterialRotation(track: NLETrack, slot: NLETrackSlot, deltaDegree: Int): Boolean {
        isOperationFinished = false
        // Gesture methods return true for skipped steps too, so the event still counts as handled.
        if (deltaDegree == 0) return true

        val viewParent = this.viewParent ?: return true
        // The helper may snap or hold back the rotation. Its result replaces the raw delta, and a
        // result of 0 means no update is sent.
        val afterRotationDegree = rotationAdsorptionHelper.checkStateAndGetRealRotation(
            viewParent, slot.rotation.toInt(), deltaDegree
        )
        if (afterRotationDegree == 0) return true

        previewPanelViewModel?.updateSlotRotation(slot, afterRotationDegree,
            config.refreshLevelDurationOperation,
            config.frequencyLimitedNLECommit,
            config.addOrUpdateKeyframe
        )
        return true
    }

    override fun onMaterialMove(track: NLETrack, slot: NLETrackSlot, pointerCount: Int,
                                deltaX: Float, deltaY: Float, deltaCanvasX: Float, deltaCanvasY: Float
    ): Boolean {
        // Multi-pointer moves return false and leave isOperationFinished unchanged.
        if (pointerCount > 1) return false
        isOperationFinished = false

        val viewParent = this.viewParent ?: return true
        val canvasSize = previewPanelViewModel?.getCanvasSize(viewParent) ?: return true

        // The helper turns the raw screen and canvas deltas into adjusted deltas from the slot's
        // current transform. Only its adjusted canvas deltas reach the view model.
        val transXY = transAdsorptionHelper.checkStateAndGetRealXY(viewParent,
            canvasSize.width, canvasSize.height, slot.transformX, slot.transformY, DeltaXY(
                deltaX, deltaY, deltaCanvasX, deltaCanvasY
            )
        )

        previewPanelViewModel?.updateSlotTransformXY(slot, transXY.deltaCanvasX, transXY.deltaCanvasY,
            config.refreshLevelDurationOperation,
            config.frequencyLimitedNLECommit,
            config.addOrUpdateKeyframe
        )

        // check to canvas.
        val materialRect = selectedSlotRect ?: return true
        // Uses the last rect given by onSlotSelected, not one computed from the update just sent.
        canvasAdsorptionHelper.checkState(viewParent, canvasSize.width, canvasSize.height, materialRect)

        return true
    }

    override fun onMaterialCoordinateChanged(slot: NLETrackSlot, transX: Float, transY: Float, commitNleModel: RefreshLevel?) {
        // A non-null commitNleModel overrides the configured refresh level for this single update.
        previewPanelViewModel?.updateSlotPosition(slot, transX, transY,
            commitNleModel ?: config.refreshLevelDurationOperation,
            config.frequencyLimitedNLECommit,
            config.addOrUpdateKeyframe
        )
    }

    override fun onMaterialScale(track: NLETrack, slot: NLETrackSlot, deltaScale: Float): Boolean {
        isOperationFinished = false

        // Scaling has no adsorption filter. Without a parent or canvas size, the scale update is
        // not sent at all.
        val viewParent = this.viewParent ?: return true
        val canvasSize = previewPanelViewModel?.getCanvasSize(viewParent) ?: return true
        previewPanelViewModel?.updateSlotScale(slot, deltaScale,
            config.refreshLevelDurationOperation,
            config.frequencyLimitedNLECommit,
            config.addOrUpdateKeyframe
        )

        val materialRect = selectedSlotRect ?: return true
        canvasAdsorptionHelper.checkState(viewParent, canvasSize.width, canvasSize.height, materialRect)

        return true
    }

    /**
     * The gesture flags are not read. Any finish resets all three helpers, so the next gesture
     * starts from fresh adsorption state.
     */
    override fun onOperationFinish(click: Boolean, doubleClick: Boolean, move: Boolean, scale: Boolean, rotate: Boolean): Boolean {
        isOperationFinished = true

        transAdsorptionHelper.resetState()
        rotationAdsorptionHelper.resetState()
        canvasAdsorptionHelper.resetState()

        // The pending edits are committed first, then a redraw runs with isOperationFinished true,
        // which drops the guide lines.
        previewPanelViewModel?.clearAndCommit()
        previewPanelViewModel?.notifyInvalidate()
        return true
    }

    override fun onTimeLineChanged(timeLine: Long) {
        // Without a selected slot there is nothing to show. Visibility is recomputed from the view
        // model's currentPlayProcess with the same inclusive range as onSlotSelected.
        val selectedSlotTime = this.selectedSlotTime ?: return
        val currentPlayProcess = previewPanelViewModel?.currentPlayProcess?.value
        val isSelectedSlotInTime = currentPlayProcess != null &&
            LongRange(selectedSlotTime.first, selectedSlotTime.second).contains(currentPlayProcess)
        // Redraws only when visibility flips, not on every timeline tick.
        if (isSelectedSlotInTime != this.isSelectedSlotInTime) {
            this.isSelectedSlotInTime = isSelectedSlotInTime
            previewPanelViewModel?.notifyInvalidate()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setMaterialEditorConfig(config: MaterialEditorConfig) {
        this.config = config

        transAdsorptionHelper.enabled = config.enableTransAdsorption
        rotationAdsorptionHelper.enabled = config.enableRotationAdsorption
        canvasAdsorptionHelper.enabled = config.enableCanvasAdsorption

        canvasBorderPaint.setLineColor(config.canvasBorderLineColor)
        canvasBorderPaint.setLineStrokeWidth(config.canvasBorderLineStrokeWidth)

        canvasCenterLinePaint.setLineColor(config.canvasCenterLineColor)
        canvasCenterLinePaint.setLineStrokeWidth(config.canvasCenterLineStrokeWidth)
        canvasCenterLinePaint.setLineLength(config.canvasCenterLineLength)

        // When rectPaint.enable is false, the rectangle paint is switched off while the guide
        // lines are still configured.
        rectPaint.enable = config.enableRectPaint
        rectPaint.setRectColor(config.rectLineColor)
        rectPaint.setRectStrokeWidth(config.rectLineStrokeWidth)
    }
}
