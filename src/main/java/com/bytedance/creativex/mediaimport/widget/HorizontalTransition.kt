/*
 * Slides a view in or out horizontally by animating translationX across its measured width. Both
 * directions run a 0-to-1 ValueAnimator. On each frame and at each phase, the registered listener
 * is notified before the transition passed in. The show path is posted to the view's message
 * queue, while the hide path starts at once.
 */
package com.bytedance.creativex.mediaimport.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator

import com.ss.android.ugc.aweme.transition.ITransition
import com.ss.android.ugc.aweme.transition.InitiativeTransition
import com.ss.android.ugc.aweme.transition.TransitionListener

class HorizontalTransition(
    private val target: View,
    private val rightToLeft: Boolean = true,
    private val startTransitionInterpolator: Interpolator? = null,
    private val endTransitionInterpolator: Interpolator? = null,
    private val startTransitionDuration: Long = DEFAULT_TRANSITION_DURATION,
    private val endTransitionDuration: Long = DEFAULT_TRANSITION_DURATION,
) : TransitionListener.DefaultTransitionListener(), InitiativeTransition {

    /**
     * This listener is set through setTransitionListener. It stays null until then, and each
     * callback is skipped while it is null.
     */
    private var listener: TransitionListener? = null

    override fun startTransition(transition: ITransition?) {
        // The show path is posted rather than run directly, so measuredWidth is read later from
        // the view's queue and not during the current call.
        target.post {
            listener?.onShowPre()
            transition?.onShowPre()
            ValueAnimator
                .ofFloat(0f, 1f)
                .setDuration(startTransitionDuration)
                .apply {
                    startTransitionInterpolator?.let { setInterpolator(it) }
                    // The width is captured once, so resizing during the animation does not change
                    // how far the view travels.
                    val translation = target.measuredWidth
                    addUpdateListener{
                        // rightToLeft 时从右侧移入，否则从左侧移入
                        val value = it.animatedFraction
                        listener?.onShowing(value, 0, translation)
                        // For a 400px view at fraction 0.25, rightToLeft gives 300, sliding in
                        // from the right toward 0, while the opposite direction gives -300,
                        // sliding in from the left.
                        target.translationX = translation * if (rightToLeft) 1 - value else -1f + value
                        transition?.onShowing(value, 0, translation)
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            listener?.onShowEnd()
                            transition?.onShowEnd()
                        }
                    })
                }
                .start()
        }
    }

    override fun endTransition(transition: ITransition?) {
        listener?.onHidePre()
        transition?.onHidePre()
        ValueAnimator
            .ofFloat(0f, 1f)
            .setDuration(endTransitionDuration)
            .apply {
                endTransitionInterpolator?.let { setInterpolator(it) }
                // Unlike startTransition, this reads measuredWidth immediately without posting.
                val translation = target.measuredWidth
                addUpdateListener{
                    // rightToLeft 时向右移出，否则向左移出
                    val value = it.animatedFraction
                    listener?.onHiding(value, 0, translation)
                    // The view moves from 0 to +width when rightToLeft is set, otherwise to
                    // -width. It stays there afterwards, because nothing resets translationX.
                    target.translationX = translation * if (rightToLeft) value else -value
                    transition?.onHiding(value, 0, translation)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        listener?.onHideEnd()
                        transition?.onHideEnd()
                    }
                })
            }
            .start()
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    override fun setTransitionListener(listener: TransitionListener) {
        this.listener = listener
    }

    companion object {
        /**
         * The duration is in milliseconds and is used for both directions unless the constructor
         * overrides it.
         */
        const val DEFAULT_TRANSITION_DURATION = 200L
    }
}
