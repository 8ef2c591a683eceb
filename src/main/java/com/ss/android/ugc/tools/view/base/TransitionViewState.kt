/*
 * The six stages a transition view passes through while showing and hiding.
 */
package com.ss.android.ugc.tools.view.base

enum class TransitionViewState {
    PRE_SHOW, SHOWING, SHOWN, PRE_HIDE, HIDING, HIDDEN
}
