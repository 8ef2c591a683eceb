/*
 * Maps a transition state to a shown flag: PRE_SHOW gives true and every other state gives false.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import com.ss.android.ugc.tools.view.base.TransitionViewState
import com.ss.android.ugc.tools.view.base.TransitionViewState.PRE_SHOW

import io.reactivex.functions.Function

internal object ShowHideMapper : Function<TransitionViewState, Boolean> {
    override fun apply(state: TransitionViewState): Boolean {
        return state == PRE_SHOW
    }
}
