/*
 * Builds the preview's show/hide view: a BaseTransitionView that uses target as both anchor and
 * moving view. Its transitions come from transitionProvider, wrapped in PreviewTransition, and the
 * result is wrapped in PreviewTransitionView. Together they place target under root for showing
 * and take it out again.
 */
@file:JvmName("PreviewTransitionViewKt")

package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.View
import android.view.ViewGroup

import com.ss.android.ugc.aweme.transition.InitiativeTransition
import com.ss.android.ugc.aweme.transition.TransitionListener
import com.ss.android.ugc.tools.view.base.BaseTransitionView
import com.ss.android.ugc.tools.view.base.ITransitionView

fun previewTransitionView(
    root: ViewGroup,
    target: View,
    transitionProvider: (transView: View) -> InitiativeTransition,
    onHideEnd: () -> Unit
): ITransitionView {
    return PreviewTransitionView(
        root,
        target,
        BaseTransitionView(
            anchorView = target,
            transView = target,
            factory = { view ->
                val transition = transitionProvider.invoke(view).apply {
                    // When an animated hide ends, target is removed from root before the caller's
                    // onHideEnd runs.
                    setTransitionListener(object: TransitionListener.DefaultTransitionListener() {
                        override fun onHideEnd() {
                            root.removeView(target)
                            onHideEnd.invoke()
                        }
                    })
                }
                PreviewTransition(root, target, transition)
            }
        )
    )
}
