package com.ss.ugc.android.editor.components.base.transition

import android.animation.Animator

/**
 * The controller calls these with a null Animator when it skips the animation, so implementations
 * must accept null.
 */
interface DavinciTransitionCallback {
    /**
     * 当转换开始播放的时候
     * @param animation Animator
     */
    fun onTransitionStart(animation: Animator?)

    /**
     * 当转换播放结束的时候
     * @param animation Animator
     */
    fun onTransitionEnd(animation: Animator?)

    /**
     * 当转换播放被取消的时候
     * @param animation Animator
     */
    fun onTransitionCancel(animation: Animator?)

    /**
     * 当转换播放被重新开始的时候
     * @param animation Animator
     */
    fun onTransitionRepeat(animation: Animator?)
}
