/*
 * Keeps a BehaviorSubject of TransitionViewState for transView and feeds it in two ways: show and
 * hide run the transition, whose listener pushes each stage, while the quiet methods push the
 * start and end stages directly. The subject is seeded from transView's visibility at
 * construction, so showing and new observers see a state before any call. transView becomes
 * VISIBLE before a show starts and GONE only once a hide ends.
 */
package com.ss.android.ugc.tools.view.base

import android.view.View
import com.ss.android.ugc.aweme.transition.ITransition
import com.ss.android.ugc.aweme.transition.InitiativeTransition
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Shows and hides transView through the transition that factory builds for it; the quiet paths
 * switch visibility without animation. anchorView is the view whose layout the transition waits for.
 */
open class BaseTransitionView(
    private val anchorView: View,
    private val transView: View,
    private val factory: (View) -> InitiativeTransition
) : ITransitionView {

    private val stateSubject = BehaviorSubject.createDefault(
        if (transView.visibility == View.VISIBLE) TransitionViewState.SHOWN else TransitionViewState.HIDDEN
    )
    /**
     * Built on the first show or hide, not at construction.
     */
    private val transition: InitiativeTransition by lazy { factory(transView) }

    private val listener = object : ITransition {
        override fun onShowPre() = stateSubject.onNext(TransitionViewState.PRE_SHOW)
        override fun onShowing(fraction: Float, start: Int, end: Int) = stateSubject.onNext(TransitionViewState.SHOWING)
        override fun onShowEnd() = stateSubject.onNext(TransitionViewState.SHOWN)
        override fun onHidePre() = stateSubject.onNext(TransitionViewState.PRE_HIDE)
        override fun onHiding(fraction: Float, start: Int, end: Int) = stateSubject.onNext(TransitionViewState.HIDING)
        // GONE is set before HIDDEN is pushed, so observers of HIDDEN find the view already gone.
        override fun onHideEnd() {
            transView.visibility = View.GONE
            stateSubject.onNext(TransitionViewState.HIDDEN)
        }
    }

    override val showing: Boolean
        get() = stateSubject.value.let { it != TransitionViewState.HIDDEN && it != TransitionViewState.PRE_HIDE && it != TransitionViewState.HIDING }

    override fun show() {
        transView.visibility = View.VISIBLE
        // Started from anchorView's message queue rather than inside this call.
        anchorView.post { transition.startTransition(listener) }
    }

    override fun showQuietly() {
        transView.visibility = View.VISIBLE
        // PRE_SHOW is pushed so observeShowHide emits true even without an animation.
        stateSubject.onNext(TransitionViewState.PRE_SHOW)
        stateSubject.onNext(TransitionViewState.SHOWN)
    }

    override fun hide() {
        transition.endTransition(listener)
    }

    override fun hideQuietly() {
        stateSubject.onNext(TransitionViewState.PRE_HIDE)
        transView.visibility = View.GONE
        stateSubject.onNext(TransitionViewState.HIDDEN)
    }

    /**
     * A new subscriber first gets the current state if it passes the filter: a seeded HIDDEN gives
     * false at once, while a seeded SHOWN gives nothing until the next PRE_SHOW or HIDDEN.
     */
    override fun observeShowHide(): Observable<Boolean> = stateSubject
        .filter { it == TransitionViewState.PRE_SHOW || it == TransitionViewState.HIDDEN }
        .map { it == TransitionViewState.PRE_SHOW }

    override fun observeVisibleState(): Observable<TransitionViewState> = stateSubject.hide()
}
