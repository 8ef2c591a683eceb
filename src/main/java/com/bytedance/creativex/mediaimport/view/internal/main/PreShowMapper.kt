/*
 * RxJava mapper that yields true only for PRE_SHOW and false for every other transition state.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import com.ss.android.ugc.tools.view.base.TransitionViewState
import io.reactivex.functions.Function

internal object PreShowMapper : Function<TransitionViewState, Boolean> {
    override fun apply(it: TransitionViewState): Boolean {
        return it == TransitionViewState.PRE_SHOW
    }

}
