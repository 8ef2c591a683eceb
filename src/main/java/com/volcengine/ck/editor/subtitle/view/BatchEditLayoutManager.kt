/*
 * Smooth-scrolls a linear list so the target row lands near the top edge, 20dp below it, at a
 * fixed speed. Each smoothScrollToPosition call builds a new HighLightSmoothScroller, which asks
 * the outer manager for the direction and computes the final offset itself. For example, with
 * boxStart 0, viewStart 300 px and 20dp as 60 px, dt is -240, which leaves the row 60 px below the
 * top.
 */
package com.volcengine.ck.editor.subtitle.view

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.volcengine.ckbase.utils.SizeUtil

class BatchEditLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val smoothScroller = HighLightSmoothScroller(recyclerView.context)
        // The target must be set before startSmoothScroll; the state argument is not used.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    inner class HighLightSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        // 控制移动速度
        private var scrollSpeed = 220f

        // 复写getVerticalSnapPreference()方法
        // 该方法有以下三个属性值 LinearSmoothScroller.SNAP_TO_START : 将列表项移动到边缘
        // LinearSmoothScroller.SNAP_TO_END : 将列表项移动到尽头。
        // LinearSmoothScroller.SNAP_TO_ANY : 将列表项移动到显示为止，不管是在起始边缘还是结束边缘
        override fun getVerticalSnapPreference(): Int {
            // calculateDtToFit below ignores the snapPreference it receives, so the start
            // alignment comes from its own formula.
            return SNAP_TO_START
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel: at 440 dpi it gives 0.5 ms, so one inch of travel
            // takes 220 ms at any density.
            return scrollSpeed / displayMetrics.densityDpi
        }

        /** 返回让列表项对齐到起始边缘并偏移 20dp 所需的 dt **/
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // 复写实现RecyclerView Item在屏幕上部
            return (boxStart - viewStart + SizeUtil.dp2px(20f))
        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            // The enclosing LinearLayoutManager gives the direction toward targetPosition, or null
            // when no children are laid out, so the scroller can move toward a row that is not yet
            // on screen.
            return this@BatchEditLayoutManager.computeScrollVectorForPosition(targetPosition)
        }
    }
}
