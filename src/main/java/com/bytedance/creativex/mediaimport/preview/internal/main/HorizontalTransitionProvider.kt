/*
 * Supplies the transition for preview pages: each call wraps the given view in a new
 * HorizontalTransition.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.View

import com.bytedance.creativex.mediaimport.widget.HorizontalTransition
import com.ss.android.ugc.aweme.transition.InitiativeTransition

internal object HorizontalTransitionProvider : (View) -> InitiativeTransition {
    override fun invoke(view: View): InitiativeTransition {
        return HorizontalTransition(view)
    }
}
