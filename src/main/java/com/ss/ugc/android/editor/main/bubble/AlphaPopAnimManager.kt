package com.ss.ugc.android.editor.main.bubble

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ss.ugc.android.editor.core.utils.DLog
import com.volcengine.ckbase.utils.SizeUtil

/**
 * Fades a bubble in or out while sliding it by 15dp. After fading out, it hides the view and
 * dismisses the popup window. A fresh AnimatorSet is made for every run.
 */
class AlphaPopAnimManager(
    private val context: Context,
    private val inAnimTime: Long,
    private val outAnimTime: Long,
    private val popupWindow: IBubblePopupWindow?
) : IPopAnimManager {
    private var set: AnimatorSet? = null
    private var translationAnim: ObjectAnimator? = null
    private var alphaAnim: ObjectAnimator? = null
    private var translationY = SizeUtil.dp2pxF(15f)

    override fun animIn(view: View, gravity: Int, listener: IPopAnimManager.OnAnimStatusListener?) {
        configAnim()
        playAnimImpl(view, gravity, true, listener)
    }

    override fun animOut(view: View, gravity: Int, listener: IPopAnimManager.OnAnimStatusListener?) {
        configAnim()
        playAnimImpl(view, gravity, false, listener)
    }

    private fun configAnim() {
        initAnimSet()
    }

    private fun playAnimImpl(view: View, gravity: Int, isIn: Boolean, listener: IPopAnimManager.OnAnimStatusListener?) {
        alphaAnim = ObjectAnimator.ofFloat(view, "alpha", if (isIn) 0.0f else 1.0f, if (isIn) 1.0f else 0.0f)
        translationY = when(gravity) {
            // For BOTTOM gravity the offset is -15dp, otherwise +15dp. Entering moves from the
            // offset to 0, and leaving moves from 0 to the offset.
            Gravity.BOTTOM -> -SizeUtil.dp2pxF(15f)
            else -> SizeUtil.dp2pxF(15f)
        }
        translationAnim = ObjectAnimator.ofFloat(view, "translationY", if (isIn) translationY else 0f, if (isIn) 0f else translationY)
        set?.play(alphaAnim)?.with(translationAnim)
        set?.duration = if (isIn) inAnimTime else outAnimTime
        set?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (isIn) {
                    // Only entering makes the view visible, at the start, so it fades up from
                    // alpha 0.
                    view.visibility = View.VISIBLE
                }
                listener?.onAnimStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isIn) {
                    view.visibility = View.GONE
                    try {
                        // The popup is not dismissed while the host activity is finishing.
                        if (context is FragmentActivity) {
                            (context as FragmentActivity?)?.takeIf { !it.isFinishing }?.run {
                                popupWindow?.dismiss()
                            }
                        } else {
                            popupWindow?.dismiss()
                        }
                    } catch (ex: IllegalArgumentException) {
                        // A failed dismiss is logged and other exceptions are ignored. Either way,
                        // onAnimEnd below still runs.
                        DLog.d("AlphaPopAnimManager: dismiss pop failed :" + ex.message)
                    } catch (ex: Exception) {
                    }
                }
                listener?.onAnimEnd()
            }
        })
        set?.start()
    }

    private fun initAnimSet() {
        if (set == null) {
            set = AnimatorSet()
        } else {
            // Listeners are removed before cancel, because cancel ends the running set and its old
            // end listener would hide the view and dismiss the popup. A new set then replaces it so
            // earlier animators and listeners do not carry over.
            set?.removeAllListeners()
            set?.cancel()
            set = AnimatorSet()
        }
    }

    override fun onDestroy() {
        // The order matches initAnimSet, so cancel fires no end callbacks. The next animIn then
        // builds a new set.
        set?.removeAllListeners()
        set?.cancel()
        set = null
    }
}
