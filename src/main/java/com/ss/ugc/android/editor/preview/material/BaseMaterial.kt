/*
 * Base material that keeps the host activity, the preview parent and the PreviewPanelViewModel
 * from onAttached, and passes gestures, slot selection, model and timeline changes and drawing on
 * to an optional IMaterialEditor. The editor must be set with setMaterialEditor, and onAttached
 * must run, before onEnterEditMode can attach the editor and turn on edit mode. While edit mode is
 * off, or no editor is set, the gesture, coordinate, model, timeline and draw callbacks do nothing
 * or return false. Scale direction is tracked across one gesture and cleared in onOperationFinish.
 */
package com.ss.ugc.android.editor.preview.material

import android.graphics.Canvas
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.preview.PreviewPanelViewModel
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.editor.IMaterialEditor
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateXTypeEnum
import com.ss.ugc.android.editor.preview.material.coordinate.CoordinateYTypeEnum

/**
 * 素材的基类
 */
abstract class BaseMaterial : IMaterial {

    /**
     * Null until setMaterialEditor is called, and every forwarding call checks for null, so
     * without an editor this material handles no gestures.
     */
    private var materialEditor: IMaterialEditor? = null
    /**
     * Worked out in onMaterialScale by comparing slot.scale with its value at the first scale
     * event of the gesture.
     */
    var scaledType = 0//本次缩放操作的方向：1放大，-1缩小，0未缩放
        protected set

    protected var activity: FragmentActivity? = null
    protected var viewParent: FrameLayout? = null
    protected var previewPanelViewModel: PreviewPanelViewModel? = null

    /**
     * Set only by onEnterEditMode, and only when both activity and viewParent are present; slot
     * selection and touch interception are forwarded without checking it.
     */
    protected var isEnterEditMode = false

    @CallSuper
    override fun onAttached(activity: FragmentActivity, viewParent: FrameLayout) {
        this.activity = activity
        this.viewParent = viewParent
        previewPanelViewModel =
            ViewModelProvider(activity).get(PreviewPanelViewModel::class.java)
    }

