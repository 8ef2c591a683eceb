package com.ss.android.ugc.aweme.transition

/** The party that is told the stages of a transition it asked for. */
interface ITransition : TransitionListener
