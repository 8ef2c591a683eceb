package com.bytedance.creativex.mediaimport.widget.gesture.scale

interface ScaleGestureLayoutListener {
    /** 1 when the content is at rest, less while it is dragged away. */
    fun onAlphaPercent(percent: Float)
    fun onClick()
    fun onExit()
    fun onScaleBegin()
    fun onScaleEnd(scaleFactor: Float)
}
