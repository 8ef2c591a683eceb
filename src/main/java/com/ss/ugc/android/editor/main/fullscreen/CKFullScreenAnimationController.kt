/*
 * Slides and fades the editor's top bar, control panel, track panel and bottom panel into view for
 * the full-screen transition and back out again, and shifts the control and track panels down
 * while another panel is shown. enter() and exit() each build an AnimatorSet whose translation and
 * alpha animators all start together under one spring interpolator, with start delays staggering
 * them. Before starting, each view is set to its animator's first value so it does not show in its
 * end state during a start delay. onPanelBounce stores its height in currentOffset, and
 * onPanelDismiss animates back from that value, so a bounce should come before its dismiss.
 */
package com.ss.ugc.android.editor.main.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.ss.ugc.android.editor.components.base.transition.SpringInterpolator
import com.ss.ugc.android.editor.track.TrackPanel

class CKFullScreenAnimationController(private val topBar: View,
                                      private val controllPanel: View,
                                      private val trackPanel: TrackPanel?,
                                      private val bottomPanel: View) {

    /**
     * Added only to the sets built by enter() and exit(), not to the bounce or dismiss sets, and
     * read when those methods run, so it must be set beforehand.
     */
    var listener : Animator.AnimatorListener? = null


    /**
     * Pixels, as translationY, that the control panel starts below its rest position on enter and
     * ends below it on exit.
     */
    var controlBarOffset =  80f;
    var trackPanelOffset = 80f


    fun enter() {

        val animSet = AnimatorSet()

        // The start value is the bar's measured height, so the view must already be measured; with
        // a height of 120 the bar moves from -120 to 0, and with 0 only the fade is visible.
        val topAnim = ObjectAnimator.ofFloat(topBar, "translationY" , -topBar.measuredHeight.toFloat(), 0f)
        topAnim.duration = 500

        val topAlpha = ObjectAnimator.ofFloat(topBar, "alpha", 0f, 1f)
        topAlpha.duration = 500
        // Hidden now so the bar does not flash fully opaque before the first frame.
        topBar.alpha = 0f

        val bottomBarAnim = ObjectAnimator.ofFloat(bottomPanel, "translationY" , bottomPanel.measuredHeight.toFloat(), 0f)
        // 200 ms delay plus 300 ms duration ends at 500 ms, together with the top bar.
        bottomBarAnim.startDelay = 200
        bottomBarAnim.duration = 300
        // Parked off-screen below so it stays hidden during its 200 ms delay.
        bottomPanel.translationY = bottomPanel.measuredHeight.toFloat()


        val controlBarAnim = ObjectAnimator.ofFloat(controllPanel, "translationY" , controlBarOffset, 0f)
        // 50 ms delay plus 450 ms duration also ends at 500 ms, so every animator in enter()
        // finishes together.
        controlBarAnim.startDelay = 50
        controlBarAnim.duration = 450
        controllPanel.translationY = controlBarOffset

        val controlAlpha = ObjectAnimator.ofFloat(controllPanel, "alpha", 0f, 1f)
        controlAlpha.startDelay = 50
        controlAlpha.duration = 450
        controllPanel.alpha = 0f


        val trackPanelAnim = ObjectAnimator.ofFloat(trackPanel, "translationY" , trackPanelOffset, 0f)
        trackPanelAnim.startDelay = 50
        trackPanelAnim.duration = 450
        // The track panel may be null, so its preset values use safe calls.
        trackPanel?.translationY = trackPanelOffset

        val trackPanelAlpha = ObjectAnimator.ofFloat(trackPanel, "alpha", 0f, 1f)
        trackPanelAlpha.startDelay = 50
        trackPanelAlpha.duration = 450
        trackPanel?.alpha = 0f


        // Set on the AnimatorSet, so it replaces the interpolator of every child animator.
        animSet.interpolator = SpringInterpolator(4f)


        // Every with() joins the same start point, so the only staggering comes from each
        // animator's startDelay.
        animSet.play(topAnim).with(topAlpha).with(bottomBarAnim).with(trackPanelAnim).with(trackPanelAlpha).with(controlBarAnim).with(controlAlpha)

        listener?.let { animSet.addListener(it) }

        animSet.start()

    }


    fun exit() {

        val animSet = AnimatorSet()

        // Mirrors enter(): each animator swaps its start and end values, moving views from rest to
        // hidden.
        val topAnim = ObjectAnimator.ofFloat(topBar, "translationY" , 0f, -topBar.measuredHeight.toFloat())
        topAnim.duration = 500

        val topAlpha = ObjectAnimator.ofFloat(topBar, "alpha", 1f, 0f)
        topAlpha.duration = 500
        // Reset to the animator's start value so the first frame matches it.
        topBar.alpha = 1f

        val bottomBarAnim = ObjectAnimator.ofFloat(bottomPanel, "translationY" , 0f, bottomPanel.measuredHeight.toFloat())
        // No delay here, so the bottom panel is gone after 300 ms while the top bar and the other
        // panels run until 500 ms.
        bottomBarAnim.duration = 300
        bottomPanel.translationY = 0f


        val controlBarAnim = ObjectAnimator.ofFloat(controllPanel, "translationY" , 0f, controlBarOffset)
        controlBarAnim.startDelay = 50
        controlBarAnim.duration = 450
        controllPanel.translationY = 0f

        val controlAlpha = ObjectAnimator.ofFloat(controllPanel, "alpha", 1f, 0f)
        controlAlpha.startDelay = 50
        controlAlpha.duration = 450
        controllPanel.alpha = 1f


        val trackPanelAnim = ObjectAnimator.ofFloat(trackPanel, "translationY" , 0f, trackPanelOffset)
        trackPanelAnim.startDelay = 50
        trackPanelAnim.duration = 450
        trackPanel?.translationY = 0f

        val trackPanelAlpha = ObjectAnimator.ofFloat(trackPanel, "alpha", 1f, 0f)
        trackPanelAlpha.startDelay = 50
        trackPanelAlpha.duration = 450
        trackPanel?.alpha = 1f


        animSet.interpolator = SpringInterpolator(4f)


        animSet.play(topAnim).with(topAlpha).with(bottomBarAnim).with(trackPanelAnim).with(trackPanelAlpha).with(controlBarAnim).with(controlAlpha)


        listener?.let { animSet.addListener(it) }

        animSet.start()

    }


    /**
     * Last height passed to onPanelBounce and the start point for onPanelDismiss; it is not reset
     * after a dismiss.
     */
    var currentOffset = 0f

    // Pushes the control bar and track panel down by the given height while a panel is shown.
    fun onPanelBounce(height: Float){
        // Saved so onPanelDismiss returns from exactly this offset.
        currentOffset = height

        val listener = AnimatorSet()

        // Always starts from 0, whatever translation the panel currently has.
        val controlBarAnim = ObjectAnimator.ofFloat(controllPanel, "translationY" , 0f, currentOffset)

        controlBarAnim.duration = 200


        val trackPanelAnim = ObjectAnimator.ofFloat(trackPanel, "translationY" , 0f, currentOffset)
        trackPanelAnim.duration = 200


        listener.play(controlBarAnim).with(trackPanelAnim)

        // Called with true before this animation starts, while onPanelDismiss calls it with false
        // after its own animation starts.
        trackPanel?.scrollAudioTrack(true)

        listener.start()

    }



    /**
     * Moves the control and track panels from currentOffset back to rest over 200 ms, reversing
     * onPanelBounce.
     */
    fun onPanelDismiss(){

        val listener = AnimatorSet()

        val controlBarAnim = ObjectAnimator.ofFloat(controllPanel, "translationY" , currentOffset, 0f)
        controlBarAnim.duration = 200


        val trackPanelAnim = ObjectAnimator.ofFloat(trackPanel, "translationY" , currentOffset, 0f)
        trackPanelAnim.duration = 200

        listener.play(controlBarAnim).with(trackPanelAnim)

        listener.start()

        trackPanel?.scrollAudioTrack(false)
    }

}
