/*
 * Lets scroll code pause and resume image requests; NoOp ignores both calls.
 */
package com.bytedance.creativex.mediaimport.view.internal.scroller

interface ImageLoadingSwitcher {

    fun pauseImageRequests()

    fun resumeImageRequests()

    object NoOp: ImageLoadingSwitcher {
        override fun pauseImageRequests() {
        }

        override fun resumeImageRequests() {
        }
    }
}
