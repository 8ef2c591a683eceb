/*
 * Animates a view between a source rectangle and the bounds of a target view, for both enter and
 * exit transitions. A Builder collects the animated view, the target view, the duration and the
 * interpolator. The chainable origin and needOffset calls set the source rectangle and a vertical
 * correction before transitionEnter or transitionExit runs. Both paths validate the source size
 * and then call transitionStart, which pins the pivot to the top-left corner and animates
 * translation and scale through one lazily created ViewPropertyAnimator. Progress is reported to a
 * DavinciTransitionCallback, and transitionRelease detaches the listener and cancels that
 * animator.
 */
package com.ss.ugc.android.editor.components.base.transition

import android.animation.Animator
import android.animation.TimeInterpolator
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.ugc.android.editor.core.utils.DLog

/**
 * 进入/退出动画管理类
 *底下方法不要做重载，避免用户入参调用方法时候造成不确定行为
 */
class DavinciTransitionController private constructor(
    private val animView: View,
    private val durations: Long,
    targetView: View,
    timeInterpolator: TimeInterpolator?
) {
    /**
     * Set by origin and null until then; both transitions only call the callback when it is null
     * or has a zero width or height.
     */
    private var sourceViewPosition: DavinciViewPositionRect? = null
    private val targetView: View
    private val timeInterpolator: TimeInterpolator?
    private val viewAnimator: ViewPropertyAnimator by lazy {
        // Created on first use and then reused, so every transition and transitionRelease act on
        // the same animator of animView.
        animView.animate()
    }
    /**
     * When true, the top of the window's visible display frame is subtracted from the start Y
     * position.
     */
    private var needOffset: Boolean =false

    companion object {
        const val TAG = "TransitionController"
    }

    /**
     * 设置一个精确的起始位置
     *
     * @param rect 动画开始位置大小
     * @return Builder
     */
    fun origin(rect: DavinciViewPositionRect): DavinciTransitionController {
        this.sourceViewPosition = rect
        return this
    }

    /**
     * 因为各种原因造成的TopTitleBar遮挡,导致定位Y负向偏移,这里需要额外设置偏移量
     *
     * @param booleanNeed Boolean
     * @return Builder
     */
    fun needOffset(booleanNeed: Boolean): DavinciTransitionController {
        needOffset = booleanNeed
        return this
    }

    /**
     * 执行动画核心逻辑
     *
     * @param sourceViewPosition 原图到最终目标图的宽高的位置信息小数比率
     * @param enterAnimation     是否是进入动画
     * @param animatorListener   监听器
     */
    private fun transitionStart(sourceViewPosition: DavinciViewPositionRect, enterAnimation: Boolean, animatorListener: Animator.AnimatorListener?) {
        // These are the target bounds computed with the source's ratio; they give the enlarged end
        // state for enter and the starting scale for exit.
        val viewPositionRect = DavinciTransitionUtils.getViewPositionRect(targetView, sourceViewPosition.ratio)
        //进场动画要动态放大宽高
        if (enterAnimation) {
            // The view is hidden and resized to the source size because the scale factors computed
            // below are relative to that size.
            animView.visibility = View.INVISIBLE
            val layoutParams = ConstraintLayout.LayoutParams(sourceViewPosition.width, sourceViewPosition.height)
            animView.layoutParams = layoutParams
        }
        // The !! requires getViewPositionRect to return a rectangle for the target view.
        val targetWidth = viewPositionRect!!.width
        val targetHeight = viewPositionRect.height
        DLog.d(TAG, "animView with=" + animView.measuredWidth + "   height   =" + animView.measuredHeight)
        DLog.d(TAG, "scaleXToSource=" + 1.0f + "   scaleYToSource   =" + 1.0f)
        //获取父类全局矩形对象
        val parentView = animView.parent as View
        val layoutRect = DavinciTransitionUtils.getViewPositionRect(
            parentView
        )
        //父布局都是从左上角开始布局，所以这里算起点的时候也是左上角起步
        animView.pivotX = 0f
        animView.pivotY = 0f
        // Translations are relative to the parent, so the parent's left and top are subtracted;
        // for example, a source left of 300 with a parent left of 100 gives a startTransX of 200.
        val startTransX: Int = sourceViewPosition.left - (layoutRect?.left ?: 0)
        val rect = Rect()
        animView.getWindowVisibleDisplayFrame(rect)
        // For example, a visible frame top of 72, a source top of 500 and a parent top of 0 give a
        // startTransY of 428 when needOffset is set, and 500 when it is not.
        val offsetY = if (needOffset) rect.top else 0
        val startTransY: Int = sourceViewPosition.top - (layoutRect?.top ?: 0) - offsetY
        DLog.d(TAG, "startTransX =$startTransX" + "   startTransY   =" + startTransY)
        //因为高和宽的scale是按照view的大小缩放的，所以这里除以起始view的尺寸
        //最终xy的scale值
        val scaleX: Float = targetWidth.toFloat() / sourceViewPosition.width
        val scaleY: Float = targetHeight.toFloat() / sourceViewPosition.height
        // Enter starts at the source position at natural size and grows; exit starts already
        // scaled up to the target size and animates back down to scale 1.
        if (enterAnimation) {
            //进场先移动到原始位置
            animView.translationX = startTransX.toFloat()
            animView.translationY = startTransY.toFloat()
            animView.scaleX = 1f
            animView.scaleY = 1f
        } else {
            animView.scaleX = scaleX
            animView.scaleY = scaleY
        }
        viewAnimator.setInterpolator(timeInterpolator)
        //        执行动画设置
        animView.visibility = View.VISIBLE
        //终点动画xy坐标
        val finalTransX: Float = if (enterAnimation) (viewPositionRect.left - (layoutRect?.left ?: 0)).toFloat() else startTransX.toFloat()
        val finalTransY: Float = if (enterAnimation) (viewPositionRect.top - (layoutRect?.top ?: 0)).toFloat() else startTransY.toFloat()
        DLog.d(TAG, "finalTransX=$finalTransX" + "    finalTransY=" + finalTransY)
        // setListener replaces any earlier listener on the shared animator; exit waits 50 ms
        // before starting, while enter starts at once.
        viewAnimator.setDuration(durations)
            .setListener(animatorListener)
            .scaleX(if (enterAnimation) scaleX else 1f)
            .scaleY(if (enterAnimation) scaleY else 1f)
            .translationX(finalTransX)
            .translationY(finalTransY)
            .setStartDelay(if (enterAnimation) 0L else 50L)
            .start()
    }

    /**
     * 进入动画开始
     */
    fun transitionEnter(davinciTransitionCallback: DavinciTransitionCallback) {
        this.sourceViewPosition = sourceViewPosition
        // Waits for a layout pass so targetView has a real size; the listener removes itself first
        // so that it runs only once.
        targetView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on, and older versions use the
                // older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    targetView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                // If the source is missing or the target is unmeasured, only onTransitionEnd(null)
                // is called, with no start event.
                if (sourceViewPosition != null && sourceViewPosition!!.width != 0 && sourceViewPosition!!.height != 0 && targetView.width != 0 && targetView.height != 0) {
                    transitionStart(sourceViewPosition!!, true, TransitionAnimation(davinciTransitionCallback))
                } else {
                    davinciTransitionCallback.onTransitionEnd(null)
                }
            }
        })

    }

    /**
     * 退出动画开始
     */
    fun transitionExit(davinciTransitionCallback: DavinciTransitionCallback) {
        // Exit also rejects a NaN or infinite ratio; in that case it reports start and then end
        // with null animators, so callers still get both events.
        if (sourceViewPosition != null && sourceViewPosition!!.width != 0 && sourceViewPosition!!.height != 0 && !sourceViewPosition!!.ratio.isNaN() && !sourceViewPosition!!.ratio.isInfinite()) {
            transitionStart(sourceViewPosition!!, false, TransitionAnimation(davinciTransitionCallback))
        } else {
            davinciTransitionCallback.onTransitionStart(null)
            davinciTransitionCallback.onTransitionEnd(null)
        }
    }

    /**
     * 必须在Activity或者Fragment销毁掉
     */
    fun transitionRelease() {
        // The listener is cleared before cancel, so cancelling does not reach the callback's
        // onTransitionCancel.
        viewAnimator.setListener(null)
        viewAnimator.cancel()
        animView.clearAnimation()
    }

    /**
     * Collects the constructor arguments; build needs with and target to have been called first or
     * the !! throws, and the duration defaults to 0.
     */
    class Builder {
        private var animView: View? = null
        private var duration: Long = 0
        private var targetView: View? = null
        private var timeInterpolator: TimeInterpolator? = null

        /**
         * 设置进入动画View
         *
         * @param animView View
         * @return Builder
         */
        fun with(animView: View): Builder {
            this.animView = animView
            return this
        }

        /**
         * 设置终点View和比例
         * 终点比如大多数在顶部,所以请自行设置小数化显示比例
         *
         * @param targetView View
         * @param ratio      Float
         * @return Builder
         */
        fun target(targetView: View, @FloatRange(from = 0.0, to = 1.0) ratio: Float = 1f): Builder {
            this.targetView = targetView
            return this
        }

        /**
         * 设置动画时长
         *
         * @param duration Long
         * @return Builder
         */
        fun duration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        /**
         * 设置插值器
         *
         * @param interpolator TimeInterpolator?
         * @return Builder
         */
        fun setInterpolator(interpolator: TimeInterpolator?): Builder {
            timeInterpolator = interpolator
            return this
        }

        /**
         * 回调构造函数
         *
         * @return TransitionController
         */
        fun build(): DavinciTransitionController {
            val durations = duration
            return DavinciTransitionController(animView!!, durations, targetView!!, timeInterpolator)
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // 自定义类
    ///////////////////////////////////////////////////////////////////////////
    private class TransitionAnimation(val davinciTransitionCallback: DavinciTransitionCallback) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            davinciTransitionCallback.onTransitionStart(animation)
        }

        /**
         * Detaches itself from the finished animator after reporting the end.
         */
        override fun onAnimationEnd(animation: Animator) {
            davinciTransitionCallback.onTransitionEnd(animation)
            animation.removeListener(this)
        }

        override fun onAnimationCancel(animation: Animator) {
            davinciTransitionCallback.onTransitionCancel(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {
            davinciTransitionCallback.onTransitionRepeat(animation)
        }

    }

    /**
     * Runs after the constructor-declared properties and stores the remaining parameters.
     */
    init {
        this.targetView = targetView
        this.timeInterpolator = timeInterpolator
    }
}
