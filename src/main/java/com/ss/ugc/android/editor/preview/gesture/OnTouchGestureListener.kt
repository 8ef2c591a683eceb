package com.ss.ugc.android.editor.preview.gesture

import android.view.MotionEvent

/**
 * What CommonGestureLayout makes of the touches on it. onScale gives the factor since the last
 * call, onRotation the angle (radians) since the last call, onMove the distance since the last call.
 */
interface OnTouchGestureListener {
    fun onInterceptTouchEvent(event: MotionEvent): Boolean = false
    fun onDown(event: MotionEvent) {}
    fun onUp(event: MotionEvent) {}
    fun onSingleTapConfirmed(e: MotionEvent?): Boolean = false
    fun onDoubleClick(e: MotionEvent?): Boolean = false
    fun onScale(scale: Float) {}
    fun onRotation(radian: Float) {}
    fun onMove(pointerCount: Int, moveX: Float, moveY: Float) {}
}
