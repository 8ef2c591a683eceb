/*
 * Runs the show and hide animations of the IBubblePopupWindow passed in, and tracks whether that
 * window has been dismissed. The animation manager is created on first use as an
 * AlphaPopAnimManager unless one was set through setPopAnimManager. The in animation plays without
 * a listener, and the out animation destroys the manager when it ends. mIsAlreadyDismiss is set by
 * every out animation and blocks dismissDelay and dismissDirectly until setIsAlreadyDismiss(false)
 * clears it. mDismissRunnable plays the out animation, and both dismiss paths remove it from the
 * content view's callbacks and reset the params' offsets to 0.
 */
package com.ss.ugc.android.editor.main.bubble

import android.view.View

class BubbleShowController(private val popupWindow: IBubblePopupWindow) : IBubblePopupWindow.IShowController {

    private var mIPopAnimManager: IPopAnimManager? = null
    private var mIsAlreadyDismiss = false
    private var mNeedOverShoot = false
    private var inAnimTime = 800L
    private var outAnimTime = 200L
    /**
     * Passing isIn = false marks the window as dismissed before the animation starts, so
     * dismissDelay and dismissDirectly do nothing until the flag is reset.
     */
    override fun animatorEasyInOut(isIn: Boolean, gravity: Int) {
        if (!isIn) {
            mIsAlreadyDismiss = true
        }
        if (mIPopAnimManager == null) {
            mIPopAnimManager = AlphaPopAnimManager(popupWindow.activity, 200, 200, popupWindow)
        }
        if (isIn) {
            mIPopAnimManager!!.animIn(popupWindow.bubbleLayout.bubbleView, gravity, null)
        } else {
            mIPopAnimManager!!.animOut(
                popupWindow.bubbleLayout.bubbleView, gravity,
                object : IPopAnimManager.OnAnimStatusListener {
                    override fun onAnimStart() {

                    }

                    // This releases the manager only after the out animation has finished, not
                    // when it starts.
                    override fun onAnimEnd() {
                        onDestroy()
                    }

                }
            )
        }
    }

    override fun getInAnimTime(): Long {
        return inAnimTime
    }

    override fun setInAnimTime(inAnimTime: Long) {
        inAnimTime.also { this.inAnimTime = it }
    }

    override fun setOutAnimTime(outAnimTime: Long) {
        outAnimTime.also { this.outAnimTime = it }
    }

    override fun setPopAnimManager(animManager: IPopAnimManager?) {
        this.mIPopAnimManager = animManager
    }

    override fun setNeedOverShoot(needOverShoot: Boolean) {
        this.mNeedOverShoot = needOverShoot
    }

    override fun isNeedOverShoot(): Boolean {
        return mNeedOverShoot
    }

    private var mAutoDismissDelayMillis = 7000L
    override fun setAutoDismissDelayMillis(autoDismissDelayMillis: Long) {
        this.mAutoDismissDelayMillis = autoDismissDelayMillis
    }

    override fun onDestroy() {
        mIPopAnimManager?.onDestroy()
    }

    override fun setIsAlreadyDismiss(mIsAlreadyDismiss: Boolean) {
        this.mIsAlreadyDismiss = mIsAlreadyDismiss
    }

    /**
     * This is the animated dismissal. It removes the pending auto-dismiss runnable so a second out
     * animation cannot follow. It also zeroes xOffset and yOffset so the next placement starts
     * from 0.
     */
    override fun dismissDelay() {
        if (!mIsAlreadyDismiss) {
            animatorEasyInOut(false, popupWindow.bubbleParams.gravity)
            popupWindow.contentView.removeCallbacks(mDismissRunnable)
            popupWindow.bubbleParams.xOffset = 0
            popupWindow.bubbleParams.yOffset = 0
        }
    }

    override fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * This is the immediate dismissal: it hides the view and destroys the manager without
     * animating. Unlike dismissDelay, it does not set mIsAlreadyDismiss itself.
     */
    override fun dismissDirectly() {
        if (!mIsAlreadyDismiss) {
            popupWindow.bubbleLayout.bubbleView?.visibility = View.GONE
            onDestroy()
            popupWindow.contentView.removeCallbacks(mDismissRunnable)
            popupWindow.bubbleParams.xOffset = 0
            popupWindow.bubbleParams.yOffset = 0
            popupWindow.dismiss()
        }
    }

    override fun getAutoDismissDelayMillis(): Long {
        return mAutoDismissDelayMillis
    }

    /**
     * The runnable reads bubbleParams.gravity when it runs, not when it is created.
     */
    private val mDismissRunnable = Runnable { animatorEasyInOut(false, popupWindow.bubbleParams.gravity) }
    override fun getDismissRunnable(): Runnable {
        return mDismissRunnable
    }
}
