/*
 * Slides a target view vertically in and out, acting as an InitiativeTransition. Each direction
 * drives a 0-to-1 ValueAnimator. Each phase (pre, progress, end) is forwarded first to the
 * listener from setTransitionListener and then to the ITransition passed in. startTransition moves
 * translationY from plus or minus the measured height to 0, and endTransition moves it from 0 out
 * to plus or minus the height. bottomToTop makes the view enter from below and leave downward;
 * otherwise it enters from above and leaves upward.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import com.ss.android.ugc.aweme.transition.ITransition
import com.ss.android.ugc.aweme.transition.InitiativeTransition
import com.ss.android.ugc.aweme.transition.TransitionListener

class MediaViewTransition(
    private val target: View,
    private val bottomToTop: Boolean = false,
    private val startTransitionInterpolator: Interpolator? = null,
    private val endTransitionInterpolator: Interpolator? = null,
    private val startTransitionDuration: Long = DEFAULT_TRANSITION_DURATION,
    private val endTransitionDuration: Long = DEFAULT_TRANSITION_DURATION
) : TransitionListener.DefaultTransitionListener(),
    InitiativeTransition {

    /**
     * Only one listener is held, so a later setTransitionListener call replaces the earlier one.
     */
    private var listener: TransitionListener? = null

    companion object {
        /**
         * In milliseconds; used for both directions unless overridden.
         */
        const val DEFAULT_TRANSITION_DURATION = 600L
    }

    override fun startTransition(transition: ITransition?) {
        // Posted so the target has been measured before its height is read
        target.post {
            listener?.onShowPre()
            transition?.onShowPre()

            val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(startTransitionDuration)
            startTransitionInterpolator?.let {
                animator.interpolator = it
            }

            // The height is captured once per run, so size changes during the animation are not
            // followed.
            val measuredHeight = target.measuredHeight

            animator.addUpdateListener {
                val fraction = it.animatedFraction

                listener?.onShowing(fraction, 0, measuredHeight)

                // Example with a height of 400 at fraction 0.25: bottomToTop gives 300 (below,
                // rising) and otherwise -300 (above, descending). Both reach 0 at fraction 1.
                val value = if (bottomToTop) {
                    measuredHeight * (1 - fraction)
                } else {
                    measuredHeight * (-1f + fraction)
                }
                target.translationY = value

                transition?.onShowing(fraction, 0, measuredHeight)
            }

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    listener?.onShowEnd()
                    transition?.onShowEnd()
                }
            })
            animator.start()
        }
    }

    override fun endTransition(transition: ITransition?) {
        listener?.onHidePre()
        transition?.onHidePre()

        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(endTransitionDuration)
        endTransitionInterpolator?.let {
            animator.interpolator = it
        }

        // This runs without post, so the height is read at once; a view never measured yields 0
        // and shows no movement.
        val height = target.measuredHeight
        animator.addUpdateListener {
            val fraction = it.animatedFraction

            listener?.onHiding(fraction, 0, height)

            // Example with a height of 400 at fraction 0.5: 200 when bottomToTop, otherwise -200.
            // At the end the view sits a full height off its resting place.
            target.translationY = if (bottomToTop) height * fraction else -height * fraction

            transition?.onHiding(fraction, 0, height)
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                listener?.onHideEnd()
                transition?.onHideEnd()
            }
        })
        animator.start()
    }

    override fun setTransitionListener(listener: TransitionListener) {
        this.listener = listener
    }

}
