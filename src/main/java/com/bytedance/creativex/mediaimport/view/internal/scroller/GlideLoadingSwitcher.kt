/*
 * Implements ImageLoadingSwitcher with pause and resume both doing nothing.
 */
package com.bytedance.creativex.mediaimport.view.internal.scroller

internal object GlideLoadingSwitcher : ImageLoadingSwitcher {
    override fun pauseImageRequests() {
    }

    override fun resumeImageRequests() {
    }
}
