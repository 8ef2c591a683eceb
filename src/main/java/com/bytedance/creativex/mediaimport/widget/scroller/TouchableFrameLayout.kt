/*
 * Takes over touch handling and drags the layout vertically, keeping its top at or above 0 and its
 * bottom at or below maxBottom. Drag start, each applied move and drag end are reported through
 * Callback. Down records the grab point and may stop parents from intercepting. Move computes and
 * clamps the new position. Up or cancel lets parents intercept again. maxBottom stays 0 until
 * updateBottomEdge sets it.
 */
package com.bytedance.creativex.mediaimport.widget.scroller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 接管触摸事件，拖动时纵向移动自身并回调拖动状态
 */
class TouchableFrameLayout
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    // Cached in onSizeChanged; bottom is always top plus this height.
    private var mHeight = 0
    var maxBottom = 0
        private set
    private var touchCallback: Callback? = null

    // 拖动多少像素才触发滚动动作
    private var dragThreshold = 3f

    // 拖动期间是否禁止父布局拦截触摸事件
    private var disallowIntercept: Boolean = true

    // 是否正在拖动
    var isDragging: Boolean = false
        private set

    private var downY = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mHeight = h
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                if (disallowIntercept) {
                    requestDisallowInterceptTouchEvent(true)
                }
                isDragging = true
                touchCallback?.onDragStart()
                // Returning true on down is what makes later move and up events arrive here.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // downY is never updated, because event.y is local to this view, which moves with
                // the finger. Example: grabbed at local 50 and moved 20 down gives delta 20; once
                // y moves by 20, the finger is back at local 50.
                var deltaY = event.y - downY
                var newY = y + deltaY
                var top = newY.toInt()
                var bottom = top + mHeight
                // Clamping also shrinks deltaY to the real move. With maxBottom 1000, height 400,
                // y 580 and delta 40, top becomes 600 and delta 20.
                if (top < 0) {
                    deltaY -= top
                    top = 0
                    bottom = top + mHeight
                } else if (bottom > maxBottom) {
                    top = maxBottom - mHeight
                    deltaY -= (bottom - maxBottom)
                    bottom = maxBottom
                }
                // Moves below the threshold are dropped unless clamping lands the view flush on an
                // edge it is not yet at.
                if (abs(deltaY) >= dragThreshold
                    || reachedTop(top, deltaY)
                    || reachedBottom(top, deltaY)
                ) {
                    y = top.toFloat()
                    touchCallback?.onDragging(deltaY, top, bottom)
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (disallowIntercept) {
                    requestDisallowInterceptTouchEvent(false)
                }
                isDragging = false
                touchCallback?.onDragEnd()
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    private fun reachedTop(top: Int, finalDeltaY: Float): Boolean {
        // True only when clamped to 0, not already there, and moving up.
        return top == 0 && y != top.toFloat() && finalDeltaY < 0
    }

    private fun reachedBottom(top: Int, finalDeltaY: Float): Boolean {
        // Mirror of reachedTop for the bottom edge while moving down.
        return top + mHeight == maxBottom && y != top.toFloat() && finalDeltaY > 0
    }

    fun setTouchCallback(callback: Callback) {
        touchCallback = callback
    }

    fun updateBottomEdge(bottom: Int) {
        maxBottom = bottom
    }

    fun enableDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
    }

    fun setDragDetectThreshold(threshold: Float) {
        this.dragThreshold = threshold
    }

    interface Callback {
        fun onDragging(deltaY: Float, top: Int, bottom: Int)
        fun onDragStart()
        fun onDragEnd()
    }
}