    @CallSuper
    override fun onEnterEditMode() {
        // If onAttached has not run yet, activity is null, so edit mode stays off and the editor
        // is not attached.
        activity?.let { activity ->
            viewParent?.let { viewParent ->
                isEnterEditMode = true
                getMaterialEditor()?.onAttached(activity, viewParent, this)
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Comparing with true turns a missing editor (null) into false, so the touch is not
        // intercepted.
        return getMaterialEditor()?.onInterceptTouchEvent(event) == true
    }

    @CallSuper
    override fun onExitEditMode() {
        // Runs whatever the current flag is, passing viewParent as it stands, which may be null.
        getMaterialEditor()?.onDetached(viewParent,this)
        isEnterEditMode = false

    }

    /**
     * 选中一个slot
     */
    override fun onSlotSelected(track: NLETrack, slot: NLETrackSlot) {
        previewPanelViewModel?.apply {
            val slotRect = getSlotRect(this@BaseMaterial, viewParent, slot)
            // The editor is told about the selection only when a rectangle for the slot could be
            // found.
            if (slotRect != null) {
                getMaterialEditor()?.onSlotSelected(track, slot, slotRect)
            }
        }
    }

    /**
     * 取消选中一个slot
     */
    override fun onSlotUnSelected() {
        getMaterialEditor()?.onSlotUnSelected()
    }


    /**
     * slot单击回调
     */
    @CallSuper
    override fun onMaterialSingleClick(
        track: NLETrack,
        slot: NLETrackSlot,
        e: MotionEvent
    ): Boolean {
        val materialEditor = getMaterialEditor()
        // Unhandled unless an editor is set and edit mode is on; the same guard is used in the
        // other gesture callbacks.
        if (materialEditor == null || !isEnterEditMode) {
            return false
        }
        return materialEditor.onMaterialSingleClick(track, slot, e)
    }

    /**
     * slot双击回调
     */
    @CallSuper
    override fun onMaterialDoubleClick(
        track: NLETrack,
        slot: NLETrackSlot,
        e: MotionEvent
    ): Boolean {
        val materialEditor = getMaterialEditor()
        if (materialEditor == null || !isEnterEditMode) {
            return false
        }
        return materialEditor.onMaterialDoubleClick(track, slot, e)
    }

    /**
     * slot移动回调
     */
    @CallSuper
    override fun onMaterialMove(
        track: NLETrack,
        slot: NLETrackSlot,
        pointerCount: Int,
        deltaX: Float,
        deltaY: Float,
        deltaCanvasX: Float,
        deltaCanvasY: Float
    ): Boolean {
        val materialEditor = getMaterialEditor()
        if (materialEditor == null || !isEnterEditMode) {
            return false
        }
        return materialEditor.onMaterialMove(
            track,
            slot,
            pointerCount,
            deltaX,
            deltaY,
            deltaCanvasX,
            deltaCanvasY
        )
    }

    /**
     * slot旋转回调
     */
    @CallSuper
    override fun onMaterialRotation(track: NLETrack, slot: NLETrackSlot, deltaDegree: Int):Boolean {
        val materialEditor = getMaterialEditor()
        if (materialEditor == null || !isEnterEditMode) {
            return false
        }
        return materialEditor.onMaterialRotation(track, slot, deltaDegree)
    }

    private var isScaling = false
    private var scaleBefore = 0f

    @CallSuper
    override fun onMaterialScale(track: NLETrack, slot: NLETrackSlot, deltaScale: Float): Boolean {
        val materialEditor = getMaterialEditor()
        if (materialEditor == null || !isEnterEditMode) {
            return false
        }
        // The first scale event of a gesture saves the slot's scale as the baseline; isScaling
        // stays true until onOperationFinish, so later events compare against that same baseline.
        if (!isScaling) {
            scaledType = 0
            scaleBefore = slot.scale
            isScaling = true
        }
        val ret = materialEditor.onMaterialScale(track, slot, deltaScale)

        // Updated only when the editor handled the event. Example: baseline 1.0 and slot.scale 1.2
        // gives 1, 0.8 gives -1, and 1.0 gives 0.
        if (ret) {
            val scale = slot.scale
            scaledType = if (scale - scaleBefore > 0) {
                1
            } else if (scale - scaleBefore < 0) {
                -1
            } else {
                0
            }
        }
        return ret
    }

    override fun onMaterialCoordinateChanged(slot: NLETrackSlot, relatX: Int, relatY: Int, commitNleModel: RefreshLevel?) {
        getMaterialEditor()?.let {
            if (isEnterEditMode) {
                // Maps a 0 to 100 position onto a range of width coordinateScope() centred on
                // zero. Example with a scope of 2: relatX 75 gives -1 + 0.75 * 2 = 0.5, and 50
                // gives 0.
                val coordinateHalf = coordinateScope() * 0.5f
                var tranX: Float = -coordinateHalf + relatX / 100.0f * coordinateScope() //将100*100的坐标转换，计算实际需要偏移的大小
                var tranY: Float = -coordinateHalf + relatY / 100.0f * coordinateScope()
                // The sign is flipped unless the X axis is RIGHT, or, for Y, unless the axis is
                // DOWN.
                if (coordinateXType() != CoordinateXTypeEnum.RIGHT) {
                    tranX = -tranX
                }
                if (coordinateYType() != CoordinateYTypeEnum.DOWN) {
                    tranY = -tranY
                }
                DLog.d("Test","onMaterialCoordinateChanged: coordinateHalf:$coordinateHalf tranX:$tranX tansY:$tranY")
                it.onMaterialCoordinateChanged(slot, tranX, tranY, commitNleModel)
            }
        }
    }

    override fun onOperationFinish(
        click: Boolean,
        doubleClick: Boolean,
        move: Boolean,
        scale: Boolean,
        rotate: Boolean
    ): Boolean {
        // Scale tracking is cleared before the guard, so the next gesture takes a new baseline
        // even when nothing is forwarded.
        isScaling = false
        scaledType = 0
        val materialEditor = getMaterialEditor()
        if (materialEditor == null || !isEnterEditMode) {
            return false
        }
        return materialEditor.onOperationFinish(click, doubleClick, move, scale, rotate)
    }

    /**
     * These overrides only call the interface defaults, so subclasses can override them in turn.
     */
    override fun canCommitDoneWhenOperationFinish() = super.canCommitDoneWhenOperationFinish()

    //editor 映射到材质内部的坐标，如果这个值改变了，那么材质内部可能需要做相应的处理
    override fun coordinateScope() = super.coordinateScope()

    //editor 映射到材质内部的坐标系，如果这个值改变了，那么材质内部可能需要做相应的处理
    override fun coordinateRotate() = super.coordinateRotate()

    //editor 映射到材质内部的坐标系，如果这个值改变了，那么材质内部可能需要做相应的处理
    override fun coordinateXType() = super.coordinateXType()

    //editor 映射到材质内部的坐标系，如果这个值改变了，那么材质内部可能需要做相应的处理
    override fun coordinateYType() = super.coordinateYType()

    //nle model被更新时通知素材编辑器
    override fun onNLEModelChanged(nleModel: NLEModel) {
        // Model, timeline and draw updates reach the editor only while edit mode is on.
        if (isEnterEditMode) {
            getMaterialEditor()?.onNLEModelChanged(nleModel)
        }
    }

    //监听时间轴的变化
    override fun onTimeLineChanged(timeLine: Long) {
        if (isEnterEditMode) {
            getMaterialEditor()?.onTimeLineChanged(timeLine)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (isEnterEditMode) {
            getMaterialEditor()?.dispatchDraw(canvas)
        }
    }


    /**
     * 设置素材编辑器
     */
    override fun setMaterialEditor(materialEditor: IMaterialEditor) {
        this.materialEditor = materialEditor
    }

    /**
     * 获取素材编辑器
     */
    override fun getMaterialEditor() = materialEditor

}
