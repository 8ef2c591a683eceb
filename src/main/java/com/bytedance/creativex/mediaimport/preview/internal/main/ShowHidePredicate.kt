/*
 * Keeps only PRE_SHOW and HIDDEN states. Used with ShowHideMapper, a stream then gives true on
 * PRE_SHOW and false on HIDDEN, and all other states are dropped.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import com.ss.android.ugc.tools.view.base.TransitionViewState
import com.ss.android.ugc.tools.view.base.TransitionViewState.HIDDEN
import com.ss.android.ugc.tools.view.base.TransitionViewState.PRE_SHOW

import io.reactivex.functions.Predicate

internal object ShowHidePredicate : Predicate<TransitionViewState> {
    override fun test(state: TransitionViewState): Boolean {
        return state == PRE_SHOW || state == HIDDEN
    }
}
