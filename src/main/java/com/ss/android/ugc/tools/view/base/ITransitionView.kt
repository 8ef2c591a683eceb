package com.ss.android.ugc.tools.view.base

import io.reactivex.Observable

interface ITransitionView {
    val showing: Boolean
    fun show()
    fun showQuietly()
    fun hide()
    fun hideQuietly()
    /** True when showing starts, false once hidden. */
    fun observeShowHide(): Observable<Boolean>
    fun observeVisibleState(): Observable<TransitionViewState>
}
