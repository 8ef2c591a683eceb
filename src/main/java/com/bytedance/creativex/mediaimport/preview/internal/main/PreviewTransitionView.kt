/*
 * Wraps an ITransitionView so the target view is moved under root when shown quietly and taken out
 * of root when hidden quietly. All other calls and both state streams go straight to the delegate.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.View
import android.view.ViewGroup

import com.ss.android.ugc.tools.view.base.ITransitionView
import com.ss.android.ugc.tools.view.base.TransitionViewState

import io.reactivex.Observable

class PreviewTransitionView(
    // 如果要移动的 view 不是上级，这里记得修改
    private val root: ViewGroup,
    private val target: View,
    private val delegate: ITransitionView
) : ITransitionView {
    override val showing: Boolean
        get() = delegate.showing

    override fun show() {
        delegate.show()
    }

    override fun showQuietly() {
        // 在开始动画前先加到顶层
        (target.parent as? ViewGroup)?.removeView(target)
        root.addView(target)
        delegate.showQuietly()
    }

    override fun hide() {
        delegate.hide()
    }

    /**
     * The target is removed from root before the delegate hides; the animated hide() does not
     * touch root here.
     */
    override fun hideQuietly() {
        root.removeView(target)
        delegate.hideQuietly()
    }

    override fun observeShowHide(): Observable<Boolean> {
        return delegate.observeShowHide()
    }

    override fun observeVisibleState(): Observable<TransitionViewState> {
        return delegate.observeVisibleState()
    }
}
