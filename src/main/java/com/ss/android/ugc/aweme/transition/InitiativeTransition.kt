package com.ss.android.ugc.aweme.transition

/** A transition that runs its own animation and reports each stage to the given party. */
interface InitiativeTransition {
    fun startTransition(transition: ITransition?)
    fun endTransition(transition: ITransition?)
    fun setTransitionListener(listener: TransitionListener)
}
