/*
 * Builds the view for an item and reports whether the first preview page is still marked as
 * showing.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.view.View

import com.bytedance.creativex.mediaimport.repository.api.MediaItem

internal class TransViewLambda(
    private val transform: (MediaItem) -> View,
    private val previewView: PreviewView
) : (Boolean, MediaItem) -> Pair<View, Boolean> {
    override fun invoke(clearFirstPageMark: Boolean, item: MediaItem): Pair<View, Boolean> {
        // apply returns the value read before clearing, so with clearFirstPageMark set only the
        // first call gets true.
        return transform(item) to previewView.isFirstPageShow.apply {
            if (clearFirstPageMark && this) {
                previewView.isFirstPageShow = false
            }
        }
    }
}
