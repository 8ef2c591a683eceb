/*
 * Pauses image requests while a RecyclerView settles after a fling and resumes them when it goes
 * idle or the user drags again.
 */
package com.bytedance.creativex.mediaimport.view.internal.scroller

import androidx.recyclerview.widget.RecyclerView

class PauseImageLoadingScrollListener(
        private val imageLoadingSwitcher: ImageLoadingSwitcher
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // Dragging resumes as well, so images load while the list follows the finger.
            RecyclerView.SCROLL_STATE_IDLE,
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                imageLoadingSwitcher.resumeImageRequests()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                imageLoadingSwitcher.pauseImageRequests()
            }
        }
    }
}
