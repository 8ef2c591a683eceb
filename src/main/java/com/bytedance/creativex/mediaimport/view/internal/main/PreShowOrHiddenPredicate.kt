/*
 * RxJava filter that passes only the PRE_SHOW and HIDDEN transition states and drops every other
 * state.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import com.ss.android.ugc.tools.view.base.TransitionViewState
import io.reactivex.functions.Predicate

internal object PreShowOrHiddenPredicate :
    Predicate<TransitionViewState> {
    override fun test(it: TransitionViewState): Boolean {
        return it == TransitionViewState.PRE_SHOW || it == TransitionViewState.HIDDEN
    }

}
