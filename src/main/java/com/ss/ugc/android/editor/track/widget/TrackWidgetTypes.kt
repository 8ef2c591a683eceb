package com.ss.ugc.android.editor.track.widget

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/** which screen edge a drag is at (for auto scrolling), or which handle is moved */
enum class HorizontallyState { NULL, LEFT, RIGHT }

enum class ScrollState { IDLE, DRAGGING, SETTLING }

interface OnScrollStateChangeListener {
    fun onScrollStateChanged(state: ScrollState, scrollX: Int, scrollY: Int)
}

/**
 * A track drag: begins, moves by a distance (px), ends.
 */
interface OnTrackDragListener {
    fun onDragBegin()
    fun onDrag(dis: Float, rawX: Float)
    fun onDragEnd()
}

/**
 * A clip's handles moved: start and duration (ms of its file), side 0 = left handle, offset in px.
 */
interface ItemClipCallback {
    fun startClip(segment: NLETrackSlot, index: Int)
    fun clipStateChanged(slot: NLETrackSlot, side: Int, start: Int, duration: Int, index: Int, offset: Float)
    fun stopClip()
}
