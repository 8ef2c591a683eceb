/*
 * Gesture callbacks a preview material can consume: touch interception, scaling by a delta and
 * rotation by an integer degree delta. Moves carry screen and canvas deltas plus the pointer
 * count, and single or double clicks are also covered; each callback receives the track and slot
 * that were hit. Every default returns false, so an implementation overrides only the gestures it
 * handles. onOperationFinish takes flags for the gesture kinds that ended, all defaulting to
 * false.
 */
package com.ss.ugc.android.editor.preview.material.gesture

import android.view.MotionEvent
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

interface IGestureConsumer {

    fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    /**
     * 素材缩放操作
     */
    fun onMaterialScale(track: NLETrack, slot: NLETrackSlot, deltaScale: Float): Boolean = false

    /**
     * 素材旋转操作
     */
    fun onMaterialRotation(track: NLETrack, slot: NLETrackSlot, deltaDegree: Int): Boolean = false

    /**
     * 素材移动操作
     */
    fun onMaterialMove(
        track: NLETrack,
        slot: NLETrackSlot,
        pointerCount: Int,
        deltaX: Float,
        deltaY: Float,
        deltaCanvasX: Float,
        deltaCanvasY: Float
    ): Boolean = false

    /**
     * 素材单击
     */
    fun onMaterialSingleClick(track: NLETrack, slot: NLETrackSlot, e: MotionEvent): Boolean = false

    /**
     * 素材双击
     */
    fun onMaterialDoubleClick(track: NLETrack, slot: NLETrackSlot, e: MotionEvent): Boolean = false

    /**
     * @param click 是否响应单击
     * @param doubleClick 是否响应双击
     * @param move 是否响应移动
     * @param scale 是否响应缩放
     * @param rotate 是否响应旋转
     */
    fun onOperationFinish(
        click: Boolean = false,
        doubleClick: Boolean = false,
        move: Boolean = false,
        scale: Boolean = false,
        rotate: Boolean = false
    ) = false

}
