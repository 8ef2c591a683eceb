/*
 * Wraps another InitiativeTransition so the moving view is first moved under root before the
 * animation starts. Ending the transition and setting its listener go straight to the wrapped
 * transition.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.View
import android.view.ViewGroup

import com.ss.android.ugc.aweme.transition.ITransition
import com.ss.android.ugc.aweme.transition.InitiativeTransition
import com.ss.android.ugc.aweme.transition.TransitionListener

class PreviewTransition(
    // 如果要移动的 view 不是上级，这里记得修改
    private val root: ViewGroup,
    private val target: View,
    private val delegate: InitiativeTransition
): TransitionListener.DefaultTransitionListener(), InitiativeTransition {
    override fun startTransition(transition: ITransition?) {
        // 在开始动画前先加到顶层
        (target.parent as? ViewGroup)?.removeView(target)
        root.addView(target)
        delegate.startTransition(transition)
    }

    override fun endTransition(transition: ITransition?) {
        delegate.endTransition(transition)
    }

    override fun setTransitionListener(listener: TransitionListener) {
        delegate.setTransitionListener(listener)
    }
}
