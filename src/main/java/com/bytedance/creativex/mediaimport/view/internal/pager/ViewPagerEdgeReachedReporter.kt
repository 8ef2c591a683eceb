/*
 * Turns a ViewPager's scroll-state changes into a stream of edge events: true when a drag ends
 * idle on the first page, false when it ends on the last. The listener is attached once in the
 * constructor and keeps the previous state itself. Events go out through a PublishSubject, so
 * subscribers see only later events.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
import com.bytedance.creativex.mediaimport.view.internal.IViewPagerEdgeReachedReporter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ViewPagerEdgeReachedReporter(
        viewPager: ViewPager
) : IViewPagerEdgeReachedReporter {

    private val subject = PublishSubject.create<Boolean>()

    init {
        viewPager.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            private var latestState: Int = ViewPager.SCROLL_STATE_IDLE
            override fun onPageScrollStateChanged(state: Int) {
                viewPager.adapter?.let { adapter ->
                    val count = adapter.count
                    val index = viewPager.currentItem
                    // Only a direct change from dragging to idle counts, so a drag that passes
                    // through settling is ignored; with one page, index 0 is both edges and only
                    // true is sent.
                    if (latestState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && index == 0) {
                        reportEdgeReached(isStart = true)
                    } else if (latestState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && index == count - 1) {
                        reportEdgeReached(isStart = false)
                    }
                    // Updated only while an adapter is set, so with no adapter the previous state
                    // is kept.
                    latestState = state
                }
            }
        })
    }

    private fun reportEdgeReached(isStart: Boolean) {
        subject.onNext(isStart)
    }

    override fun observeViewPagerEdgeReached(): Observable<Boolean> = subject.hide()
}
